/*
 * Static launchers used by the swipe screen: web pages, deep links, card-opening flows, credential
 * screens and system settings. Most entry points first call prepareNavigation. On NewSwipeActivity
 * it stops fingerprint auth and restarts the refresh timer. When the device is locked it dismisses
 * the keyguard, and it sets the shared hasLaunched flag. Wallet links, matched on both scheme and
 * host, go through ARouter postcards with each query parameter copied as a string extra. Other
 * URIs become plain Intents carrying only the data URI, resolved by the system. Most launch
 * failures are caught and logged rather than propagated.
 */
package com.vivo.pay.swipe.utils;

import app.device.CardErrorHandler;
import app.res.ids2.ColorResIds;
import app.swipe.bridge.DoubleClickHandler;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.helpers.CommonHelpers;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.PackageUtils;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.lifecycle.FingerCycle;

import java.util.Set;

public class StartActUtils {

    /**
     * Set to true by prepareActivity, type 7 of openNfcCardByType and the two credential
     * launchers. Nothing in this class sets it back to false.
     */
    public static boolean hasLaunched = false;

    /**
     * isPermission gates only the keyguard dismissal. Stopping fingerprint auth, restarting the
     * timer (600000 ms, ten minutes) and setting hasLaunched happen regardless.
     */
    private static void prepareActivity(Activity activity, boolean isPermission) {
        if (activity instanceof NewSwipeActivity) {
            FingerCycle fingerCycle = ((NewSwipeActivity) activity).getFingerCycle();
            if (fingerCycle != null) {
                fingerCycle.stopFingerAuth();
            }
            ((NewSwipeActivity) activity).restartFreshTimer(600000L);
        }
        if (isPermission && DeviceUtils.isLockScreen(activity)) {
            ScreenLockManager.dismissKeyguard(activity);
        }
        hasLaunched = true;
    }

    /**
     * LogisticsCenter.completion resolves the postcard's path against ARouter's route table. Any
     * exception, such as an unregistered path, is reported as false, so callers can fall back to a
     * plain Intent.
     */
    public static boolean completePostcard(Postcard postcard) {
        boolean isComplete = false;
        try {
            LogisticsCenter.completion(postcard);
            isComplete = true;
        } catch (Exception e) {
            //ignore
        }
        return isComplete;
    }

    /**
     * Returns "" when data or key is null, or when the lookup throws, for example on a
     * non-hierarchical URI. Otherwise it returns the raw query value, which is null when the key
     * is absent.
     */
    public static String getDeepLinkParam(Uri data, String key) {
        String param = "";
        if (data != null && key != null) {
            try {
                param = data.getQueryParameter(key);
                if (TextUtils.isEmpty(param)) {
                    TextUtils.isEmpty(data.getQueryParameter("web_url"));
                }
            } catch (Exception e) {
                LogUtil2.e("StartActUtils", "getDeepLinkParam error : " + e.getMessage());
            }
        }
        return param;
    }

    public static String getIgParam(Uri uri) {
        return getDeepLinkParam(uri, "ig");
    }

    /**
     * With the wallet package installed, the list screen is opened through startUri. Otherwise the
     * keyguard is dismissed before the install dialog is shown.
     */
    public static void openMelmeRa(Activity activity) {
        if (PackageUtils.getInstance().isApkInstalled(BaseApplication.getInstance(), "com.vivo.wallet")) {
            startUri(activity, "vivowallet://com.vivo.wallet/melmera/MelmeRaListActivity");
        } else {
            ScreenLockManager.dismissKeyguard(activity);
            CommonHelpers.showInstallWalletDialog(activity);
        }
    }

    /**
     * Unlike startUriWithFlags, this path checks completePostcard first, so an unregistered wallet
     * route falls through to the generic Intent instead of failing. It also ignores
     * DoubleClickHandler and the ig parameter.
     */
    public static void startDeepLink(String uriStr, Activity activity) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(uriStr)) {
            return;
        }
        Uri uri = Uri.parse(uriStr);
        String host = uri.getHost();
        String scheme = uri.getScheme();

        // Preparation runs outside the try, so its side effects stay in place even when the launch
        // that follows fails.
        prepareNavigation(activity);
        try {
            if (TextUtils.equals(host, "com.vivo.wallet") && TextUtils.equals(scheme, "vivowallet")) {
                Postcard postcard = ARouter.getInstance().build(uri.getPath());
                if (completePostcard(postcard)) {
                    Set<String> names = uri.getQueryParameterNames();
                    if (names != null && names.size() > 0) {
                        for (String name : names) {
                            postcard.withString(name, uri.getQueryParameter(name));
                        }
                    }
                    postcard.navigation(activity);
                    recordRouting(false, false, uri);
                    return;
                }
            }
            // Reached for non-wallet links and for wallet links whose path has no ARouter route.
            // The Intent sets no action or component, so resolution depends only on the URI.
            Intent intent = new Intent();
            intent.setData(Uri.parse(uriStr));
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil2.e("StartActUtils", "start activity failed " + e.getMessage());
        }
    }

    /**
     * clickAction "1" opens webUrl in the shared web activity and "2" fires it as a URI Intent.
     * Any other value launches nothing, although prepareNavigation has already run.
     */
    public static void handleClickAction(final Activity activity, String clickAction, String webUrl) {
        if (TextUtils.isEmpty(clickAction) || TextUtils.isEmpty(webUrl)) {
            return;
        }
        prepareNavigation(activity);
        switch (clickAction) {
            case "1":
                ARouter.getInstance().build("/common/base_web_activity")
                       .withString("web_url", webUrl)
                       .navigation(activity);
                break;
            case "2":
                try {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(webUrl));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    LogUtil2.i("StartActUtils", "setOnClickListener " + e.getMessage());
                }
                break;
            default:
        }
    }

    /**
     * Uses the same web route as clickAction "1". Exceptions from both the preparation and the
     * navigation are logged inside the try.
     */
    public static void openH5(String webUrl, Activity activity) {
        if (TextUtils.isEmpty(webUrl)) {
            return;
        }
        if (activity == null) {
            return;
        }
        try {
            prepareNavigation(activity);
            ARouter.getInstance().build("/common/base_web_activity")
                   .withString("web_url", webUrl)
                   .navigation(activity);
        } catch (Exception e) {
            LogUtil2.e("StartActUtils", "open h5 failed " + e.getMessage());
        }
    }

    public static void prepareNavigation(Activity activity) {
        prepareActivity(activity, true);
    }

    public static void recordRouting(boolean isOpen, boolean isWallet, Uri uri) {
        // 空实现
    }

    /**
     * Type 1 treats link as a web URL and type 2 as a deep link. Other types are ignored without
     * preparing the activity.
     */
    public static void routeByType(Activity activity, int type, String link) {
        if (type == 1) {
            StartActUtils.openH5(link, activity);
        } else if (type == 2) {
            StartActUtils.startDeepLink(link, activity);
        }
    }

    /**
     * Prepares the activity when the context is one, and never adds the new-task and clear-task
     * flags.
     */
    public static void startUri(Context context, String uriStr) {
        startUriWithPrepare(context, uriStr, false);
    }

    /**
     * Does not call prepareNavigation; startUriWithPrepare adds that step for Activity contexts.
     */
    public static void startUriWithFlags(Context context, String uriStr, boolean newTask) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(uriStr)) {
            return;
        }
        Uri uri = Uri.parse(uriStr);
        String host = uri.getHost();
        String scheme = uri.getScheme();
        try {
            // The ARouter route is taken only when DoubleClickHandler.isSecurityEnabled is true
            // and the scheme and host both match. Otherwise even wallet links are sent as a plain
            // Intent.
            if (DoubleClickHandler.isSecurityEnabled() && TextUtils.equals(host, "com.vivo.wallet") && TextUtils.equals(scheme, "vivowallet")) {
                Postcard postcard = ARouter.getInstance().build(uri.getPath());
                Set<String> names = uri.getQueryParameterNames();
                if (names != null && names.size() > 0) {
                    for (String name : names) {
                        postcard.withString(name, uri.getQueryParameter(name));
                    }
                }
                // An ig value of "1" sets greenChannel, which in ARouter skips interceptors. The
                // ig parameter itself has already been copied as an extra above.
                if ("1".equals(getIgParam(uri))) {
                    postcard.greenChannel();
                }
                // With newTask, the existing task is cleared and the target starts as the root of
                // a new task.
                if (newTask) {
                    postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                postcard.navigation(context);
                recordRouting(false, false, uri);
            } else {
                Intent intent = new Intent();
                intent.setData(Uri.parse(uriStr));
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } catch (Exception e) {
            LogUtil2.e("StartActUtils", "start activity failed " + e.getMessage());
        }
    }

    /**
     * Preparation happens before the launch, so even an empty uriStr, rejected later, still
     * triggers the NewSwipeActivity and keyguard steps.
     */
    public static void startUriWithPrepare(Context context, String uriStr, boolean newTask) {
        if (context instanceof Activity) {
            prepareNavigation((Activity) context);
        }
        startUriWithFlags(context, uriStr, newTask);
    }

    /**
     * There is no try/catch here, so if nothing handles the custom action, the exception reaches
     * the caller after preparation has already run.
     */
    public static void startTempSecurity(Activity activity) {
        if (activity == null) {
            return;
        }
        prepareNavigation(activity);
        Intent tempSecurityIntent = new Intent();
        tempSecurityIntent.setAction("android.intent.vivo.VivoTempSecurity");
        // The request code identifies this result in the caller's onActivityResult.
        activity.startActivityForResult(tempSecurityIntent, NewSwipeActivity.REQUEST_TEMP_SECURITY);
    }

    /**
     * Failures such as a missing settings activity are logged. Preparation has already taken
     * effect.
     */
    public static void openLocationSettings(Activity activity) {
        prepareNavigation(activity);
        try {
            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil2.e("StartActUtils", "startLocationSetting error = " + e);
        }
    }

    /**
     * Returns true when type maps to a launch and false otherwise. The mapping is: 1 bus card
     * selection, 2 Mifare guidance, 3 bank card list, 4 eID guidance, 5 car key brand selection, 7
     * campus card guidance. prepareNavigation has already run even for an unmapped type.
     */
    public static boolean openNfcCardByType(Activity activity, int type, String lbSource) {
        prepareNavigation(activity);
        switch (type) {
            case 1:
                Postcard postcard = ARouter.getInstance().build("/nfc/selectbuscardactivityforswipe")
                                           .withString("nfc_source_page", "11")
                                           .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                           .greenChannel();
                // Only when lbSource is "10" is CardErrorHandler.handle called with the bus card
                // color id and lb_from added to the postcard.
                if ("10".equals(lbSource)) {
                    CardErrorHandler.handle(ColorResIds.BUS_CARD);
                    postcard.withString("lb_from", "11");
                }
                postcard.navigation(activity);
                return true;
            case 2:
                // This is an explicit component in another package. startActivity is not wrapped,
                // so a missing component throws to the caller.
                Intent mifareIntent = new Intent();
                mifareIntent.setComponent(new ComponentName("com.vivo.nfcbaseapp", "com.vivo.pay.mifare.activity.MifareGuidanceActivity"));
                mifareIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mifareIntent.putExtra("nfc_source_page", "11");
                mifareIntent.putExtra("extra.direct.open.card.at.guidance", true);
                activity.startActivity(mifareIntent);
                return true;
            case 3:
                Postcard postcardCardList = ARouter.getInstance().build("/nfc_bankcard/cardlist_activity")
                                                   .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                                   .withString("nfc_source_page", "11")
                                                   .withString("activity_type", "1")
                                                   .withString("EXTRA_KEY_SWIPE_ADD_CARD", "1");
                // Same lbSource handling as type 1, but with the bank card color id. greenChannel
                // is applied on the line that navigates.
                if ("10".equals(lbSource)) {
                    CardErrorHandler.handle(ColorResIds.BANK_CARD);
                    postcardCardList.withString("lb_from", "11");
                }
                postcardCardList.greenChannel().navigation(activity);
                return true;
            case 7:
                if (DeviceUtils.isLockScreen(activity)) {
                    ScreenLockManager.dismissKeyguard(activity);
                }
                ARouter.getInstance().build("/campus/CampusCardGuidanceActivity")
                       .withBoolean("campus.extra.to.support.campus", true)
                       .greenChannel()
                       .navigation(activity);
                hasLaunched = true;
                return true;
            case 5:
                ARouter.getInstance().build("/carkey/CarKeySelectBrandActivity")
                       .navigation(activity);
                return true;
            case 4:
                Intent goEidIntent = new Intent();
                goEidIntent.setComponent(new ComponentName("com.vivo.nfcbaseapp", "com.vivo.pay.eid.activity.EidDirectGuidanceActivityForSwipe"));
                goEidIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                goEidIntent.putExtra("nfc_source_page", "11");
                activity.startActivity(goEidIntent);
                return true;
            default:
                return false;
        }
    }

    /**
     * Unlike most launchers in this class, it neither prepares the activity nor sets hasLaunched.
     * Failures are logged.
     */
    public static void openScreenLockSettings(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$FingerpintAndFaceSettingsActivity"));
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil2.e("StartActUtils", "startScreenLockSetting: " + e);
        }
    }

    /**
     * Uses the same type mapping as openNfcCardByType, except that type 7 is absent and returns
     * false. Every launch adds FLAG_ACTIVITY_NEW_TASK, and bus cards use the /nfc/b/ route.
     */
    public static boolean openNfcCardNewTask(Activity activity, int type, String lbSource) {
        prepareNavigation(activity);
        switch (type) {
            case 1:
                Postcard postcard = ARouter.getInstance().build("/nfc/b/selectbuscardactivity")
                                           .withString("nfc_source_page", "11")
                                           .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                                           .greenChannel();
                if ("10".equals(lbSource)) {
                    CardErrorHandler.handle(ColorResIds.BUS_CARD);
                    postcard.withString("lb_from", "11");
                }
                postcard.navigation(activity);
                return true;
            case 2:
                Intent mifareIntent = new Intent();
                mifareIntent.setComponent(new ComponentName("com.vivo.nfcbaseapp", "com.vivo.pay.mifare.activity.MifareGuidanceActivity"));
                mifareIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mifareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mifareIntent.putExtra("nfc_source_page", "11");
                mifareIntent.putExtra("extra.direct.open.card.at.guidance", true);
                activity.startActivity(mifareIntent);
                return true;
            case 3:
                Postcard postcardCardList = ARouter.getInstance().build("/nfc_bankcard/cardlist_activity")
                                   .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                                   .withString("nfc_source_page", "11")
                                   .withString("activity_type", "1")
                                   .withString("EXTRA_KEY_SWIPE_ADD_CARD", "1");
                    if ("10".equals(lbSource)) {
                        CardErrorHandler.handle(ColorResIds.BANK_CARD);
                        postcardCardList.withString("lb_from", "11");
                    }
                    postcardCardList.greenChannel().navigation(activity);
                return true;
            case 5:
                ARouter.getInstance().build("/carkey/CarKeySelectBrandActivity")
                       .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                       .navigation(activity);
                return true;
            case 4:
                Intent goEidIntent = new Intent();
                goEidIntent.setComponent(new ComponentName("com.vivo.nfcbaseapp", "com.vivo.pay.eid.activity.EidDirectGuidanceActivityForSwipe"));
                goEidIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                goEidIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                goEidIntent.putExtra("nfc_source_page", "11");
                activity.startActivity(goEidIntent);
                return true;
            default:
                return false;
        }
    }

    /**
     * The launch is not wrapped in a try/catch, so an unresolved action throws after preparation.
     */
    public static void openWhiteCardIntro(Activity activity) {
        prepareNavigation(activity);
        Intent intent = new Intent();
        intent.setAction("vivo.intent.action.WHITE_CARD_INTRO");
        intent.putExtra("cardSource", "3");
        activity.startActivity(intent);
    }

    /**
     * Request code 201 is also used by openConfirmCredential, so onActivityResult cannot tell the
     * two apart by code alone. hasLaunched is set even when the start fails.
     */
    public static void openSetNewPassword(Activity activity) {
        try {
            Intent mIntent = new Intent();
            mIntent.setAction("android.app.action.SET_NEW_PASSWORD");
            mIntent.putExtra("confirm_password", true);
            activity.startActivityForResult(mIntent, 201);
        } catch (Exception e) {
            LogUtil2.e("StartActUtils", "start activity error");
        }
        hasLaunched = true;
    }

    /**
     * Unlike openSetNewPassword, this launch has no try/catch and no prepareNavigation.
     */
    public static void openConfirmCredential(Activity activity) {
        Intent intent = new Intent();
        intent.setAction("android.app.action.CONFIRM_DEVICE_CREDENTIAL");
        activity.startActivityForResult(intent, 201);
        hasLaunched = true;
    }

    /**
     * A missing settings activity would throw to the caller, because nothing here catches it.
     */
    public static void openSettings(Activity activity) {
        prepareNavigation(activity);
        Intent intent = new Intent("android.settings.SETTINGS");
        activity.startActivity(intent);
    }

    /**
     * A null bundle just sends the action with no extras. A non-null bundle has its extras copied
     * onto the intent.
     */
    public static void openMelmeRaSetting(Activity activity, Bundle bundle) {
        prepareNavigation(activity);
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setAction("vivo.intent.action.NFC_BASEAPP_CARD_BAG_SETTING");
        activity.startActivity(intent);
    }
}
