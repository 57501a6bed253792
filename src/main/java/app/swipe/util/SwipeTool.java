/*
 * Static helpers for the swipe feature. They read the NFC system package's meta-data to get a
 * version number and a feature string, and cache the NFC and AIE versions in static fields. They
 * also read and write switches in shared preferences, build NfcSwitchInfo objects, and check card
 * types and AIDs against SE settings toggles. The version lookups are lazy: nfcVersionCode stays
 * at -1 and aieVersionCode at 0 until the first call that needs them.
 */
package app.swipe.util;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.card.bridge.data.dto.UserIdRequest;
import app.pay.core.swipe.support.AieSupport;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.util.AidUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NfcDeviceUtils;
import com.vivo.pay.base.common.util.SeSettingsUtil;
import com.vivo.pay.base.http.json.JsonUtil;
import com.vivo.pay.bridge.campus.config.CampusConstant;
import com.vivo.pay.bridge.mifare.config.MifareConstant;
import com.vivo.pay.bridge.secard.bean.NfcSwitchInfo;

/**
 * 刷卡功能工具类
 * <p>
 * 提供刷卡功能相关的工具方法，包括NFC版本检测、开关状态管理、卡类型判断等功能。
 * </p>
 */
public class SwipeTool {
    // NFC版本号缓存
    private static int nfcVersionCode = -1;
    
    // AIE应用版本号
    public static int aieVersionCode = 0;

    /**
     * 初始化NFC版本号
     * <p>
     * 从应用信息中读取NFC模块的版本号
     * </p>
     */
    private static void initNfcVersionCode() {
        // A null context makes the next call throw NullPointerException, which the catch below
        // logs, leaving nfcVersionCode at -1.
        Context context = BaseApplication.getContext();
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo("com.android.nfc", PackageManager.GET_META_DATA);
            // If the package has no meta-data bundle, this throws and the catch keeps -1, so the
            // next check retries the lookup. A bundle without the key yields 0, which is cached
            // because it is not -1, so it is never read again.
            nfcVersionCode = applicationInfo.metaData
                    .getInt("com.vivo.nfc.IwalletUseVersion", 0);
            LogUtil2.d("SwipeTool", "initNfcVersionCode: nfcVersionCode = " + nfcVersionCode);
        } catch (Exception e) {
            LogUtil2.e("SwipeTool", "initNfcVersionCode: error " + e);
        }
    }

    /**
     * 判断Mifare协议是否被禁用
     *
     * @return 是否禁用Mifare协议
     */
    public static boolean isMifareProtocolDisabled() {
        // The default "1" means Mifare counts as disabled until some other value has been stored
        // under this key.
        return "1".equals((String) SharedPrefsHelper.getInstance(BaseApplication.getContext()).getValue("key_disable_mifare_protocol", "1"));
    }

    /**
     * 判断AIE开关是否已控制
     *
     * @return AIE开关是否已控制
     */
    public static boolean isAieSwitchControlled() {
        String productModel = Build.PRODUCT;
        // The default applies only when no preference is stored, and it is true when Build.PRODUCT
        // contains either fixed substring; a stored value always overrides it.
        boolean defaultValue = productModel.contains("2024") || productModel.contains("2118");
        return (Boolean) SharedPrefsHelper.getInstance(BaseApplication.getContext()).getValue("key_sp_aie_switch_control", defaultValue);
    }

    /**
     * 判断AIE开关是否已开启
     *
     * @return AIE开关是否已开启
     */
    public static boolean isAieSwitchEnabled() {
        return (Boolean) SharedPrefsHelper.getInstance(BaseApplication.getContext()).getValue("key_sp_aie_switch", false);
    }

    /**
     * 获取AIE应用版本号
     *
     * @return AIE应用版本号
     */
    public static String getAieVersionCode() {
        // A value of 0 means not read yet. A successful read is cached, while a failed read, or a
        // real version of 0, repeats the package lookup on every call.
        if (aieVersionCode != 0) {
            return aieVersionCode + "";
        }
        try {
            Context context = BaseApplication.getContext();
            aieVersionCode = context.getPackageManager().getPackageInfo("com.vivo.aiengine", 0).versionCode;
            LogUtil2.i("SwipeTool", "getAIEVersionCode: version = " + aieVersionCode);
        } catch (Exception e) {
            LogUtil2.e("SwipeTool", "getAIEVersionCode: error " + e);
        }
        // When the lookup fails this returns "0".
        return aieVersionCode + "";
    }

    /**
     * 从卡片信息构建NFC开关信息
     *
     * @param cardDisplayInfo 卡片显示信息
     * @param tag             标签信息
     * @return NFC开关信息
     */
    public static NfcSwitchInfo buildSwitchInfoFromCard(CardDisplayInfo cardDisplayInfo, String tag) {
        // cardDisplayInfo must not be null; its card type and card id are the only values copied
        // into the result.
        NfcSwitchInfo info = new NfcSwitchInfo(cardDisplayInfo.getCardType());
        // The feature check reads package meta-data again on each call, because nothing is cached.
        // When it is on, uid holds the JSON of a UserIdRequest that wraps the card id; otherwise
        // it holds the bare card id.
        if (isNewNfcFeatureEnabled()) {
            UserIdRequest userIdRequest = new UserIdRequest();
            String aid = cardDisplayInfo.getAid();
            userIdRequest.uid = cardDisplayInfo.getCardId();
            info.uid = JsonUtil.toJson(userIdRequest);
        } else {
            info.uid = cardDisplayInfo.getCardId();
        }

        return info;
    }

    /**
     * 构建NFC开关信息
     *
     * @param cardType 卡类型
     * @param cardId   卡ID
     * @return NFC开关信息
     */
    public static NfcSwitchInfo buildSwitchInfo(int cardType, String cardId) {
        NfcSwitchInfo info = new NfcSwitchInfo(cardType);
        // Same uid rule as buildSwitchInfoFromCard, but it takes the type and id directly.
        if (isNewNfcFeatureEnabled()) {
            UserIdRequest userIdRequest = new UserIdRequest();
            userIdRequest.uid = cardId;
            info.uid = JsonUtil.toJson(userIdRequest);
        } else {
            info.uid = cardId;
        }

        return info;
    }

    /**
     * 判断AIE开关是否生效：需满足支持条件、已控制且已开启
     *
     * @return AIE开关是否生效
     */
    public static boolean isAieSwitchActive() {
        // The checks short-circuit from left to right, so the two preferences are read only when
        // AieSupport reports the feature as available.
        return AieSupport.isAvailable() && isAieSwitchControlled() && isAieSwitchEnabled();
    }

    /**
     * 判断NFC是否支持打开刷卡对话框
     *
     * @return 是否支持打开刷卡对话框
     */
    public static boolean isNfcSwipeDialogSupported() {
        // The version check runs only when the eSE or low-cost check passes, so the package lookup
        // is skipped on devices without that support.
        return NfcDeviceUtils.INSTANCE.isSupportEseOrLowCost()
                && nfc104OrAbove();
    }

    /**
     * 判断NFC版本是否为104或更高
     *
     * @return 是否为104或更高
     */
    private static boolean nfc104OrAbove() {
        boolean support = false;
        // -1 triggers the one-time load before the same threshold test is applied. For example, a
        // cached 103 gives false and 104 gives true, and a load that fails leaves -1, which gives
        // false and is tried again next time.
        if (nfcVersionCode == -1) {
            initNfcVersionCode();
            if (nfcVersionCode >= 104) {
                support = true;
            }
        } else {
            LogUtil2.d("SwipeTool", "nfcSupportOpenSwipeDialogInterface: nfcVersionCode = " + nfcVersionCode);
            if (nfcVersionCode >= 104) {
                support = true;
            }
        }
        return support;
    }

    /**
     * 判断是否启用了NFC新特性
     *
     * @return 是否启用了NFC新特性
     */
    public static boolean isNewNfcFeatureEnabled() {
        boolean support = false;
        Context context = BaseApplication.getContext();
        try {
            // A missing NFC package or a missing meta-data bundle throws, and the catch leaves
            // support false.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo("com.android.nfc", PackageManager.GET_META_DATA);

            // The flag is the third character of the feature string, e.g. "00100000" gives "1" and
            // enables it. Missing meta-data or a string shorter than 3 characters throws an
            // exception that is caught, leaving the flag off.
            String resut = ai.metaData.getString("com.android.nfc.new.features", "00000000");
            LogUtil2.d("SwipeTool", "newSwitchCardInfoToNFC: features = " + resut);
            support = TextUtils.equals("1", resut.substring(2, 3));

        } catch (Exception e) {
            LogUtil2.e("SwipeTool", "newSwitchCardInfoToNFC: error " + e);
        }

        return support;
    }

    /**
     * 设置AIE开关状态
     *
     * @param aieSwitchEnabled AIE开关状态
     */
    public static void setAieSwitch(boolean aieSwitchEnabled) {
        // Writes the value that isAieSwitchEnabled reads; isAieSwitchActive also needs AIE support
        // and the control switch.
        SharedPrefsHelper.getInstance(BaseApplication.getContext()).put("key_sp_aie_switch", aieSwitchEnabled);
    }

    /**
     * 设置固件有参数标志
     */
    public static void setFirmwareHasParams() {
        // Only true is ever written here, and hasFirmwareParams reads it back with false as its
        // default.
        SharedPrefsHelper.getInstance(BaseApplication.getContext()).put("firmware_has_params", true);
    }

    /**
     * 判断是否有固件参数标志
     *
     * @return 是否有固件参数标志
     */
    public static boolean hasFirmwareParams() {
        return (Boolean) SharedPrefsHelper.getInstance(BaseApplication.getContext()).getValue("firmware_has_params", false);
    }

    /**
     * 判断AID是否以预置的几个前缀开头
     *
     * @param aid AID
     * @return 是否为预置AID
     */
    public static boolean isPresetAid(String aid) {
        // A null or empty AID is rejected before any prefix test.
        if (TextUtils.isEmpty(aid)) {
            return false;
        }

        // The prefix match is case-sensitive and accepts longer AIDs, so an AID that starts with
        // one of these four strings matches however long it is, while the same text in lowercase
        // does not match.
        return (aid.startsWith("A000000333010102") || aid.startsWith("A000000333010101") || aid.startsWith("A000000333010103") || aid.startsWith("A000000333010106"));
    }

    /**
     * 判断是否支持该卡类型
     *
     * @param cardType 卡类型
     * @return 是否支持该卡类型
     */
    public static boolean isSupportedCardType(int cardType) {
            // Types 3, 4 and 6 are always supported, and types 2, 5 and 7 only when their SE
            // setting is on. Any other type returns false, so type 2 with the Mifare setting off
            // returns false.
            return (cardType == 4 || cardType == 3
                    || (cardType == 5 && SeSettingsUtil.getNfcCarkeyVerifySettingStatus())
                    || (cardType == 2 && SeSettingsUtil.getNfcMifareCardSettingOpen())
                    || (cardType == 7 && SeSettingsUtil.getNfcCampusCardSettingOpen())
                    || (cardType == 6)
            );
    }

    /**
     * 判断AID是否被允许
     *
     * @param aid AID
     * @return 是否被允许
     */
    public static boolean isAllowedAid(String aid) {
        if (TextUtils.isEmpty(aid)) {
            return false;
        }

        // && binds tighter than ||, so the exact-match AID on the car-key line counts only with
        // its setting on. The next fixed AID and any special AID are accepted regardless of
        // settings.
        if (isPresetAid(aid)
                ||(MifareConstant.isMifareAID(aid) && SeSettingsUtil.getNfcMifareCardSettingOpen())
                || (CampusConstant.isCampusAid(aid) && SeSettingsUtil.getNfcCampusCardSettingOpen()) //校园卡
                || TextUtils.equals("425944494B425944494B010101020001", aid) && SeSettingsUtil.getNfcCarkeyVerifySettingStatus() // 车钥匙
                || TextUtils.equals(aid, "A000000003454944")
                || AidUtils.isSpecialAid(aid)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为特殊卡类型
     *
     * @param cardType 卡类型
     * @return 是否为特殊卡类型
     */
    public static boolean isSpecialCardType(int cardType) {
        // Types 3 and 6 do not overlap the main types in isMainCardType.
        return cardType == 3 || cardType == 6;
    }

    /**
     * 判断是否为主卡类型
     *
     * @param cardType 卡类型
     * @return 是否为主卡类型
     */
    public static boolean isMainCardType(int cardType) {
        // Types 1, 2 and 7 count as main; types 4 and 5 are neither main nor special.
        return cardType == 1 || cardType == 2 || cardType == 7;
    }

    /**
     * 判断功能是否被禁用
     *
     * @return 是否被禁用
     */
    public static boolean isFeatureDisabled() {
        // Returns false in all cases, so SwitchStatus.getSwitchValue reports "0".
        return false;
    }

    /**
     * Whether the card bag keeps the last chosen card when its cards are bound again; it shows all
     * cards instead.
     */
    public static boolean shouldRestoreSelection() {
        return false;
    }
}
