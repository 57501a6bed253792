/*
 * Declares an abstract hook for choosing which card to display from selected AIDs, plus two static
 * checks that report whether an AID list holds a payment AID or a campus AID.
 */
package app.nfc.aid;

import android.text.TextUtils;

import app.card.bridge.data.dto.CardDisplayInfo;
import com.vivo.pay.bridge.campus.config.CampusConstant;

import java.util.Iterator;
import java.util.List;

public abstract class AidFilter {
    public abstract CardDisplayInfo chooseCard(int disableStartType, List<String> selectedAids, List<CardDisplayInfo> showCards);

    // true when an entry contains one of the known payment AIDs; an empty entry stops the search
    public static boolean containsPaymentAid(List<String> list) {
        if (list == null || list.size() == 0) {
            return false;
        }
        for (String str : list) {
            if (TextUtils.isEmpty(str)) {
                return false;
            }
            // Matching uses contains, so an entry that embeds one of these values within a longer
            // string also counts.
            if (str.contains("325041592E5359532E4444463031") || str.contains("315041592E5359532E4444463031") || str.contains("A000000632010105") || str.contains("A000000632010106")) {
                return true;
            }
            if (str.contains("A00000000386980701")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the payment check, an empty entry does not end the search; each entry is passed to
     * CampusConstant.isCampusAid.
     */
    public static boolean containsCampusAid(List<String> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        Iterator<String> it = list.iterator();
        while (it.hasNext()) {
            if (CampusConstant.isCampusAid(it.next())) {
                return true;
            }
        }
        return false;
    }
}
