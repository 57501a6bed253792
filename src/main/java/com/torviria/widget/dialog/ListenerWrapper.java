package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * Wraps the cancel, dismiss and show listeners a {@link VDialog} is given, so that the dialog
 * itself holds only the wrappers, each forwarding to the listener it was made for.
 */
class ListenerWrapper {
    /**
     * Weak, so this helper does not keep the dialog alive.
     */
    private final WeakReference<Dialog> dialogRef;
    private boolean shown;

    ListenerWrapper(Dialog dialog) {
        this.dialogRef = new WeakReference<>(dialog);
    }

    /** A wrapper forwarding to its listener until it is released. */
    private static final class Wrapper implements DialogInterface.OnCancelListener,
            DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
        /**
         * Each wrapper is given only one of the three listeners. The other two stay null, so their
         * callbacks do nothing.
         */
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnShowListener showListener;

        @Override
        public void onCancel(DialogInterface dialog) {
            if (cancelListener != null) {
                cancelListener.onCancel(dialog);
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        }

        @Override
        public void onShow(DialogInterface dialog) {
            if (showListener != null) {
                showListener.onShow(dialog);
            }
        }
    }

    static DialogInterface.OnCancelListener wrapCancelListener(DialogInterface.OnCancelListener listener) {
        // A null listener stays null, so the dialog gets no wrapper to call.
        if (listener == null) {
            return null;
        }
        Wrapper wrapper = new Wrapper();
        wrapper.cancelListener = listener;
        return wrapper;
    }

    static DialogInterface.OnDismissListener wrapDismissListener(DialogInterface.OnDismissListener listener) {
        if (listener == null) {
            return null;
        }
        Wrapper wrapper = new Wrapper();
        wrapper.dismissListener = listener;
        return wrapper;
    }

    static DialogInterface.OnShowListener wrapShowListener(DialogInterface.OnShowListener listener) {
        if (listener == null) {
            return null;
        }
        Wrapper wrapper = new Wrapper();
        wrapper.showListener = listener;
        return wrapper;
    }

    /**
     * Called after the dialog was shown. The wrappers keep forwarding until the dialog is gone:
     * the dismiss listener runs after the window is removed, so nothing is dropped here.
     */
    void onDialogShown() {
        // True only while the dialog has not been garbage-collected.
        shown = dialogRef.get() != null;
    }
}
