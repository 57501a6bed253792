/*
 * Wraps a VDialog that the constructor builds once and that is then shown and dismissed on demand.
 * The title, message and positive text depend on type and isVivo, and one caller-supplied listener
 * serves both buttons. The window becomes an overlay, with optional flag, home-key and back-key
 * handling. Each showing restyles the positive button and reports show event 8. Every dismissal
 * reports dialog 8 as closed through MainThreadPoster.executeOnPool.
 */
package com.vivo.nfc.view;

import mifare.res.ids.LayoutIds;
import mifare.res.ids.StringIds;
import mifare.res.ids.ViewIds;
import app.core.thread.MainThreadPoster;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torviria.core.utils.TextWeightUtils;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.VDialogBuilder;
import com.torviria.widget.dialog.DialogUtils;
import com.vivo.nfc.NfcUtil;
import com.vivo.nfc.VivoNfcAdapter2;
import com.vivo.pay.base.common.util.LogUtil2;

public class WalletDownloadDialog implements DialogInterface.OnDismissListener {

    /**
     * Built in the constructor, so the other methods assume it is not null.
     */
    private VDialog dialog;
    private boolean interceptBackKey;
    private boolean applyWindowStyle;
    private boolean cancelableOnTouchOutside;

    /**
     * The same onClickListener gets both buttons. It can tell them apart by the
     * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE value it receives.
     */
    public WalletDownloadDialog(Context context, boolean isIntercept, boolean isApply, boolean cancelable,
                                boolean isVivo, int type, boolean keepWindowFlags, DialogInterface.OnClickListener onClickListener) {
        interceptBackKey = isIntercept;
        applyWindowStyle = isApply;
        cancelableOnTouchOutside = cancelable;

        DialogUtils.setFloating(true);
        VDialogBuilder builder = new VDialogBuilder(context, WindowManager.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(LayoutIds.layoutId10, null);
        TextView titleView = view.findViewById(ViewIds.viewId40);
        titleView.setText(StringIds.stringId63);
        TextWeightUtils.setTextWeight75(titleView);

        builder.applyView(view);
        // A type of 0 selects one set of texts and any other value selects the other. For type 0
        // with isVivo false, the title is stringId61, the message stringId67 and the positive
        // button stringId08. For type 1, the title is stringId68, there is no message and the
        // positive button is stringId58.
        builder.applyTitle(context.getString((type == 0) ? StringIds.stringId61 : StringIds.stringId68));
        if(type == 0){
            builder.applyMessage(context.getString(isVivo ? StringIds.stringId60 : StringIds.stringId67));
        }
        builder.applyPositiveButton(context.getString((type == 0) ? StringIds.stringId08 : StringIds.stringId58), onClickListener);
        builder.applyNegativeButtonResId(StringIds.stringId64, onClickListener);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        // This object handles its own dismissal, so every close path, including the buttons,
        // reaches onDismiss.
        dialog.setOnDismissListener(this);

        Window window = dialog.getWindow();
        if (window != null) {
            if (!keepWindowFlags) {
                NfcUtil.getInstance().setAllUserWindowsFlags(window);
            }
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        if (window != null && applyWindowStyle) {
            NfcUtil.setHomeKeyDispatchedFlag(window.getAttributes());
        }

        if (interceptBackKey) {
            // Returning true consumes BACK so it cannot close the dialog. Other keys fall through
            // to default handling.
            dialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LogUtil2.i("WalletDownloadDialog","KEYCODE_BACK");
                    return true;
                } else {
                    return false;
                }
            });
        }
    }

    public void dismissDialog() {
        if (dialog.isShowing()) {
            LogUtil2.i("WalletDownloadDialog","dismissDialog");
            dialog.dismiss();
        }
    }

    public boolean isShowing(){
        LogUtil2.i("WalletDownloadDialog","isShowing");
        return dialog.isShowing();
    }

    public void showDialog() {
        if (!dialog.isShowing()) {
            LogUtil2.i("WalletDownloadDialog","showDialog");
            dialog.show();

            // Runs after show() on each showing, and sets the text and stroke of the positive
            // button to one fixed color.
            int design_url_color = Color.parseColor("#25D4DF");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setFollowColor(false);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(design_url_color);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setStrokeColor(design_url_color);

            VivoNfcAdapter2.getInstance().setNfcDialogShowEvent(8);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs the dismiss report through the pool rather than inline in the dismiss callback.
        MainThreadPoster.executeOnPool(() -> VivoNfcAdapter2.getInstance().dismissWalletDialog(8));
    }

}
