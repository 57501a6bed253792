/*
 * Collects title, message and button texts in an AlertDialog.Builder, builds the dialog once and
 * attaches View click listeners to its buttons only after showing it. Replacing the buttons' click
 * listeners after show takes over AlertDialog's own handling, which normally closes the dialog on
 * every press, so the dialog stays open unless a listener dismisses it. Builder setters only take
 * effect if called before create or the first show.
 */
package app.pay.common.ui.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A two-button alert dialog whose buttons take View click listeners (the listener decides
 * whether the dialog closes).
 */
public class CustomDialog {
    private final Activity activity;
    private final AlertDialog.Builder builder;
    private AlertDialog dialog;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public CustomDialog(Activity activity) {
        this.activity = activity;
        this.builder = new AlertDialog.Builder(activity);
    }

    public void setTitle(String title) {
        builder.setTitle(title);
    }

    public void setMessage(int messageId) {
        builder.setMessage(messageId);
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        // A null listener still makes the button appear; the real listener is attached in show.
        builder.setPositiveButton(textId, null);
        positiveListener = listener;
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        builder.setNegativeButton(textId, null);
        negativeListener = listener;
    }

    /**
     * Each call builds a new dialog from the builder and replaces the stored one.
     */
    public AlertDialog create() {
        dialog = builder.create();
        return dialog;
    }

    /** Shows the dialog and hands its buttons the listeners. */
    public void show() {
        if (dialog == null) {
            create();
        }
        // A finishing activity must not show a window, so show returns here, though the dialog has
        // already been created.
        if (activity.isFinishing()) {
            return;
        }
        dialog.show();
        // getButton gives the button only once the dialog is shown, so listeners are set after
        // show.
        if (positiveListener != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(positiveListener);
        }
        if (negativeListener != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(negativeListener);
        }
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    public void dismiss() {
        // Does nothing before create or when the dialog is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
