/*
 * Shows and dismisses four kinds of NFC notice dialog and reports user actions back to
 * VivoNfcAdapter2. A caller first runs loadDialogResource to fetch the NfcHelpResourceBean for a
 * dialog type, then passes that bean to one of the show methods. buildDialogParams and
 * fillDialogResource turn the type, flags and bean into an NfcNoticeDialogConfig. Each kind has
 * its own field, so showing a kind closes that kind's open dialog first. Confirm and dismiss
 * callbacks report on the pool, using the id that NfcUtil maps from the type string.
 */
package com.vivo.nfc.view;

import mifare.res.ids.DrawableIds;
import mifare.res.ids.StringIds;
import app.core.thread.MainThreadPoster;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.vivo.nfc.NfcUtil;
import com.vivo.nfc.VivoNfcAdapter2;
import com.vivo.pay.base.common.bean.NfcHelpResourceBean;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.ThemeIconHelper;

public class NoticeDialogController {
    /**
     * Each field holds the latest dialog of its kind, possibly already closed; the dismiss methods
     * check isShowing3 before acting.
     */
    private NfcNoticeDialog swipeCardDialog;
    private NfcNoticeDialog firstOpenNfcDialog;
    private NfcNoticeDialog firstCardReadDialog;
    private NfcNoticeDialog readCardInterruptDialog;

    /**
     * Picks the title: stringId16 for "read_card_interrupt", stringId22 for any other type,
     * including null.
     */
    private static String getNoticeText(Context context, String dialogType) {
        if ("read_card_interrupt".equals(dialogType)) {
            return context.getString(StringIds.stringId16);
        }
        return context.getString(StringIds.stringId22);
    }

    /**
     * resource must be non-null because its text is read directly. contentText set here is
     * overwritten by fillDialogResource, which decides the final text and icon. The confirm label
     * is always stringId19.
     */
    private static NfcNoticeDialogConfig buildDialogParams(Context context, boolean disposeBackKey, boolean disposeHomeKey, boolean disposeTouchOutside, boolean showNoRemind, String dialogType, NfcHelpResourceBean resource, boolean isShowCountDown, boolean isOwnerUser) {
        NfcNoticeDialogConfig config = new NfcNoticeDialogConfig();
        config.dialogType = dialogType;
        config.disposeBackKey = disposeBackKey;
        config.disposeHomeKey = disposeHomeKey;
        config.disposeTouchOutside = disposeTouchOutside;
        config.showNoRemind = showNoRemind;
        config.contentText = resource.getTextData();
        config.titleText = getNoticeText(context, dialogType);
        config.confirmText = context.getString(StringIds.stringId19);
        config.isShowCountDown = isShowCountDown;
        config.isOwnerUser = isOwnerUser;
        fillDialogResource(context, config, resource, dialogType);
        return config;
    }

    /**
     * Returns at once, with no callback, when callback is null. The id is resolved on the calling
     * thread and the bean is fetched on the pool. Only success is posted to the main thread; both
     * failures (a null bean, or code -1) call onResourceFailed directly on the pool thread.
     */
    public static void loadDialogResource(Context context, String dialogType, DialogResourceCallback callback) {
        if (callback == null) {
            return;
        }
        int dialogId = NfcUtil.getInstance().getDialogId(dialogType);
        MainThreadPoster.executeOnPool(() -> {
            NfcHelpResourceBean resource = VivoNfcAdapter2.getInstance().getWalletDialogResource(dialogId);
            if (resource == null) {
                callback.onResourceFailed();
                LogUtil2.d("NfcNoticeDialogController", "mWalletDialogResource is null , fail");
                return;
            }
            if (resource.getCode() == -1) {
                callback.onResourceFailed();
                LogUtil2.d("NfcNoticeDialogController", "NfcHelpResourceBean code is -1 , fail");
                return;
            }
            MainThreadPoster.postToMain(() -> {
                LogUtil2.d("NfcNoticeDialogController", "NfcHelpResourceBean is succeed");
                callback.onResourceLoaded(resource);
            });
        });
    }

    /**
     * Holder idiom: the instance is created when InstanceHolder is first initialised, which the
     * JVM does once under its class-initialisation lock.
     */
    public static NoticeDialogController getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * For resType "img", non-empty resData is decoded to a Bitmap and set as icon. For any other
     * resType, non-empty resData becomes iconName. Empty data, or an image that fails to decode,
     * leaves both unset and stores DrawableIds.drawableId03 in countDownSeconds instead.
     */
    private static void fillDialogResource(Context context, NfcNoticeDialogConfig config, NfcHelpResourceBean resource, String dialogType) {
        if (config == null) {
            LogUtil2.d("NfcNoticeDialogController", "mWalletDialogResource is null");
            return;
        }
        if ("img".equals(resource.getResType())) {
            if (TextUtils.isEmpty(resource.getResData())) {
                config.countDownSeconds = DrawableIds.drawableId03;
                LogUtil2.d("NfcNoticeDialogController", "img res data is null");
            } else {
                String resData = resource.getResData();
                Bitmap bitmap = ThemeIconHelper.getInstance().decodeBitmap(resData);
                if (bitmap == null) {
                    LogUtil2.d("NfcNoticeDialogController", "bitmap is null...");
                    config.countDownSeconds = DrawableIds.drawableId03;
                } else {
                    LogUtil2.d("NfcNoticeDialogController", "show img...");
                    config.icon = bitmap;
                }
            }
        } else if (TextUtils.isEmpty(resource.getResData())) {
            config.countDownSeconds = DrawableIds.drawableId03;
            LogUtil2.d("NfcNoticeDialogController", "anim res data is null");
        } else {
            config.iconName = resource.getResData();
            LogUtil2.d("NfcNoticeDialogController", "show anim...");
        }
        // Resource text wins when present; otherwise each known type gets its own default. For
        // example, empty text with type "first_read_card" yields stringId17. For "swipe_card" or
        // an unknown type, the empty text set in buildDialogParams stays.
        if (TextUtils.isEmpty(resource.getTextData())) {
            if ("swipe_card".equals(dialogType)) {
                // swipe card gets no default text
            } else if ("first_read_card".equals(dialogType)) {
                config.contentText = context.getString(StringIds.stringId17);
            } else if ("read_card_interrupt".equals(dialogType)) {
                config.contentText = context.getString(StringIds.stringId15);
            } else if ("first_open_nfc".equals(dialogType)) {
                config.contentText = context.getString(StringIds.stringId18);
            }
        } else {
            config.contentText = resource.getTextData();
        }
    }

    /**
     * Id 4 is the only one reported with the checkbox state, sent as 1 when checked and 0
     * otherwise; every other id uses plain dismissWalletDialog.
     */
    private static void reportNoticeDismissed(Context context, String dialogType, boolean dismissed) {
        MainThreadPoster.executeOnPool(() -> {
            int dialogId = NfcUtil.getInstance().getDialogId(dialogType);
            if (4 == dialogId) {
                VivoNfcAdapter2.getInstance().dismissWalletDialogWithCheckbox(dialogId, dismissed ? 1 : 0);
            } else {
                VivoNfcAdapter2.getInstance().dismissWalletDialog(dialogId);
            }
        });
    }

    /**
     * A confirm always reports click value 1 for the mapped id.
     */
    private static void reportNoticeConfirmed(Context context, String dialogType) {
        MainThreadPoster.executeOnPool(() -> {
            int dialogId = NfcUtil.getInstance().getDialogId(dialogType);
            VivoNfcAdapter2.getInstance().setNfcDialogClick(dialogId, 1);
        });
    }

    /**
     * Each dismiss method is a no-op when its dialog was never created or is already closed.
     */
    public void dismissFirstCardReadNotice() {
        NfcNoticeDialog dialog = firstCardReadDialog;
        if (dialog != null && dialog.isShowing3()) {
            LogUtil2.d("NfcNoticeDialogController", "mFirstCardReadNoticeDialog is show , dismiss mFirstCardReadNoticeDialog");
            firstCardReadDialog.dismissDialog6();
        }
    }

    public void dismissReadCardInterruptNotice() {
        NfcNoticeDialog dialog = readCardInterruptDialog;
        if (dialog != null && dialog.isShowing3()) {
            LogUtil2.d("NfcNoticeDialogController", "mReadCardInterruptDialog is show , dismiss mReadCardInterruptDialog");
            readCardInterruptDialog.dismissDialog6();
        }
    }

    public void dismissFirstOpenNfcNotice() {
        NfcNoticeDialog dialog = firstOpenNfcDialog;
        if (dialog != null && dialog.isShowing3()) {
            LogUtil2.d("NfcNoticeDialogController", "mFirstOpenNfcDialog is show , dismiss mFirstOpenNfcDialog");
            firstOpenNfcDialog.dismissDialog6();
        }
    }

    public void dismissSwipeCardNotice() {
        NfcNoticeDialog dialog = swipeCardDialog;
        if (dialog != null && dialog.isShowing3()) {
            LogUtil2.d("NfcNoticeDialogController", "mSwipeCardNoticeDialog is show , dismiss mSwipeCardNoticeDialog");
            swipeCardDialog.dismissDialog6();
        }
    }

    /**
     * The config is built first, then the old dialog is closed, then the field is replaced, so
     * only the newest dialog of this kind stays reachable for dismissFirstCardReadNotice. This is
     * the only show method that forwards showNoRemind; the others pass false.
     */
    public void showFirstCardReadNotice(Context context, boolean disposeBackKey, boolean disposeHomeKey, boolean disposeTouchOutside, boolean showNoRemind, String dialogType, NfcHelpResourceBean resource, boolean isShowCountDown, boolean isOwnerUser)  {
        NfcNoticeDialogConfig config = buildDialogParams(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, showNoRemind, dialogType, resource, isShowCountDown, isOwnerUser);
        dismissFirstCardReadNotice();
        firstCardReadDialog = new NfcNoticeDialog(context, config, new NfcNoticeDialog.DialogCallback() {
            @Override
            public void onConfirm() {
                reportNoticeConfirmed(context, dialogType);
            }

            @Override
            public void onDismissed(boolean checked) {
                reportNoticeDismissed(context, dialogType, checked);
            }
        });
        firstCardReadDialog.show();
        LogUtil2.d("NfcNoticeDialogController", "show mFirstCardReadNoticeDialog");
    }

    /**
     * Passes false for both showNoRemind and isShowCountDown; otherwise it follows the same build,
     * close, replace and show order.
     */
    public void showFirstOpenNfcNotice(Context context, boolean disposeBackKey, boolean disposeHomeKey, boolean disposeTouchOutside, String dialogType, NfcHelpResourceBean resource, boolean isOwnerUser) {
        NfcNoticeDialogConfig config = buildDialogParams(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, false, dialogType, resource, false, isOwnerUser);
        dismissFirstOpenNfcNotice();
        firstOpenNfcDialog = new NfcNoticeDialog(context, config, new NfcNoticeDialog.DialogCallback() {
            @Override
            public void onConfirm() {
                reportNoticeConfirmed(context, dialogType);
            }

            @Override
            public void onDismissed(boolean checked) {
                // checked is forwarded unchanged and only matters when this type maps to id 4 in
                // reportNoticeDismissed.
                reportNoticeDismissed(context, dialogType, checked);
            }
        });
        firstOpenNfcDialog.show();
        LogUtil2.d("NfcNoticeDialogController", "show mFirstOpenNfcDialog");
    }

    /**
     * Forwards isShowCountDown but fixes showNoRemind to false, and it writes no log after
     * showing.
     */
    public void showSwipeCardNotice(Context context, boolean disposeBackKey, boolean disposeHomeKey, boolean disposeTouchOutside, String dialogType, NfcHelpResourceBean resource, boolean isShowCountDown, boolean isOwnerUser) {
        NfcNoticeDialogConfig config = buildDialogParams(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, false, dialogType, resource, isShowCountDown, isOwnerUser);
        dismissSwipeCardNotice();
        swipeCardDialog = new NfcNoticeDialog(context, config, new NfcNoticeDialog.DialogCallback() {
            @Override
            public void onConfirm() {
                reportNoticeConfirmed(context, dialogType);
            }

            @Override
            public void onDismissed(boolean checked) {
                reportNoticeDismissed(context, dialogType, checked);
            }
        });
        swipeCardDialog.show();
    }

    /**
     * With dialogType "read_card_interrupt", the title is stringId16 and empty resource text falls
     * back to stringId15.
     */
    public void showReadCardInterruptNotice(Context context, boolean disposeBackKey, boolean disposeHomeKey, boolean disposeTouchOutside, String dialogType, NfcHelpResourceBean resource, boolean isOwnerUser) {
        NfcNoticeDialogConfig config = buildDialogParams(context, disposeBackKey, disposeHomeKey, disposeTouchOutside, false, dialogType, resource, false, isOwnerUser);
        dismissReadCardInterruptNotice();
        readCardInterruptDialog = new NfcNoticeDialog(context, config, new NfcNoticeDialog.DialogCallback() {
            @Override
            public void onConfirm() {
                reportNoticeConfirmed(context, dialogType);
            }

            @Override
            public void onDismissed(boolean checked) {
                reportNoticeDismissed(context, dialogType, checked);
            }
        });
        readCardInterruptDialog.show();
        LogUtil2.d("NfcNoticeDialogController", "show mReadCardInterruptDialog");
    }

    private static class InstanceHolder {
        static NoticeDialogController instance = new NoticeDialogController();
    }

    /**
     * onResourceLoaded runs on the main thread and onResourceFailed on a pool thread, so
     * implementations must not assume one thread for both.
     */
    public interface DialogResourceCallback {
        void onResourceLoaded(NfcHelpResourceBean result);

        void onResourceFailed();
    }

    /**
     * Private, so the only instance is the one held by InstanceHolder.
     */
    private NoticeDialogController() {
    }

}
