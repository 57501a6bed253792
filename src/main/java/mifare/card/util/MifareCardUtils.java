/*
 * Keeps six card background styles that point at bundled asset images, and offers two helpers: one
 * decides from a status and a type code whether a card counts as supported, the other reads the
 * maximum number of cards that may be opened from shared preferences.
 */
package mifare.card.util;

import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardStyle;

import java.util.ArrayList;
import java.util.List;

public class MifareCardUtils {
    /**
     * Filled by the static block below in order one to six; the style fields are declared earlier
     * in the class text, so they already hold their objects when the block adds them.
     */
    private static final List<MifareCardStyle> cardStyles = new ArrayList<>();
    private static final MifareCardStyle styleOne = new MifareCardStyle(
            "file:///android_asset/mifare-bg/mifare_card_style_1.png");
    private static final MifareCardStyle styleTwo = new MifareCardStyle(
            "file:///android_asset/mifare-bg/mifare_card_style_2.png");
    private static final MifareCardStyle styleThree = new MifareCardStyle(
            "file:///android_asset/mifare-bg/mifare_card_style_3.png");
    private static final MifareCardStyle styleFour = new MifareCardStyle(
            "file:///android_asset/mifare-bg/mifare_card_style_4.png");
    private static final MifareCardStyle styleFive = new MifareCardStyle(
            "file:///android_asset/mifare-bg/mifare_card_style_5.png");
    private static final MifareCardStyle styleSix = new MifareCardStyle(
            "file:///android_asset/mifare-bg/mifare_card_style_6.png");

    static {
        cardStyles.clear();
        cardStyles.add(styleOne);
        cardStyles.add(styleTwo);
        cardStyles.add(styleThree);
        cardStyles.add(styleFour);
        cardStyles.add(styleFive);
        cardStyles.add(styleSix);
    }

    /**
     * Only the exact pair status "1" and type "3" returns true; equals is called on the literals,
     * so a null argument just gives false, e.g. ("1", null) returns false.
     */
    public static boolean isCardSupported(String status, String type) {
        boolean isSupport = false;
        if ("1".equals(status) && "3".equals(type)) {
            isSupport = true;
        }
        return isSupport;
    }

    /**
     * 10 is both the result when no preferences helper exists and the fallback passed to getValue
     * when the key is not stored.
     */
    public static int getMaxOpenCardCount() {
        int max = 10;
        SharedPrefsHelper helper = SharedPrefsHelper.getInstance(BaseApplication.getInstance());
        if (helper != null) {
            max = (int) helper.getValue("max_open_mifare_card", max);
        }
        LogUtil2.d("MifareCardInfoUtils", "getMaxOpenCardCount [" + max + "]");
        return max;
    }
}
