/*
 * Routes show and dismiss commands, each keyed by a dialog-type string and carrying a Bundle of
 * options, to the NFC help dialogs. The single shared instance holds the last dialog built for
 * each type it draws itself, so a later command can close it or replace it. Five types are passed
 * on to NoticeDialogController, which first loads their resources asynchronously and shows nothing
 * if loading fails. The no-remind and not-supported dialogs are built here as overlay windows, and
 * their button clicks and dismissals are reported to VivoNfcAdapter2 on a pool thread.
 */
package com.vivo.nfc;

import mifare.res.ids.StyleIds;
import app.core.thread.MainThreadPoster;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.torviria.widget.dialog.VDialogBuilder;
import com.torviria.widget.dialog.DialogUtils;
import com.vivo.nfc.view.OpenShareDisclaimerDialog;
import com.vivo.nfc.view.ConfirmConnectDialog;
import com.vivo.nfc.view.ConfirmConnectToWifiNetworkDialog;
import com.vivo.nfc.view.NoticeDialogController;
import com.vivo.nfc.view.BeamShareDialog;
import com.vivo.nfc.view.SelectShareFeatureDialog;
import com.vivo.nfc.view.WalletDownloadDialog;
import com.vivo.nfc.view.WalletDownloadDialog2;
import com.vivo.pay.base.common.bean.NfcHelpResourceBean;
import com.vivo.pay.base.common.util.LogUtil2;

public class NfcHelpDialogManager {

    /**
     * Each field below keeps the last dialog created for its type. A show call closes it if it is
     * still showing and then overwrites it. Dismiss helpers check it for null and for showing, and
     * never reset it, so a closed dialog stays referenced until the next show.
     */
    private WalletDownloadDialog2 walletDownloadDialog;
    private WalletDownloadDialog sapientialLifeDialog;
    private SelectShareFeatureDialog selectShareFeatureDialog;
    private BeamShareDialog beamShareDialog;
    private ConfirmConnectDialog confirmConnectDialog;
    private ConfirmConnectToWifiNetworkDialog confirmWifiDialog;
    private OpenShareDisclaimerDialog disclaimerDialog;
    private Dialog notSupportShareDialog;
    private Dialog noRemindDialog;

    /**
     * Private so that the holder class below creates the only instance. The log line is written
     * once per process, when that instance is created.
     */
    private NfcHelpDialogManager() {
        LogUtil2.d("NfcHelpDialogManager", "new NfcHelpDialogManager");
    }


    /**
     * The JVM initialises SingletonHolder on the first call here, so the instance is built lazily
     * and only once, even if several threads make that first call together.
     */
    public static NfcHelpDialogManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        static NfcHelpDialogManager instance = new NfcHelpDialogManager();
    }

    // Returns 1 for a known dialog type, -1 otherwise.
    public int checkDialogType(String dialogType) {
        // Switching on a null String throws NullPointerException, so callers must pass a non-null
        // type. The fourteen labels are the same set handled by showDialogByType. The dismiss
        // switch has no label for the select-share type and only logs it.
        switch (dialogType) {
            case "open_vivo_share_disclaimer_dialog":
            case "first_open_nfc":
            case "sapiential_life":
            case "select_share_feature_dialog":
            case "first_read_card":
            case "wallet_download":
            case "confirm_connect_dialog":
            case "swipe_card":
            case "not_support_nfc_share_dialog":
            case "dismiss_open_vivo_share_disclaimer_dialog":
            case "confirm_connect_wifi_network_dialog":
            case "read_card_interrupt":
            case "beam_share_dialog":
            case "read_card_no_remind_dialog":
                LogUtil2.d("NfcHelpDialogManager", "dialogType exist = " + dialogType);
                return 1;
            default:
                return -1;
        }
    }

    public void handleDialogCommand(Context context, String dialogType, Bundle bundle, String method) {
        // Every extra is read up front, whatever the method. Missing booleans read as false,
        // except is_owner_user, which defaults to true. card_uid and the Wi-Fi config are null
        // when absent, and the name defaults to the empty string. A null bundle throws
        // NullPointerException on this line.
        boolean disposeBackKey = bundle.getBoolean("dispose_back_key", false);
        boolean disposeHomeKey = bundle.getBoolean("dispose_home_key", false);
        boolean disposeTouchOutside = bundle.getBoolean("dispose_touch_outside", false);
        boolean isVivo = bundle.getBoolean("isVivo");
        boolean select = bundle.getBoolean("select", false);
        boolean isSupportCurrentContent = bundle.getBoolean("isSupportCurrentContent", false);
        boolean isWiFiConnected = bundle.getBoolean("isWiFiConnected", false);
        String cardUid = bundle.getString("card_uid");
        boolean isVtouchEmptyData = bundle.getBoolean("is_vtouch_empty_data", false);
        boolean noRemind = bundle.getBoolean("nfc_no_remind", false);
        String wifiConfig = bundle.getString("com.vivo.nfcbaseapp.WIFI_CONFIG_EXTRA");
        String name = bundle.getString("com.vivo.nfcbaseapp.extra.NAME", "");
        boolean buttonCountDown = bundle.getBoolean("button_count_down", false);
        boolean isOwnerUser = bundle.getBoolean("is_owner_user", true);
        // The literal comes first in equals, so a null method skips both branches and reaches the
        // log branch below. "dissDialog" must match exactly, or the command is only logged.
        if ("showDialog".equals(method)) {
            // method is passed along but showDialogByType never reads it. Only the extras that a
            // given type's show method takes have any effect.
            showDialogByType(context, dialogType, method, disposeBackKey, disposeHomeKey, disposeTouchOutside, noRemind, buttonCountDown, isOwnerUser, isVtouchEmptyData, isVivo, select, isSupportCurrentContent, isWiFiConnected, cardUid, name, wifiConfig);
        } else if ("dissDialog".equals(method)) {
            dismissDialog(dialogType);
        } else {
            LogUtil2.d("NfcHelpDialogManager", "can't deal with method: " + method);
        }
    }

    private void showDialogByType(Context context, String dialogType, String method, boolean disposeBackKey, boolean disposeHomeKey, boolean disposeTouchOutside, boolean noRemind, boolean buttonCountDown, boolean isOwnerUser, boolean isVtouchEmptyData, boolean isVivo, boolean select, boolean isSupportCurrentContent, boolean isWiFiConnected, String cardUid, String name, String wifiConfig) {
        switch (dialogType) {
            case "sapiential_life":
                showSapientialLifeDialog(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, isVtouchEmptyData, isOwnerUser);
                return;
            case "read_card_no_remind_dialog":
                showNoRemindDialog(cardUid, context, disposeBackKey, disposeHomeKey, disposeTouchOutside, isOwnerUser);
                return;
            case "confirm_connect_dialog":
                showConfirmConnectDialog(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, name, isOwnerUser);
                return;
            case "beam_share_dialog":
                showBeamShareDialog(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, isOwnerUser);
                return;
            case "confirm_connect_wifi_network_dialog":
                showConfirmConnectWifiNetworkDialog(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, wifiConfig, isOwnerUser);
                return;
            case "select_share_feature_dialog":
                showSelectShareFeatureDialog(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, isVivo, select, isSupportCurrentContent, isWiFiConnected, isOwnerUser);
                return;

            case "open_vivo_share_disclaimer_dialog":
                showDisclaimerDialog(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, isOwnerUser);
                return;
            // This type closes the select-share dialog and shows nothing, under both the show and
            // the dismiss method. The disclaimer dialog itself is closed through its own type in
            // dismissDialog.
            case"dismiss_open_vivo_share_disclaimer_dialog":
                dismissSelectShareFeatureDialog();
                return;
            case "first_open_nfc":
                showFirstOpenNfcActivity(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, dialogType, isOwnerUser);
                return;
            case "not_support_nfc_share_dialog":
                showNotSupportNfcShareDialog(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, isOwnerUser);
                return;
            case "first_read_card":
                showFirstCardReadNotice(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, noRemind, dialogType, buttonCountDown, isOwnerUser);
                return;
            case "wallet_download":
                showWalletDownloadDialog(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, isOwnerUser);
                return;
            case "swipe_card":
                showSwipeCardDialog(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, dialogType, buttonCountDown, isOwnerUser);
                return;
            case "read_card_interrupt":
                showReadCardInterruptDialog(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, dialogType, isOwnerUser);
                return;
            default:
                LogUtil2.d("NfcHelpDialogManager", "dialogType not found ,dialogType = " + dialogType);
        }
    }


    private void showDisclaimerDialog(Context context, boolean disposeBackKey, boolean disposeHomeKey, boolean disposeTouchOutside, boolean isOwnerUser) {
        // The old dialog is closed before the field is overwritten. Otherwise the earlier dialog
        // would lose its only reference here and could never be dismissed by a later command.
        dismissDisclaimerDialog();
        disclaimerDialog = new OpenShareDisclaimerDialog(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, isOwnerUser);
        // A global flag on DialogUtils is set just before each of the custom dialog classes is
        // shown. It is never reset in this class, so it stays true after the first such show.
        DialogUtils.setFloating(true);
        disclaimerDialog.showDialog();
    }

    private void showFirstOpenNfcActivity(Context context, boolean disposeBackKey, boolean disposeHomeKey, boolean disposeTouchOutside, String dialogType, boolean isOwnerUser) {
        // The context is checked before the asynchronous load because the callback captures it and
        // hands it to NoticeDialogController later.
        if (context == null) {
            LogUtil2.e("NfcHelpDialogManager", "showFirstOpenNfcActivity context is null");
            return;
        }
        // The anonymous callback captures all of the flags, so the notice is shown with the values
        // this command carried, whenever the resource arrives. If loading fails, only a log line
        // is written and no dialog appears.
        NoticeDialogController.loadDialogResource(context, dialogType, new NoticeDialogController.DialogResourceCallback() {
            @Override
            public void onResourceLoaded(NfcHelpResourceBean bean) {
                NoticeDialogController.getInstance().showFirstOpenNfcNotice(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, dialogType, bean, isOwnerUser);
            }

            @Override
            public void onResourceFailed() {
                LogUtil2.d("NfcHelpDialogManager", "onFail : activity finish");
            }
        });
    }


    private void showConfirmConnectWifiNetworkDialog(Context context, boolean disposeBackKey, boolean disposeHomeKey, boolean disposeTouchOutside, String wifiConfig, boolean isOwnerUser) {
        LogUtil2.d("NfcHelpDialogManager", "showConfirmConnectWifiNetworkDialog");
        dismissConfirmWifiDialog();
        // wifiConfig is handed to the dialog unparsed. It is null when the bundle had no Wi-Fi
        // config extra.
        confirmWifiDialog = new ConfirmConnectToWifiNetworkDialog(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, wifiConfig, isOwnerUser);
        DialogUtils.setFloating(true);
        confirmWifiDialog.showDialog();
    }

    /**
     * Same load-then-show pattern as the first-open notice. The interrupt notice is owned and
     * dismissed by NoticeDialogController, not by a field here.
     */
    private void showReadCardInterruptDialog(Context context, boolean disposeBackKey, boolean disposeHomeKey, boolean disposeTouchOutside, String dialogType, boolean isOwnerUser) {
        if (context == null) {
            LogUtil2.e("NfcHelpDialogManager", "showReadCardInterruptDialog context is null");
            return;
        }
        NoticeDialogController.loadDialogResource(context, dialogType, new NoticeDialogController.DialogResourceCallback() {
            @Override
            public void onResourceLoaded(NfcHelpResourceBean bean) {
                NoticeDialogController.getInstance().showReadCardInterruptNotice(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, dialogType, bean, isOwnerUser);
            }

            @Override
            public void onResourceFailed() {
                LogUtil2.d("NfcHelpDialogManager", "onFail : activity finish");
            }
        });
    }

    private void showBeamShareDialog(Context context, boolean disposeBackKey, boolean disposeHomeKey, boolean disposeTouchOutside, boolean isOwnerUser) {
        LogUtil2.d("NfcHelpDialogManager", "showBeamShareDialog");
        // BeamShareDialog has its own show, check and dismiss method names (showDialog4,
        // isShowing2, dismissDialog5). A change to its API must be mirrored here and in
        // dismissBeamShareDialog.
        dismissBeamShareDialog();
        beamShareDialog = new BeamShareDialog(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, isOwnerUser);
        DialogUtils.setFloating(true);
        beamShareDialog.showDialog4();
    }

    private void showConfirmConnectDialog(Context context, boolean disposeBackKey, boolean disposeHomeKey, boolean disposeTouchOutside, String name, boolean isOwnerUser) {
        LogUtil2.d("NfcHelpDialogManager", "showConfirmConnectDialog");
        // Uses the variant that does not log a missing dialog, because on the first show the field
        // is still null.
        dismissConfirmConnectDialogQuietly();
        confirmConnectDialog = new ConfirmConnectDialog(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, name, isOwnerUser);
        DialogUtils.setFloating(true);
        confirmConnectDialog.showDialog();
    }

    private void showFirstCardReadNotice(Context context, boolean disposeBackKey, boolean disposeHomeKey, boolean disposeTouchOutside, boolean noRemind, String dialogType, boolean buttonCountDown, boolean isOwnerUser) {
        if (context == null) {
            LogUtil2.e("NfcHelpDialogManager", "showFirstCardReadNotice context is null");
            return;
        }
        // noRemind and buttonCountDown are passed only to this notice. buttonCountDown is shared
        // with the swipe-card notice.
        NoticeDialogController.loadDialogResource(context, dialogType, new NoticeDialogController.DialogResourceCallback() {
            @Override
            public void onResourceLoaded(NfcHelpResourceBean bean) {
                NoticeDialogController.getInstance().showFirstCardReadNotice(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, noRemind, dialogType, bean, buttonCountDown, isOwnerUser);
            }

            @Override
            public void onResourceFailed() {
                LogUtil2.d("NfcHelpDialogManager", "onFail : activity finish");
            }
        });
    }

    private void showNoRemindDialog(String uid, Context context, boolean disposeBackKey, boolean disposeHomeKey, boolean disposeTouchOutside, boolean isOwnerUser) {
        LogUtil2.i("NfcHelpDialogManager", "uid = " + uid + "--- disposeBackKey = " + disposeBackKey + "--- disposeHomeKey = " + disposeHomeKey + "--- disposeTouchOutside = " + disposeTouchOutside);
        // The no-remind dialog is built with VDialogBuilder, not a custom dialog class, and is
        // configured step by step below. Each button handler posts its adapter call through
        // MainThreadPoster.executeOnPool, so the click returns without waiting for the report.
        VDialogBuilder builder = new VDialogBuilder(context, -1);
        builder.applyTitleResId(StyleIds.noRemindTitle);
        builder.applyMessageResId(StyleIds.noRemindMessage);
        // The positive and neutral buttons both send event 13 with the card uid, using codes 6 and
        // 7. The uid is null if the bundle had no card_uid.
        builder.applyPositiveButtonResId(StyleIds.noRemindThisCardButton, (dialog, which) -> {
            LogUtil2.d("NfcHelpDialogManager", "仅对此张卡片免打扰：" + uid);
            MainThreadPoster.executeOnPool(() -> VivoNfcAdapter2.getInstance().setNfcDialogClickWithData(13, 6, uid));
        });
        builder.applyNeutralButtonResId(StyleIds.noRemindAllCardsButton, (dialog, which) -> {
            LogUtil2.d("NfcHelpDialogManager", "对所有卡片免打扰：" + uid);
            MainThreadPoster.executeOnPool(() -> VivoNfcAdapter2.getInstance().setNfcDialogClickWithData(13, 7, uid));
        });
        // The cancel button reports code 2 without the uid. Closing the dialog also fires the
        // dismiss listener set below, so a cancel click sends two reports.
        builder.applyNegativeButtonResId(StyleIds.cancelButton, (dialog, which) -> {
            MainThreadPoster.executeOnPool(() -> VivoNfcAdapter2.getInstance().setNfcDialogClick(13, 2));
        });
        // The previous dialog is closed before the field is replaced. Its own dismiss listener
        // still runs, so replacing a visible no-remind dialog reports a dismissal for the old one.
        dismissNoRemindDialog();
        noRemindDialog = builder.create();
        // Dialog.create() builds the dialog right away, so the window fetched below is set up
        // before its type and flags are changed and before show().
        noRemindDialog.create();
        // The listener fires on every close path: a button click, an outside touch when allowed,
        // dismissNoRemindDialog, or replacement by a newer dialog. Each close reports
        // dismissWalletDialog(13) on a pool thread.
        noRemindDialog.setOnDismissListener(dialog -> MainThreadPoster.executeOnPool(() -> VivoNfcAdapter2.getInstance().dismissWalletDialog(13)));
        Window window = noRemindDialog.getWindow();
        if (window != null) {
            // Extra window flags are applied only for non-owner users, before the window type is
            // set.
            if (!isOwnerUser) {
                NfcUtil.getInstance().setAllUserWindowsFlags(window);
            }
            // With the overlay window type, the dialog can be shown from a non-activity context.
            // Android allows such windows only when the app holds the overlay permission.
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            if (disposeHomeKey) NfcUtil.setHomeKeyDispatchedFlag(window.getAttributes());
        }
        if (disposeBackKey) {
            // Only KEYCODE_BACK is consumed, on both key down and key up, so back neither cancels
            // nor dismisses the dialog. All other keys return false and keep their default
            // handling.
            noRemindDialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LogUtil2.i("NfcHelpDialogManager", "KEYCODE_BACK");
                    return true;
                }
                return false;
            });
        }
        // The flag is passed straight through, so true lets a touch outside cancel the dialog.
        // This is the opposite of disposeBackKey, where true blocks the key.
        noRemindDialog.setCanceledOnTouchOutside(disposeTouchOutside);
        noRemindDialog.show();
        // The show event is reported on the calling thread right after show(), unlike the click
        // and dismiss reports, which go to the pool.
        VivoNfcAdapter2.getInstance().setNfcDialogShowEvent(13);
        LogUtil2.d("NfcHelpDialogManager", "showNoRemindDialog show");
    }

    /**
     * Same construction as the no-remind dialog, but with a single confirm button. Its events use
     * id 17, and no show event is reported.
     */
    private void showNotSupportNfcShareDialog(Context context, boolean disposeBackKey, boolean disposeHomeKey, boolean disposeTouchOutside, boolean isOwnerUser) {
        LogUtil2.i("NfcHelpDialogManager", "disposeBackKey = " + disposeBackKey + "--- disposeHomeKey = " + disposeHomeKey + "--- disposeTouchOutside = " + disposeTouchOutside + "--- isOwnerUser = " + isOwnerUser);
        VDialogBuilder builder = new VDialogBuilder(context, -1);
        builder.applyTitleResId(StyleIds.notSupportNfcShareTitle);
        builder.applyMessageResId(StyleIds.notSupportNfcShareMessage);
        // The only button is set as the negative button. Clicking it reports (17, 1), then the
        // dismiss listener reports dismissWalletDialog(17).
        builder.applyNegativeButtonResId(StyleIds.confirmButton, (dialog, which) -> {
            MainThreadPoster.executeOnPool(() -> VivoNfcAdapter2.getInstance().setNfcDialogClick(17, 1));
        });
        dismissNotSupportShareDialog();
        notSupportShareDialog = builder.create();
        notSupportShareDialog.create();
        notSupportShareDialog.setOnDismissListener(dialog -> MainThreadPoster.executeOnPool(() -> VivoNfcAdapter2.getInstance().dismissWalletDialog(17)));
        Window window = notSupportShareDialog.getWindow();
        if (window != null) {
            if (!isOwnerUser) {
                NfcUtil.getInstance().setAllUserWindowsFlags(window);
            }
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            if (disposeHomeKey) NfcUtil.setHomeKeyDispatchedFlag(window.getAttributes());
        }
        if (disposeBackKey) {
            notSupportShareDialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LogUtil2.i("NfcHelpDialogManager", "KEYCODE_BACK");
                    return true;
                }
                return false;
            });
        }
        notSupportShareDialog.setCanceledOnTouchOutside(disposeTouchOutside);
        notSupportShareDialog.show();
        LogUtil2.d("NfcHelpDialogManager", "mNotSupportNfcShareDialog show");
    }

    private void showSelectShareFeatureDialog(Context context, boolean disposeBackKey, boolean disposeHomeKey, boolean disposeTouchOutside, boolean isVivo, boolean select, boolean isSupportCurrentContent, boolean isWiFiConnected, boolean isOwnerUser) {
        // Inline version of dismissSelectShareFeatureDialog, with a log line added. The old
        // instance is closed before a new one is built from this command's flags.
        if (selectShareFeatureDialog != null && selectShareFeatureDialog.isShowing()) {
            LogUtil2.d("NfcHelpDialogManager", "mSelectShareFeatureDialog is dismiss ");
            selectShareFeatureDialog.dismiss();
        }
        selectShareFeatureDialog = new SelectShareFeatureDialog(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, isVivo, select, isSupportCurrentContent, isWiFiConnected, isOwnerUser);
        DialogUtils.setFloating(true);
        selectShareFeatureDialog.showDialog();
    }

    private void showSapientialLifeDialog(Context context, boolean disposeBackKey, boolean disposeHomeKey, boolean disposeTouchOutside, boolean isVtouchEmptyData, boolean isOwnerUser) {
        if (context == null) {
            LogUtil2.e("NfcHelpDialogManager", "showSapientialLifeDialog context is null");
            return;
        }
        // The try covers the dismiss, the construction and the show, so a failure in any of them
        // is only logged and no dialog appears. The click handler runs later, outside this try.
        try {
            dismissSapientialLifeDialog();
            // getVhomeNfcVersion runs on every show, so a package installed or updated between
            // shows is picked up. The version is 0 when it cannot be read.
            sapientialLifeDialog = new WalletDownloadDialog(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, isVtouchEmptyData, getVhomeNfcVersion(context), isOwnerUser, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        // Positive reports adapter event (8, 1) and then opens the market page for
                        // com.vivo.vhome. NEW_TASK is required because the context may not be an
                        // activity. If no market app is installed, startActivity throws inside the
                        // click handler, outside the surrounding try.
                        case DialogInterface.BUTTON_POSITIVE:
                            reportSapientialLifePositive();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.vivo.vhome"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            break;
                        // The negative report runs synchronously on the click thread, unlike the
                        // pooled reports of the no-remind dialog.
                        case DialogInterface.BUTTON_NEGATIVE:
                            reportSapientialLifeNegative();
                            break;
                        // Any other button value, such as BUTTON_NEUTRAL (-3), is only logged.
                        default:
                            LogUtil2.d("NfcHelpDialogManager", "tag : " + which);
                    }
                }
            });
            DialogUtils.setFloating(true);
            sapientialLifeDialog.showDialog();
        } catch (Exception e) {
            LogUtil2.e("NfcHelpDialogManager", " error " + e);
        }
    }

    private void showWalletDownloadDialog(Context context, boolean disposeBackKey, boolean disposeHomeKey, boolean disposeTouchOutside, boolean isOwnerUser) {
        if (context == null) {
            LogUtil2.e("NfcHelpDialogManager", "showWalletDownloadDialog context is null");
            return;
        }
        // Unlike the other dialogs built here, this one has no click or dismiss reporting in this
        // class; any such reporting is inside WalletDownloadDialog2.
        dismissWalletDownloadDialog();
        walletDownloadDialog = new WalletDownloadDialog2(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, isOwnerUser);
        DialogUtils.setFloating(true);
        walletDownloadDialog.showDialog();
    }

    private void showSwipeCardDialog(Context context, boolean disposeBackKey, boolean disposeHomeKey, boolean disposeTouchOutside, String dialogType, boolean buttonCountDown, boolean isOwnerUser) {
        if (context == null) {
            LogUtil2.e("NfcHelpDialogManager", "showSwipeCardDialog context is null");
            return;
        }
        // buttonCountDown is the only extra this notice takes beyond the common flags and the
        // type.
        NoticeDialogController.loadDialogResource(context, dialogType, new NoticeDialogController.DialogResourceCallback() {
            @Override
            public void onResourceLoaded(NfcHelpResourceBean bean) {
                NoticeDialogController.getInstance().showSwipeCardNotice(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, dialogType, bean, buttonCountDown, isOwnerUser);
            }

            @Override
            public void onResourceFailed() {
                LogUtil2.d("NfcHelpDialogManager", "onFail : activity finish");
            }
        });
    }

    /**
     * Types drawn by NoticeDialogController are closed through its own dismiss methods. The rest
     * use the field-based helpers below. The select-share type has no case here, so it reaches the
     * default log. The select-share dialog is closed through the disclaimer-dismiss type.
     */
    private void dismissDialog(String dialogType) {
        switch (dialogType) {
            case "first_open_nfc":
                NoticeDialogController.getInstance().dismissFirstOpenNfcNotice();
                return;
            case "open_vivo_share_disclaimer_dialog":
                dismissDisclaimerDialog();
                return;
            case "dismiss_open_vivo_share_disclaimer_dialog":
                dismissSelectShareFeatureDialog();
                return;
            case "confirm_connect_dialog":
                dismissConfirmConnectDialog();
                return;
            case "confirm_connect_wifi_network_dialog":
                dismissConfirmWifiDialog();
                return;
            case "beam_share_dialog":
                dismissBeamShareDialog();
                return;
            case "not_support_nfc_share_dialog":
                dismissNotSupportShareDialog();
                return;
            case "first_read_card":
                NoticeDialogController.getInstance().dismissFirstCardReadNotice();
                return;
            case "read_card_no_remind_dialog":
                dismissNoRemindDialog();
                return;
            case "swipe_card":
                NoticeDialogController.getInstance().dismissSwipeCardNotice();
                return;
            case "read_card_interrupt":
                NoticeDialogController.getInstance().dismissReadCardInterruptNotice();
                return;
            case "wallet_download":
                dismissWalletDownloadDialog();
                return;
            case "sapiential_life":
                dismissSapientialLifeDialog();
                return;
            default:
                LogUtil2.d("NfcHelpDialogManager", "dialogType not found ,dialogType = " + dialogType);
        }

    }

    private void dismissNotSupportShareDialog() {
        // Does nothing if the dialog was never shown or is already closed. dismiss() still fires
        // the listener that reports dismissWalletDialog(17).
        if (notSupportShareDialog != null && notSupportShareDialog.isShowing()) {
            LogUtil2.d("NfcHelpDialogManager", "mNotSupportNfcShareDialog is show , dismiss mNotSupportNfcShareDialog");
            notSupportShareDialog.dismiss();
        }
    }

    private void dismissBeamShareDialog() {
        if (beamShareDialog != null && beamShareDialog.isShowing2()) {
            LogUtil2.d("NfcHelpDialogManager", "mBeamShareDialog is dismiss ");
            beamShareDialog.dismissDialog5();
        }
    }

    private void dismissConfirmWifiDialog() {
        if (confirmWifiDialog != null && confirmWifiDialog.isDialogShowing()) {
            LogUtil2.d("NfcHelpDialogManager", "mConfirmConnectToWifiNetworkDialog is dismiss ");
            confirmWifiDialog.dismissDialog();
        }
    }

    /**
     * Behaves the same as dismissConfirmConnectDialogQuietly, but also logs when no dialog has
     * been created yet. This is the path an explicit dismiss command takes.
     */
    private void dismissConfirmConnectDialog() {
        LogUtil2.d("NfcHelpDialogManager", "dismissConfirmConnectDialog");
        if (confirmConnectDialog != null) {
            if (confirmConnectDialog.isDialogShowing()) {
                confirmConnectDialog.dismissDialog();
                LogUtil2.d("NfcHelpDialogManager", "mConfirmConnectDialog is dismiss ");
            }
        } else {
            LogUtil2.d("NfcHelpDialogManager", "mConfirmConnectDialog is null");
        }

    }

    /**
     * Used before a new confirm-connect dialog is shown, where a null field is expected and not
     * worth logging.
     */
    private void dismissConfirmConnectDialogQuietly() {
        if (confirmConnectDialog != null && confirmConnectDialog.isDialogShowing()) {
            confirmConnectDialog.dismissDialog();
            LogUtil2.d("NfcHelpDialogManager", "mConfirmConnectDialog is dismiss ");
        }
    }

    private void dismissNoRemindDialog() {
        // noRemindDialog.dismiss() triggers the listener that reports dismissWalletDialog(13),
        // even when the close comes from a command and not from the user.
        if (noRemindDialog != null && noRemindDialog.isShowing()) {
            LogUtil2.d("NfcHelpDialogManager", "mNoRemindDialog is show , dismiss mNoRemindDialog");
            noRemindDialog.dismiss();
        }
    }

    private void dismissDisclaimerDialog() {
        if (disclaimerDialog != null && disclaimerDialog.isDialogShowing()) {
            LogUtil2.d("NfcHelpDialogManager", "mOpenShareDisclaimerDialog is dismiss ");
            disclaimerDialog.dismissDialog();
        }
    }

    /**
     * Checks isShowing but closes through dismissDialog, the same pairing used for the wallet
     * download dialog.
     */
    private void dismissSapientialLifeDialog() {
        if (sapientialLifeDialog != null && sapientialLifeDialog.isShowing()) {
            sapientialLifeDialog.dismissDialog();
        }
    }

    private void dismissSelectShareFeatureDialog() {
        if (selectShareFeatureDialog != null && selectShareFeatureDialog.isShowing()) {
            selectShareFeatureDialog.dismiss();
        }
    }

    private void dismissWalletDownloadDialog() {
        if (walletDownloadDialog != null && walletDownloadDialog.isShowing()) {
            walletDownloadDialog.dismissDialog();
        }
    }

    /**
     * Reads the integer meta-data key vhome_nfc_version from the package that the market link
     * opens. It returns 0 when the context is null, the package is not installed
     * (getApplicationInfo throws NameNotFoundException, which is caught), the package has no
     * meta-data, or the key is missing, because Bundle.getInt defaults to 0. For example,
     * meta-data vhome_nfc_version=3 yields 3.
     */
    private int getVhomeNfcVersion(Context context) {
        if (context == null) {
            LogUtil2.e("NfcHelpDialogManager", "getVhomeNfcVersion context is null");
            return 0;
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.vivo.vhome", PackageManager.GET_META_DATA);
            if (applicationInfo == null) {
                return 0;
            }
            Bundle bundle = applicationInfo.metaData;
            if (bundle == null) {
                return 0;
            }
            return bundle.getInt("vhome_nfc_version");
        } catch (Exception e) {
            LogUtil2.e("NfcHelpDialogManager", "getVhomeNfcVersion, e = " + e);
            return 0;
        }
    }

    /**
     * Runs on the thread that delivered the click, not on the pool used by the no-remind dialog.
     */
    private void reportSapientialLifeNegative() {
        VivoNfcAdapter2.getInstance().setNfcDialogClick(8, 2);
    }

    private void reportSapientialLifePositive() {
        VivoNfcAdapter2.getInstance().setNfcDialogClick(8, 1);
    }
}
