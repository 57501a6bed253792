/*
 * Static helpers behind the card-swipe screen: finding a card by AID across several card services,
 * loading card art, preparing the window, and reporting swipe (HCI) records to the NFC system
 * package. A record is first handed to the NFC adapter; only when that call does not return 1 is
 * the same JSON broadcast to the com.android.nfc package as a fallback. Subway entry/exit pairing
 * and the click-to-switch flag are kept in shared preferences, while the public static fields are
 * plain process-wide globals. SwipeHandler and SwipeShowCallback hold NewSwipeActivity only weakly
 * and route handler messages and payment-setting callbacks back to it while it is still reachable.
 */
package com.vivo.pay.swipe.utils;

import app.device.LogUtils;
import app.card.bridge.data.dto.CardDisplayInfo;
import app.card.bridge.data.dto.SwipeInfo;
import app.services.AppServiceProvider;
import app.services.CardServiceProvider;
import app.services.ConfigServiceProvider;
import app.services.DeviceServiceProvider;
import app.services.WalletServiceProvider;
import app.nfc.state.SwitchState;
import app.res.ids2.IconResIds;
import app.nfc.aid.ChooseModeSettings;
import app.nfc.aid.GlobalCardEngine;
import bean.CardInfo;
import bean.SiteHelperBean;
import config.ConfigManager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.google.gson.Gson;
import com.vivo.nfc.VivoNfcAdapter2;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.nfcsettings.NfcPaymentSettingHelper;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.util.CachedThreadPool;
import com.vivo.pay.base.common.util.DataReportHelper;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NightModeUtils;
import com.vivo.pay.base.common.util.RomUtils;
import com.vivo.pay.base.common.util.SeSettingsUtil;
import com.vivo.pay.base.common.view.RoundedCornerTransform;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.buscard.http.entities.BusSiteInfo;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.bridge.secard.bean.HciData;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.lifecycle.FingerCycle;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state; every member is static, so the public fields below are shared by every
 * caller in the process.
 */
public class SwipeStatic {
    public static String defaultText = "";
    public static boolean swipeFlag;
    /** AID of a card to be activated by the next switch; "" when none. */
    public static String pendingActiveAid = "";
    public static CardInfo cachedCardInfo;

    /**
     * Picks the image source by card type: type 2 is cast to MifareCardInfo and yields its
     * cardColor, type 3 is cast to NfcBankCardInfo and yields its cardArt, and anything else
     * yields getCardPic(). A type-2 or type-3 card that is not of the matching class fails with
     * ClassCastException; a null card gives "".
     */
    public static String getCardImage(CardDisplayInfo cardDisplayInfo) {
        if (cardDisplayInfo == null) {
            return "";
        }
        if (cardDisplayInfo.getCardType() == 2) {
            return ((MifareCardInfo) cardDisplayInfo).cardColor;
        }
        if (cardDisplayInfo.getCardType() == 3) {
            return ((NfcBankCardInfo) cardDisplayInfo).cardArt;
        }
        return cardDisplayInfo.getCardPic();
    }

    /**
     * Returns false only when the screen is locked, the API level is below 30, and the settings
     * package's metadata flag is false or absent. Every other path returns true, including a
     * settings package that cannot be found. Example: API 29, locked, flag missing gives
     * getBoolean's default false, so the result is false.
     */
    public static boolean isSettingsSupportOnKeyguard(Context context) {
        if (DeviceUtils.isLockScreen(BaseApplication.getAppContext()) && (Build.VERSION.SDK_INT < 30)) {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.android.settings", PackageManager.GET_META_DATA);
                return applicationInfo.metaData.getBoolean("com.vivo.settings.support_on_keyguard", false);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            return true;
        }
        return true;
    }

    /**
     * Always returns the constant 1, whatever is installed.
     */
    public static int getVersionCode() {
        return 1;
    }

    /**
     * Does nothing when the context or view is null, the URL is empty, or the activity is already
     * destroyed. Otherwise Glide loads the URL with a rounded-corner transform and shows the card
     * placeholder both while loading and on error.
     */
    public static void loadCardImage(Context context, String url, ImageView imageView, int cornerRadius) {
        if (context == null || imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Checked before Glide.with, because Glide rejects a destroyed activity with an exception.
        if (!isActivityAlive(context)) return;
        if (!TextUtils.isEmpty(url)) {
            BaseRequestOptions requestOptions = (RequestBuilder) Glide.with(context).load(url)
                    .transform(new RoundedCornerTransform(context, cornerRadius));
            int placeholderId = IconResIds.cardPlaceholder;
            ((RequestBuilder) ((RequestBuilder) requestOptions.placeholder(placeholderId))
                    .error(placeholderId)).into(imageView);
            return;
        }
        imageView.setImageDrawable(context.getResources().getDrawable(IconResIds.cardPlaceholder));
    }

    /**
     * True on API 31 and above, or on API 28–30 when the ROM version check passes. Example: API 29
     * with the ROM check true gives true; API 30 with it false gives false.
     */
    public static boolean needUseBiometric() {
        boolean useBiometric;
        if ((Build.VERSION.SDK_INT >= 28 && RomUtils.isFuntouchAtLeast13()) || Build.VERSION.SDK_INT >= 31) {
            useBiometric = true;
        } else {
            useBiometric = false;
        }
        LogUtils.logError("SwipeStatic", "needUseBiometric " + useBiometric);
        return useBiometric;
    }

    /**
     * A null context counts as not alive and a destroyed activity as not alive. Any context that
     * is not an Activity, such as the application context, is always treated as alive.
     */
    public static boolean isActivityAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof FragmentActivity) {
            return !((FragmentActivity) context).isDestroyed();
        } else if (context instanceof Activity) {
            return !((Activity) context).isDestroyed();
        }
        return true;
    }

    /**
     * Empty or null input returns the default without parsing, and any parse failure is logged and
     * also returns the default. Example: "123" gives 123, while "12a" or "99999999999999999999"
     * (overflow) gives defaultValue.
     */
    public static long parseLongOrDefault(String longValue, long defaultValue) {
        if (TextUtils.isEmpty(longValue)) {
            return defaultValue;
        }
        long longRes = defaultValue;
        try {
            longRes = Long.parseLong(longValue);
        } catch (Exception e) {
            LogUtil2.i("SwipeStatic", "exception : " + e.getMessage());
        }
        return longRes;
    }

    /**
     * Reads the "swing_type" extra as a string, not as an int extra. A null intent, a missing or
     * empty extra, or a non-numeric value all give 0; "3" gives 3.
     */
    public static int getSwingType(Intent intent) {
        if (intent == null) {
            return 0;
        }
        String stringExtra = intent.getStringExtra("swing_type");
        if (TextUtils.isEmpty(stringExtra)) {
            return 0;
        }
        int intRes = 0;
        try {
            intRes = Integer.parseInt(stringExtra);
        } catch (Exception e) {
            LogUtil2.e("SwipeStatic", "format int error");
        }
        return intRes;
    }

    /**
     * The "isfirstshow" preference defaults to true. A config refresh is scheduled only once that
     * stored flag has become false.
     */
    public static void showFirstTimeGuide() {
        boolean isFirstShow = ((Boolean) SharedPrefsHelper.getInstance(BaseApplication.getAppContext()).getValue("isfirstshow", true)).booleanValue();
        if (isFirstShow) {
            return;
        }
        ConfigManager.getInstance().scheduleRefresh();
    }

    /**
     * buildHciRecordJson has already tried the NFC adapter and returns non-empty JSON only when
     * that attempt did not return 1. So this broadcast is the fallback, and nothing is sent when
     * the JSON is empty.
     */
    public static void broadcastHciResult(CardDisplayInfo cardDisplayInfo, HciData hciData) {
        Intent intent = new Intent();
        String buildHciRecordJson = buildHciRecordJson(cardDisplayInfo, hciData);
        if (!TextUtils.isEmpty(buildHciRecordJson)) {
            intent.putExtra("params", buildHciRecordJson);
            intent.setAction("com.vivo.wallet.action.HCIRESULT");
            // setPackage limits delivery of the broadcast to the NFC system package.
            intent.setPackage("com.android.nfc");
            BaseApplication.getAppContext().sendBroadcast(intent);
        }
    }

    /**
     * Resets the finger-retry listener first, then makes the window turn the screen on and keep it
     * on. The layout is drawn behind a transparent status bar with dark status icons, and the
     * navigation bar colour follows night mode. Exceptions are caught and printed, so a failure
     * partway leaves the earlier settings in place.
     */
    public static void initWindow(Activity activity, Window window) {
        LogUtil2.i("SwipeStatic", "init window");
        try {
            FingerRetryConfig.getInstance().resetListener();
            View decorView = window.getDecorView();
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.TRANSPARENT);
            if (NightModeUtils.isNightUiMode(activity)) {
                window.setNavigationBarColor(Color.BLACK);
            } else {
                window.setNavigationBarColor(Color.WHITE);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil2.d("SwipeStatic", "finish init window");
    }

    /**
     * Returns the first card of type 1 if there is one, otherwise the last card. Example: types
     * [2,1,1] give the second element and [2,3] give the last. The list must be non-empty, because
     * an empty list makes list.get(-1) throw.
     */
    public static CardDisplayInfo getDefaultCard(List<CardDisplayInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            CardDisplayInfo cardDisplayInfo = list.get(i);
            if (cardDisplayInfo.getCardType() == 1) {
                return cardDisplayInfo;
            }
        }
        return list.get(list.size() - 1);
    }

    /**
     * An empty AID returns null at once. Otherwise sources are tried in a fixed order (transit,
     * Mifare, campus, eID, car key), and the first result with a non-empty AID wins, so a card
     * present in two sources comes from the earlier one.
     */
    public static CardDisplayInfo queryCardInfoByAid(String aid) {
        if (TextUtils.isEmpty(aid)) {
            LogUtil2.d("SwipeStatic", "queryCardInfoByAid: aid is empty");
            return null;
        }
        CardDisplayInfo walletCard = WalletServiceProvider.getWalletService().getTransitCard(aid);
        if (walletCard != null && !TextUtils.isEmpty(walletCard.getAid())) {
            return walletCard;
        }
        CardDisplayInfo configCard = ConfigServiceProvider.getConfigService().getMifareCard(aid);
        if (configCard != null && !TextUtils.isEmpty(configCard.getAid())) {
            return configCard;
        }
        CardDisplayInfo serviceCard = CardServiceProvider.getCardService().getCampusCard(aid);
        if (serviceCard != null && !TextUtils.isEmpty(serviceCard.getAid())) {
            return serviceCard;
        }
        CardDisplayInfo deviceCard = DeviceServiceProvider.getDeviceService().getEidCard(aid);
        if (deviceCard != null && !TextUtils.isEmpty(deviceCard.getAid())) {
            return deviceCard;
        }
        CardDisplayInfo appCard = AppServiceProvider.getAppService().getCarKeyCard(aid);
        if (appCard == null || TextUtils.isEmpty(appCard.getAid())) {
            return null;
        }
        return appCard;
    }

    /**
     * Uses the application context, so it works from any caller without an activity.
     */
    public static void vibrateShort() {
        Context context = BaseApplication.getAppContext();
        // The notification usage is passed so the 150 ms pulse is grouped under that vibration
        // usage.
        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
        ((Vibrator) context.getSystemService("vibrator")).vibrate(150, attributes);
    }

    /**
     * Holds the AID stored by a zero-amount transit swipe in buildHciRecordJson, and "" when no
     * entry is pending.
     */
    public static String getSubwayEntryAid() {
        return (String) SharedPrefsHelper.getInstance(BaseApplication.getAppContext()).getValue("subway_entry_aid", "");
    }

    /**
     * Reporting runs on the shared thread pool, off the caller's thread, and a null map reports
     * nothing. The map is captured by reference, so changes the caller makes before the task runs
     * can show up in the report.
     */
    public static void postStatistics(Activity activity, String source, final Map<String, Object> map, final String reportKey) {
        CachedThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (map != null) {
                    SwipeReportUtil.reportSwipeDetail(map, reportKey);
                }
            }
        });
    }

    public static String buildMifareRecordJson(CardDisplayInfo cardDisplayInfo) {
        // Record for card-switch reporting: the card type, the current time and updateType 1, with
        // swipeType left unset. The card must not be null.
        SwipeInfo swipeInfo = new SwipeInfo();
        if (cardDisplayInfo.getCardType() == 2) {
            cardDisplayInfo.getReportId();
        } else {
            cardDisplayInfo.getAid();
        }
        swipeInfo.nfcType = cardDisplayInfo.getCardType();
        swipeInfo.time = System.currentTimeMillis();
        swipeInfo.updateType = 1;
        LogUtil2.i("SwipeStatic", "getMifareRecordToAIE this is params: " + swipeInfo.toString());
        return new Gson().toJson(swipeInfo);
    }

    /**
     * Differs from queryCardInfoByAid: it skips the eID source, tries car key before campus,
     * accepts non-transit results by a non-empty cardId rather than AID, and has no empty-AID
     * guard. getTargetCardInfo uses it when no card type is known.
     */
    public static CardDisplayInfo findCardInfoByAid(String aid) {
        CardDisplayInfo walletCard = WalletServiceProvider.getWalletService().getTransitCard(aid);
        if (walletCard != null && !TextUtils.isEmpty(walletCard.getAid())) {
            return walletCard;
        }
        CardDisplayInfo configCard = ConfigServiceProvider.getConfigService().getMifareCard(aid);
        if (configCard != null && !TextUtils.isEmpty(configCard.getCardId())) {
            return configCard;
        }
        CardDisplayInfo appCard = AppServiceProvider.getAppService().getCarKeyCard(aid);
        if (appCard != null && !TextUtils.isEmpty(appCard.getCardId())) {
            return appCard;
        }
        CardDisplayInfo serviceCard = CardServiceProvider.getCardService().getCampusCard(aid);
        if (serviceCard == null || TextUtils.isEmpty(serviceCard.getCardId())) {
            return null;
        }
        return serviceCard;
    }

    /**
     * Index form of getDefaultCard: the first type-1 index, else the last index. Example: [2,3,1]
     * gives 2. An empty list gives -1 instead of throwing.
     */
    public static int getDefaultCardIndex(List<CardDisplayInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCardType() == 1) {
                return i;
            }
        }
        return list.size() - 1;
    }

    /**
     * The preference defaults to true until clearClickSwitchCard writes false.
     */
    public static boolean isClickSwitchCardEnabled() {
        return ((Boolean) SharedPrefsHelper.getInstance(BaseApplication.getAppContext()).getValue("key_click_switch_card", true)).booleanValue();
    }

    /**
     * True only for a type-2 card whose cardStatus equals "11"; a null card or any other type
     * gives false.
     */
    public static boolean isMifareCardSuspended(CardDisplayInfo cardDisplayInfo) {
        if (cardDisplayInfo != null && cardDisplayInfo.getCardType() == 2) {
            return "11".equals(((MifareCardInfo) cardDisplayInfo).cardStatus);
        }
        return false;
    }

    /**
     * Only types 2 and 7 produce a record, which sendNoHciResult then delivers. Null cards and
     * other types are only logged.
     */
    public static void sendNoHciToNfc(CardDisplayInfo cardDisplayInfo) {
        if (cardDisplayInfo == null) {
            LogUtil2.e("SwipeStatic", "sendNoHciToNfc: cardInfo == null.");
        } else if (cardDisplayInfo.getCardType() == 2 || cardDisplayInfo.getCardType() == 7) {
            sendNoHciResult(buildMifareRecordJson(cardDisplayInfo));
        } else {
            LogUtil2.e("SwipeStatic", "sendNoHciToNfc: cardType is not mifare. cardType" + cardDisplayInfo.getCardType());
        }
    }

    /**
     * Holds the activity through a WeakReference so that queued messages do not keep a finished
     * activity alive. Messages for the activity are dropped once it has been collected, while
     * messages 102, 106 and 107 still update global flags.
     */
    public static class SwipeHandler extends Handler {
        private final WeakReference<NewSwipeActivity> activityRef;

        public SwipeHandler(NewSwipeActivity newSwipeActivity) {
            this.activityRef = new WeakReference<>(newSwipeActivity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            NewSwipeActivity activity = this.activityRef.get();
            switch (message.what) {
                // Both codes dismiss the card switcher.
                case 100:
                case 101:
                    if (activity != null) {
                        activity.dismissCardSwitcher();
                        return;
                    }
                    return;
                case 102:
                    // Re-enables finger retry whether or not the activity still exists.
                    FingerRetryConfig.getInstance().enabled = true;
                    LogUtil2.i("SwipeStatic", "end set to true");
                    return;
                case 104:
                    if (activity != null) {
                        activity.getCardMgtCycler().start();
                        return;
                    }
                    return;
                case 105:
                    if (activity != null) {
                        activity.activateCard();
                        return;
                    }
                    return;
                case 106:
                    SwitchState.enabled = true;
                    return;
                case 107:
                    LogUtil2.d("SwipeStatic", "SwipeHandler -> MSG_SHOW_VERIFY_DIALOG_FROM_XFLIP");
                    if (activity != null) {
                        FingerCycle fingerCycle = activity.getFingerCycle();
                        if (fingerCycle != null) {
                            // The finger state is written as 1 before authentication starts, so
                            // the global setting is already set when the auth flow reads it.
                            SwipeStatic.writeFingerState(activity, 1);
                            fingerCycle.tryStartFingerAuth(false);
                        }
                    }
                    // Cleared even when the activity is gone, so the pending flag cannot stay set.
                    DeviceUtils.verifyDialogPending = false;
                    return;
                case 6109:
                    if (activity != null) {
                        activity.onChooseCardFailed();
                        return;
                    }
                    return;
                case 700:
                    if (activity != null) {
                        // -1 is passed as the bank-card argument for this message.
                        activity.updateBankCard(-1);
                        return;
                    }
                    return;
                default:
            }
        }
    }

    /**
     * Always sends, even for a null bean, in which case the intent carries only the action. The
     * bean's extraNote goes out as "realHciTime" and extraLabel as "stationinout"; site fields are
     * added only when siteInfo is present.
     */
    public static void broadcastSiteInfo(SiteHelperBean siteHelperBean) {
        Intent intent = new Intent();
        intent.setAction("com.vivo.wallet.action.SITEINFO");
        if (siteHelperBean != null) {
            intent.putExtra("sceneType", siteHelperBean.sceneType);
            intent.putExtra("aid", siteHelperBean.aid);
            intent.putExtra("cardCode", siteHelperBean.cardCode);
            intent.putExtra("realHciTime", siteHelperBean.extraNote);
            intent.putExtra("stationinout", siteHelperBean.extraLabel);
            BusSiteInfo busSiteInfo = siteHelperBean.siteInfo;
            if (busSiteInfo != null) {
                intent.putExtra("consumptionType", busSiteInfo.consumptionType);
                intent.putExtra("lineNo", busSiteInfo.lineNo);
                intent.putExtra("siteName", busSiteInfo.siteName);
                intent.putExtra("trafficType", busSiteInfo.trafficType);
            }
        }
        intent.setPackage("com.android.nfc");
        BaseApplication.getAppContext().sendBroadcast(intent);
    }

    public static void clearClickSwitchCard() {
        // After this write, isClickSwitchCardEnabled returns false.
        SharedPrefsHelper.getInstance(BaseApplication.getAppContext()).put("key_click_switch_card", false);
    }

    /**
     * On API 31+, or API 30 when biometrics are used, no BACK key is sent and finger retry is
     * simply re-enabled. On older setups a BACK key press is injected instead.
     */
    public static void sendBackEventIfNeeded() {
        if (Build.VERSION.SDK_INT >= 31 || (Build.VERSION.SDK_INT == 30 && needUseBiometric())) {
            LogUtil2.d("SwipeStatic", "here is android s and up, no need back");
            FingerRetryConfig.getInstance().enabled = true;
            return;
        }
        LogUtil2.i("SwipeStatic", "end set to false");
        // The key is sent on a pool thread because Instrumentation's sync key methods refuse to
        // run on the main thread. Failures, such as a missing injection permission, are only
        // logged.
        CachedThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                    LogUtil2.i("SwipeStatic", "send back event");
                } catch (Exception e) {
                    LogUtil2.e("SwipeStatic", "send back event failed error msg: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Same rules as parseLongOrDefault but for int. Example: "42" gives 42, while "3000000000"
     * overflows int and returns defaultValue.
     */
    public static int parseIntOrDefault(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            LogUtil2.e("SwipeStatic", "saveParseInt: error " + e);
            return defaultValue;
        }
    }

    /**
     * When resetting, the previously active AID is the target and no card type is known. Otherwise
     * the stored shutdown value supplies both the AID and the card type.
     */
    public static void switchCardWhenShutdown(final boolean needToResetCard) {
        if (!((ChooseModeSettings) null).isShutdownSwitchOn()) {
            LogUtil2.d("SwipeStatic", "switchCardWhenShutdown: shutdown swipe setting is close.");
        }
        String targetAid;
        if (needToResetCard) {
            targetAid = ((ChooseModeSettings) null).getPrevActivateAid();
        } else {
            targetAid = ((ChooseModeSettings) null).getShutdownAid();
        }
        if (TextUtils.isEmpty(targetAid)) {
            LogUtil2.d("SwipeStatic", "switchCardEnter: targetAid is empty.");
            return;
        }
        String cardType;
        if (needToResetCard) {
            cardType = "";
        } else {
            // stored shutdown value has the form "<aid>_<cardType>"
            String[] split = targetAid.split("_");
            // Example: "A0001_2" splits into AID "A0001" and type "2". "A0001" alone (length 1) or
            // "A_0_2" (length 3) aborts with a log entry.
            if (split.length != 2) {
                LogUtil2.e("SwipeStatic", "switchCardWhenShutdown: length != 2");
                return;
            }
            targetAid = split[0];
            cardType = split[1];
        }
        // Nothing is switched when the target is already the active card.
        if (targetAid.equals(((GlobalCardEngine) null).getInstance().getActiveAid())) {
            LogUtil2.d("SwipeStatic", "switchCardWhenShutdown: targetAid is activate. needToResetCard = " + needToResetCard);
            return;
        }
        final String finalTargetAid = targetAid;
        final String finalCardType = cardType;
        CachedThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // An empty card type (the reset path) makes getTargetCardInfo fall back to
                // findCardInfoByAid.
                CardDisplayInfo targetCardInfo = getTargetCardInfo(finalTargetAid, finalCardType);
                String emptyAid = "";
                if (targetCardInfo != null) {
                    // The active AID is read before activation. After a successful switch it is
                    // saved as the previous AID so a later reset can restore it; after a reset the
                    // previous AID is cleared.
                    String activeAid = ((GlobalCardEngine) null).getInstance().getActiveAid();
                    if (((GlobalCardEngine) null).activateCard(targetCardInfo)) {
                        ((ChooseModeSettings) null).setPrevActivateAid(!needToResetCard ? activeAid : emptyAid);
                    }
                } else {
                    ((ChooseModeSettings) null).setShutdownAid("");
                }
            }
        });
    }

    /**
     * The numeric type chooses the source: 1 transit, 2 Mifare, 5 car key, 7 campus; any other
     * number gives null. Types 2 and 7 also give null when their NFC card setting is open. A
     * non-numeric type throws NumberFormatException, which is caught and returns null.
     */
    private static CardDisplayInfo getTargetCardInfo(String targetAid, String type) {
        LogUtil2.i("SwipeStatic", "getTargetCardInfo: targetAid = " + targetAid + "  type = " + type);
        if (TextUtils.isEmpty(type)) {
            return findCardInfoByAid(targetAid);
        }
        try {
            int cardType = Integer.parseInt(type);
            if (cardType == 1) {
                return WalletServiceProvider.getWalletService().getTransitCard(targetAid);
            }
            if (cardType == 2) {
                if (SeSettingsUtil.getNfcMifareCardSettingOpen()) {
                    LogUtil2.i("SwipeStatic", "getTargetCardInfo: getNfcMifareCardSettingOpen is true.");
                    return null;
                }
                return ConfigServiceProvider.getConfigService().getMifareCard(targetAid);
            } else if (cardType == 5) {
                return AppServiceProvider.getAppService().getCarKeyCard(targetAid);
            } else {
                if (cardType != 7) {
                    return null;
                }
                if (SeSettingsUtil.getNfcCampusCardSettingOpen()) {
                    LogUtil2.i("SwipeStatic", "getTargetCardInfo: getNfcCampusCardSettingOpen is true.");
                    return null;
                }
                return CardServiceProvider.getCardService().getCampusCard(targetAid);
            }
        } catch (Exception e) {
            LogUtil2.e("SwipeStatic", "error :" + e);
            return null;
        }
    }

    /**
     * Passing "" clears the pending subway entry, which is how buildHciRecordJson pairs an exit
     * with an entry.
     */
    public static void saveSubwayEntryAid(String aid) {
        SharedPrefsHelper.getInstance(BaseApplication.getAppContext()).put("subway_entry_aid", aid);
    }

    public static void sendNoHciResult(String params) {
        // A result of 1 counts as delivered. Any other value sends the same params by broadcast to
        // the NFC package instead.
        int switchResult = VivoNfcAdapter2.getInstance().switchCardHCIEvent(params);
        LogUtil2.i("SwipeStatic", "sendNoHciToNfc: switchResult = " + switchResult);
        if (switchResult != 1) {
            Intent intent = new Intent();
            intent.setAction("com.vivo.wallet.action.HCIRESULT");
            intent.putExtra("params", params);
            intent.setPackage("com.android.nfc");
            BaseApplication.getAppContext().sendBroadcast(intent);
        }
    }

    /**
     * Writes the state to a global system setting. That needs a system-level permission, so a
     * SecurityException or any other failure is caught and logged rather than thrown.
     */
    public static void writeFingerState(Activity activity, int state) {
        try {
            LogUtil2.i("SwipeStatic", "write finger: " + state);
            Settings.Global.putInt(activity.getContentResolver(), "vivopay_active_state", state);
        } catch (Exception e) {
            LogUtil2.e("SwipeStatic", "exception when set value to finger");
            LogUtil2.e("SwipeStatic", "error msg: " + e.getMessage());
        }
    }

    /**
     * Only "0" is rewritten, to "1"; every other value, null included, comes back unchanged.
     */
    public static String mapZeroCardType(String cardType) {
        return TextUtils.equals("0", cardType) ? "1" : cardType;
    }

    /**
     * Receives payment-setting results for the swipe screen. A payment type of 0 or a passed check
     * moves on to card verification, a failed check and an option click are only reported, and
     * onFinished reports and then closes the activity.
     */
    public static class SwipeShowCallback implements NfcPaymentSettingHelper.SettingsListener {
        private WeakReference<NewSwipeActivity> activityRef;

        @Override
        public void onOptionClick(boolean checked) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("curr_page", "4");
            hashMap.put("nfc_set_scene", "4");
            DataReportHelper.reportTraceEvent("095|002|01|033", hashMap, 1);
        }

        @Override
        public void onSwitchDefault() {
        }

        public SwipeShowCallback(NewSwipeActivity newSwipeActivity) {
            this.activityRef = new WeakReference<>(newSwipeActivity);
        }

        @Override
        public void onPaymentTypeSet(int type) {
            // Only payment type 0 continues to card verification; other types do nothing.
            if (type == 0 && this.activityRef != null) {
                LogUtil2.i("SwipeShow", "scene 2: start nfc end 1");
                NewSwipeActivity newSwipeActivity = this.activityRef.get();
                if (newSwipeActivity != null) {
                    newSwipeActivity.prepareCardVerify();
                }
            }
        }

        @Override
        public void onCheckResult(boolean result) {
            if (result) {
                if (this.activityRef != null) {
                    LogUtil2.i("SwipeShow", "scene 2: start nfc end 0");
                    NewSwipeActivity newSwipeActivity = this.activityRef.get();
                    if (newSwipeActivity != null) {
                        newSwipeActivity.prepareCardVerify();
                    }
                }
            } else {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("nfc_set_scene", "4");
                DataReportHelper.reportTraceEvent("095|001|02|033", hashMap, 1);
            }
        }

        @Override
        public void onFinished() {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("curr_page", "4");
            hashMap.put("nfc_set_scene", "4");
            DataReportHelper.reportTraceEvent("095|003|01|033", hashMap, 1);
            WeakReference<NewSwipeActivity> weakReference = this.activityRef;
            if (weakReference != null) {
                NewSwipeActivity newSwipeActivity = weakReference.get();
                if (newSwipeActivity != null) {
                    newSwipeActivity.finish();
                }
            }
        }
    }

    /**
     * Returns "" for a null card, an empty AID, a card type other than 1 or 7, or when the NFC
     * adapter accepted the record (result 1). Only otherwise is the JSON returned, for the caller
     * to broadcast.
     */
    public static String buildHciRecordJson(CardDisplayInfo cardDisplayInfo, HciData hciData) {
        if (cardDisplayInfo == null) {
            LogUtil2.i("SwipeStatic", "getHciRecordToAIE: cardInfo == null.");
            return "";
        }
        String aid = cardDisplayInfo.getAid();
        if (TextUtils.isEmpty(aid)) {
            return "";
        }
        SwipeInfo swipeInfo = null;
        if (cardDisplayInfo.getCardType() == 1 || cardDisplayInfo.getCardType() == 7) {
            swipeInfo = new SwipeInfo();
            swipeInfo.nfcType = cardDisplayInfo.getCardType();
            swipeInfo.time = System.currentTimeMillis();
            swipeInfo.updateType = 1;
            swipeInfo.swipeType = "";
            // For transit cards the amount decides swipeType, and an empty or unparseable amount
            // stays -1, so swipeType remains "". A null hciData fails inside the try and is
            // handled the same way.
            if (cardDisplayInfo.getCardType() == 1) {
                float amount = -1.0f;
                try {
                    if (!TextUtils.isEmpty(hciData.getAmount())) {
                        amount = Float.parseFloat(hciData.getAmount());
                    }
                } catch (Exception e) {
                    LogUtil2.e("SwipeStatic", "getHciRecordToAIE: parse float exception = " + e);
                }
                // zero amount marks a subway entry, a positive amount the matching exit
                if (amount == 0.0f) {
                    swipeInfo.swipeType = "1";
                    saveSubwayEntryAid(aid);
                } else if (amount > 0.0f) {
                    if (TextUtils.isEmpty(getSubwayEntryAid())) {
                        swipeInfo.swipeType = "3";
                    } else {
                        saveSubwayEntryAid("");
                        swipeInfo.swipeType = "2";
                    }
                }
            }
        }
        if (swipeInfo != null) {
            String json = new Gson().toJson(swipeInfo);
            // The record is delivered from inside this builder, so calling it has a side effect
            // even when it returns "".
            int switchResult = VivoNfcAdapter2.getInstance().switchCardHCIEvent(json);
            LogUtil2.i("SwipeStatic", "getHciRecordToAIE this is params: " + swipeInfo.toString() + "  switchResult = " + switchResult);
            if (switchResult != 1) {
                return json;
            }
        }
        return "";
    }

    /**
     * Matches the process by both pid and uid. Lower importance values mean more important, so the
     * <= comparison accepts foreground (100) and foreground-service (125) processes. Anything less
     * important is logged and treated as background.
     */
    public static boolean isProcessForeground(Context context, int uid, int pid) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            int size = runningAppProcesses.size();
            for (int i = 0; i < size; i++) {
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = runningAppProcesses.get(i);
                if (runningAppProcessInfo.pid == pid && runningAppProcessInfo.uid == uid) {
                    if (runningAppProcessInfo.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE) {
                        return true;
                    }
                    LogUtil2.e("SwipeStatic", "false: now importance" + runningAppProcessInfo.importance);
                }
            }
        }
        return false;
    }

    /**
     * An empty value becomes "4", and "4" becomes "1"; other values such as "2" pass through
     * unchanged.
     */
    public static String mapLegacyCardType(String cardType) {
        if (TextUtils.isEmpty(cardType)) {
            cardType = "4";
        } else if (TextUtils.equals(cardType, "4")) {
            cardType = "1";
        }
        return cardType;
    }
}
