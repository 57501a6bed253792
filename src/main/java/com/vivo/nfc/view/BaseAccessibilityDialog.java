/*
 * Shows a themed dialog whose window and pane titles are a single space and which instead speaks
 * its dialog_title text through accessibility once the window gains focus. Each focus change
 * stores the latest state in a field that a task reads 50 ms later, so the text is announced only
 * if focus was not lost in between.
 */
package com.vivo.nfc.view;

import mifare.res.ids.ViewIds;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.vivo.nfc.ViewAccessibilityUtils;
import com.vivo.pay.base.common.util.LogUtil2;

public class BaseAccessibilityDialog extends Dialog {
    private static final String TAG_TAG = "BaseAccessibilityDialog";
    /**
     * Written on every focus change and read later by the posted task, so it holds the most recent
     * value rather than the one at posting time.
     */
    private boolean focused;
    public BaseAccessibilityDialog(Context context,int themeResId){
        super(context,themeResId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().getDecorView().setAccessibilityPaneTitle(" ");
        setTitle(" ");

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        final TextView titleView = (TextView) findViewById(ViewIds.dialog_title);
        focused = hasFocus;
        if (hasFocus)
        {
            // Announce the text shortly after focus, if the dialog still has it
            titleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil2.d(TAG_TAG, "mIsFocus : " + focused);
                    if (focused) {
                        ViewAccessibilityUtils.announceToAccessibility(titleView, titleView.getText().toString());
                    }
                }
            }, 50);
        }

    }
}
