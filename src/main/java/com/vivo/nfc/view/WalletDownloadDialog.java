package com.vivo.nfc.view;

import mifare.res.ids.LayoutIds;
import mifare.res.ids.StyleIds;
import mifare.res.ids.ViewIds;
import lib.shared.utils.base.thread.ThreadUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torviria.core.utils.o000000;
import com.torviria.widget.dialog.o00O0O;
import com.torviria.widget.dialog.o00Oo0;
import com.torviria.widget.dialog.oo000o;
import com.vivo.nfc.WindowUtils;
import com.vivo.nfc.NfcMessenger;

/**
 * Wraps a library dialog with a custom title view and two buttons sharing one click listener; it
 * reports show and dismiss under id 8.
 */
public class WalletDownloadDialog implements DialogInterface.OnDismissListener {

    private o00O0O dialog;
    private boolean interceptBackKey;
    private boolean applyWindowStyle;
    private boolean cancelableOnTouchOutside;

    public WalletDownloadDialog(Context context, boolean isIntercept, boolean isApply, boolean cancelable,
                                boolean isVivo, int type, boolean keepWindowFlags, DialogInterface.OnClickListener onClickListener) {
        interceptBackKey = isIntercept;
        applyWindowStyle = isApply;
        cancelableOnTouchOutside = cancelable;

        oo000o.OooOooO(true);
        o00Oo0 builder = new o00Oo0(context, WindowManager.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(LayoutIds.layoutId10, null);
        TextView titleView = view.findViewById(ViewIds.viewId40);
        titleView.setText(StyleIds.styleId63);
        o000000.OooOOoo(titleView);

        builder.Oooo0(view);
        // A type of 0 selects one set of texts and adds a message line; any other type uses the
        // alternate texts and shows no message.
        builder.OooOoo(context.getString((type == 0) ? StyleIds.styleId61 : StyleIds.styleId68));
        if(type == 0){
            builder.OooOoOO(context.getString(isVivo ? StyleIds.styleId60 : StyleIds.styleId67));
        }
        builder.OoooOO0(context.getString((type == 0) ? StyleIds.styleId08 : StyleIds.styleId58), onClickListener);
        builder.Oooo0oO(StyleIds.styleId64, onClickListener);
        dialog = builder.OooO0OO();
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        dialog.setOnDismissListener(this);

        Window window = dialog.getWindow();
        // Flags and overlay type are applied before show so the window can appear over other apps.
        if (window != null) {
            if (!keepWindowFlags) {
                WindowUtils.getInstance().applyWindowFlags(window);
            }
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        if (window != null && applyWindowStyle) {
            WindowUtils.applyStyle(window.getAttributes());
        }

        if (interceptBackKey) {
            dialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    com.vivo.pay.base.common.util.Logger.i("WalletDownloadDialog","KEYCODE_BACK");
                    return true;
                } else {
                    return false;
                }
            });
        }
    }

    public void dismissDialog() {
        if (dialog.isShowing()) {
            com.vivo.pay.base.common.util.Logger.i("WalletDownloadDialog","dismissDialog");
            dialog.dismiss();
        }
    }

    public boolean isShowing(){
        com.vivo.pay.base.common.util.Logger.i("WalletDownloadDialog","isShowing");
        return dialog.isShowing();
    }

    public void showDialog() {
        if (!dialog.isShowing()) {
            com.vivo.pay.base.common.util.Logger.i("WalletDownloadDialog","showDialog");
            dialog.show();

            // The positive button exists only after show(), so its colour overrides must follow
            // it; setFollowColor(false) keeps the custom colour from being replaced.
            int design_url_color = Color.parseColor("#25D4DF");
            dialog.OooO0o(DialogInterface.BUTTON_POSITIVE).setFollowColor(false);
            dialog.OooO0o(DialogInterface.BUTTON_POSITIVE).setTextColor(design_url_color);
            dialog.OooO0o(DialogInterface.BUTTON_POSITIVE).setStrokeColor(design_url_color);

            NfcMessenger.getInstance().notifyDialogShown(8);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dismissed notice is posted rather than sent directly, so it runs after the dismiss
        // callback has returned.
        ThreadUtils.post(() -> NfcMessenger.getInstance().notifyDialogDismissed(8));
    }

}
