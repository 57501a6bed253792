/*
 * Static helpers that read and write flags in PreferenceStore, read and update the
 * wallet_nfc_auto_switch global setting, and query installed packages for the AIE version and NFC
 * feature metadata. They also classify card types and aids and build an NfcSwitchInfo for a card.
 * The only shared mutable state is the cached aieVersionCode. Some results combine others:
 * canUseAie needs three checks, buildNfcSwitchInfo depends on isNewNfcFeatureEnabled, and each
 * setter writes the key its matching getter reads.
 */
package swipe.util;

import wallet.pay.nfc.card.data.model.CardInfo;
import wallet.pay.nfc.card.data.model.CardUid;
import swing.switcher.AieCapability;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.preference.PreferenceStore;
import com.vivo.pay.base.common.util.AidUtils;
import com.vivo.pay.base.common.util.FeatureSupport;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.campus.config.CampusConstant;
import com.vivo.pay.bridge.mifare.config.MifareConstant;
import com.vivo.pay.bridge.secard.bean.NfcSwitchInfo;
import com.vivo.pay.swipe.utils.PackageUtils;

public class SwipeTool {
    private static final String TAG = "SwipeTool";
    /**
     * Codes compared against CardInfo.getCardType(). Types 3, 4 and 6 are supported outright, 2, 5
     * and 7 only behind a feature flag, and 1 never.
     */
    private static final int CARD_TYPE_COMMON = 1;
    private static final int CARD_TYPE_CITY = 2;
    private static final int CARD_TYPE_TRANSPORTATION = 3;
    private static final int CARD_TYPE_BANK_SE = 4;
    private static final int CARD_TYPE_BANK_QF = 5;
    private static final int CARD_TYPE_DRIVER = 6;
    private static final int CARD_TYPE_BANK_7 = 7;
    /**
     * A value of 0 means the version has not been read yet. A failed lookup leaves it at 0, so the
     * next call tries again.
     */
    public static int aieVersionCode = 0;

    public static boolean isAieCardAid(String aid) {
        if (TextUtils.isEmpty(aid)) {
            return false;
        }
        // A match only needs the aid to start with one of four fixed prefixes, so a longer aid
        // with extra trailing characters still counts. A null or empty aid gives false.
        return aid.startsWith("A000000333010102")
                || aid.startsWith("A000000333010101")
                || aid.startsWith("A000000333010103")
                || aid.startsWith("A000000333010106");
    }

    public static boolean isMifareProtocolDisabled() {
        // The default "1" means disabled. Any other stored string, including "0", enables the
        // protocol.
        String disableAutoMif = (String) PreferenceStore.getInstance(BaseApplication.getContext()).get(
                "key_disable_mifare_protocol", "1");
        return "1".equals(disableAutoMif);
    }

    public static boolean isAieSwitchControlOn() {
        // The default is true only when Build.PRODUCT contains either substring. A stored
        // preference overrides it.
        boolean defaultVal = Build.PRODUCT.contains("2024") || Build.PRODUCT.contains("2118");
        return (boolean) PreferenceStore.getInstance(BaseApplication.getContext()).get("key_sp_aie_switch_control", defaultVal);
    }

    public static boolean isAieSwitchOn() {
        return (boolean) PreferenceStore.getInstance(BaseApplication.getContext()).get("key_sp_aie_switch", false);
    }

    public static boolean isLegacyAieDisabled() {
        return false;
    }

    public static String getAieVersionCode() {
        // Returns the cached value as text. If the package lookup throws, the result is "0".
        if (aieVersionCode != 0) {
            return aieVersionCode + "";
        }

        try {
            PackageManager pm = BaseApplication.getContext().getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo("com.vivo.aiengine", 0);
            aieVersionCode = pkgInfo.versionCode;
            LogUtil2.i(TAG, "getAIEVersionCode: version = "+aieVersionCode);
        } catch (Exception e) {
            LogUtil2.e(TAG, "getAIEVersionCode: error " + e);
        }

        return aieVersionCode + "";
    }

    /**
     *  构造NfcSwitchInfo
     * @param cardInfo 卡片信息
     * @param oldAid 未使用
     */
    public static NfcSwitchInfo buildNfcSwitchInfo(CardInfo cardInfo, String oldAid) {
        // Without the new NFC feature, the uid is the plain card id. Otherwise it is the JSON of a
        // CardUid carrying the card's aid and its card id as uid.
        NfcSwitchInfo nfcSwitchInfo = new NfcSwitchInfo(cardInfo.getCardType());
        // cardInfo must be non-null. Each call re-reads the NFC package metadata through
        // isNewNfcFeatureEnabled.
        if (!isNewNfcFeatureEnabled()) {
            nfcSwitchInfo.uid = cardInfo.getCardId();
            return nfcSwitchInfo;
        }

        Gson gson = new Gson();
        CardUid cardUid = new CardUid();
        cardUid.aid = cardInfo.getAid();
        cardUid.uid = cardInfo.getCardId();

        // Gson leaves out null fields by default, so a card with a null aid gives JSON holding
        // only uid.
        nfcSwitchInfo.uid = gson.toJson(cardUid);
        return nfcSwitchInfo;
    }

    public static int getWalletAutoSwitch() {
        // The result stays -1 when the setting was never written or the read throws.
        int autoSwitch = -1;
        try {
            autoSwitch = Settings.Global.getInt(BaseApplication.getContext().getContentResolver(), "wallet_nfc_auto_switch", -1);
        } catch (Exception e) {
            LogUtil2.e(TAG, "getSecurityStatus error : " + e);
        }
        return autoSwitch;
    }

    public static boolean isHardwareDisabled() {
        return false;
    }

    public static boolean canUseAie() {
        // The checks run in order and stop at the first false one, so the two preference reads are
        // skipped when AieCapability reports no support.
        return AieCapability.isSupported() && isAieSwitchControlOn() && isAieSwitchOn();
    }

    public static boolean hasFirmwareParams() {
        return (boolean) PreferenceStore.getInstance(BaseApplication.getContext()).get("firmware_has_params", false);
    }

    public static boolean isSupportedCardType(int cardType) {
        // For example, type 5 passes only when bank QF support is on, while type 1 always fails.
        return cardType == CARD_TYPE_BANK_SE
                || cardType == CARD_TYPE_TRANSPORTATION
                || (cardType == CARD_TYPE_BANK_QF && FeatureSupport.isBankQfSupported())
                || (cardType == CARD_TYPE_CITY && FeatureSupport.isMifareSupported())
                || (cardType == CARD_TYPE_BANK_7 && FeatureSupport.isCampusSupported())
                || (cardType == CARD_TYPE_DRIVER);
    }

    public static boolean isSupportedAid(String aid) {
        if (TextUtils.isEmpty(aid)) {
            return false;
        }
        // A null or empty aid fails first. After that, two aids match only by exact string, one of
        // them gated by the bank QF feature, and the last check defers to AidUtils.
        return isAieCardAid(aid)
                || (MifareConstant.isMifareAID(aid) && FeatureSupport.isMifareSupported())
                || (CampusConstant.isCampusAid(aid) && FeatureSupport.isCampusSupported()) // 校园卡
                || (TextUtils.equals("425944494B425944494B010101020001", aid) && FeatureSupport.isBankQfSupported())
                || (TextUtils.equals(aid, "A000000003454944"))
                || (AidUtils.isSupportedAid(aid));
    }

    /**
     * 读取 NFC 应用元数据中的 new.features，判断其第三位是否为 "1"
     */
    public static boolean isNewNfcFeatureEnabled() {
        Context context = BaseApplication.getContext();

        // Falls back to "00000000" when the package or its meta-data is not found.
        String features = "00000000";
        try {
            // If the package is absent, or it has no meta-data so metaData is null, the call
            // throws. The catch then keeps the default, and the result is false.
            Bundle metaData = context.getPackageManager().getApplicationInfo("com.android.nfc",PackageManager.GET_META_DATA).metaData;
            features = metaData.getString("com.android.nfc.new.features", "00000000");
            LogUtil2.d(TAG, "newSwitchCardInfoToNFC: features = " + features);
        } catch (Exception e) {
            LogUtil2.e(TAG, "newSwitchCardInfoToNFC: error " + e);
        }

        // Reads the third character. For example, "00100000" gives true. A features string shorter
        // than 3 characters gives false.
        return features.length() > 2 && TextUtils.equals("1", features.substring(2, 3));
    }

    public static void setAieSwitch(boolean enabled) {
        // Writes the key that isAieSwitchOn reads, which feeds canUseAie.
        PreferenceStore.getInstance(BaseApplication.getContext()).put("key_sp_aie_switch", enabled);
    }

    public static void setFirmwareHasParams() {
        // This only ever stores true. No method here sets the flag back to false.
        PreferenceStore.getInstance(BaseApplication.getContext()).put("firmware_has_params", true);
    }

    public static void updateAutoSwitchToSettings(boolean enabled) {
        // When that package is installed, the global setting is left untouched.
        if (PackageUtils.isAppInstalled(BaseApplication.getContext(), "com.vivo.wallet")) {
            LogUtil2.d(TAG, "updateAutoSwitchToSettings: wallet is installed.");
            return;
        }

        int autoSwitch = getWalletAutoSwitch();
        LogUtil2.d(TAG, "origin status = " + autoSwitch);
        // The write is skipped when the setting already holds the requested value. For example,
        // enabling while it reads 1 returns here, while -1 (unset) leads to a write of 1.
        if ((enabled ? 1 : 0) == autoSwitch) {
            return;
        }

        try {
            // Writing a global setting can throw, for example without the needed permission. The
            // error is logged and the setting stays as it was.
            Settings.Global.putInt(BaseApplication.getContext().getContentResolver(), "wallet_nfc_auto_switch",
                    enabled ? 1 : 0);
        } catch (Exception e) {
            LogUtil2.e(TAG, "updateSecurityStatus error : " + e);
        }
    }

    public static boolean isTransitCardType(int cardType) {
        // Only types 3 and 6 count as transit. Types 4 and 5 fall in neither this group nor the
        // other group below.
        return cardType == CARD_TYPE_TRANSPORTATION
                || cardType == CARD_TYPE_DRIVER;
    }

    public static boolean isOtherCardType(int cardType) {
        // Types 1, 2 and 7 form this group, with no feature flags applied, unlike
        // isSupportedCardType.
        return cardType == CARD_TYPE_COMMON
                || cardType == CARD_TYPE_CITY
                || cardType == CARD_TYPE_BANK_7;
    }
}
