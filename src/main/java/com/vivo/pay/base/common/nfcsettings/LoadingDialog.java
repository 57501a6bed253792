/*
 * Builds a dialog with an animated icon and a message line, inflated from a fixed layout and
 * centered in its window. The constructor applies a fixed style and then runs initView, so the
 * views exist before any caller can reach them. createWithText also fills in a fixed string.
 * Callers of the plain constructor set the text through getMessageView.
 */
package com.vivo.pay.base.common.nfcsettings;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.pay.base.common.LayoutIds;
import com.vivo.pay.base.common.StringIds;
import com.vivo.pay.base.common.StyleIds;
import com.vivo.pay.base.common.ViewIds;

public class LoadingDialog extends Dialog {
    private ImageView iconView;
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, StyleIds.styleId3);
        initView(context);
    }

    public static LoadingDialog createWithText(Context context) {
        LoadingDialog LoadingDialog = new LoadingDialog(context);
        LoadingDialog.getMessageView().setText(context.getText(StringIds.stringId16));
        return LoadingDialog;
    }

    private void initView(Context context) {
        View content = LayoutInflater.from(context).inflate(LayoutIds.layoutId3, null);
        messageView = (TextView) content.findViewById(ViewIds.viewId47);
        iconView = (ImageView) content.findViewById(ViewIds.viewId10);
        // The icon's background must be an AnimationDrawable, otherwise this cast throws. The
        // animation is started only when it is present and not already running.
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) iconView.getBackground();
        if (mAnimationDrawable != null && !mAnimationDrawable.isRunning()) {
            mAnimationDrawable.start();
        }
        // The back key can't cancel the dialog, so the code that shows it must also dismiss it.
        setCancelable(false);
        setContentView(content);
        getWindow().setGravity(Gravity.CENTER);
    }

    public TextView getMessageView() {
        return messageView;
    }
}
