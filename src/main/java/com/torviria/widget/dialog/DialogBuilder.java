/*
 * Picks one of two dialog builder implementations when constructed and forwards every fluent
 * setter to it, returning itself so calls can be chained. The choice is made once from the ROM
 * version returned by VRomVersionUtils and from DialogUtils.isFeatureDisabled(), and every later
 * call goes to that same impl. create() builds the dialog through impl and passes it to the
 * onCreated hook before returning it.
 */
package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.torviria.core.utils.VRomVersionUtils;

public class DialogBuilder {
    /**
     * Fixed for the builder's lifetime; every setter and create() delegate here.
     */
    private BaseDialogBuilder impl = null;
    /**
     * Holds the value from getMergedRomVersion, compared against 13 to choose the implementation.
     */
    private float screenDp = -1;

    public DialogBuilder(Context context, int themeResId) {
        screenDp = VRomVersionUtils.getMergedRomVersion(context);
        // A disabled feature forces VDialogBuilder regardless of version; otherwise 13 or higher
        // also gets VDialogBuilder, and anything lower (for example 12.5) gets
        // VAlertDialogBuilder.
        if (DialogUtils.isFeatureDisabled()) {
            impl = new VDialogBuilder(context, themeResId);
        } else if (screenDp >= 13) {
            impl = new VDialogBuilder(context, themeResId);
        } else {
            impl = new VAlertDialogBuilder(context, themeResId);
        }
    }

    public DialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        impl.setOnKeyListener(onKeyListener);
        return this;
    }

    public Dialog create() {
        Dialog create = impl.create();
        // Runs the hook on the built dialog before the caller receives it, so subclass setup
        // happens first.
        onCreated(create);
        return create;
    }

    public Context getContext() {
        return impl.getContext();
    }

    public DialogBuilder setTitleRes(int titleResId) {
        impl.setTitleRes(titleResId);
        return this;
    }

    public DialogBuilder setTitle(CharSequence charSequence) {
        impl.setTitleText(charSequence);
        return this;
    }

    public DialogBuilder setPositiveButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        impl.setPositiveButton(charSequence, onClickListener);
        return this;
    }

    public DialogBuilder setPositiveButton(int textResId, DialogInterface.OnClickListener onClickListener) {
        impl.setPositiveButton(textResId, onClickListener);
        return this;
    }

    public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        impl.setOnCancelListener(onCancelListener);
        return this;
    }

    public DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        impl.setOnDismissListener(onDismissListener);
        return this;
    }

    public DialogBuilder setNeutralButton(int textResId, DialogInterface.OnClickListener onClickListener) {
        // Both neutral-button overloads forward to impl's negative-button setter.
        impl.setNegativeButton(textResId, onClickListener);
        return this;
    }

    public DialogBuilder setNeutralButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        impl.setNegativeButton(charSequence, onClickListener);
        return this;
    }

    public DialogBuilder setLayoutRes(int resId) {
        // Forwards the resource id to impl's setMessageRes.
        impl.setMessageRes(resId);
        return this;
    }

    public DialogBuilder setView(View view) {
        impl.setView(view);
        return this;
    }

    public DialogBuilder setMessage(CharSequence charSequence) {
        impl.setMessageText(charSequence);
        return this;
    }

    public DialogBuilder setMessage(int messageResId) {
        // Resolves the text through the impl's context and routes it to impl.setMessage via
        // setContentText, not to setMessageText as the CharSequence overload does.
        setContentText(getContext().getText(messageResId));
        return this;
    }

    public DialogBuilder setContentText(CharSequence charSequence) {
        impl.setMessage(charSequence);
        return this;
    }

    /**
     * Empty hook called by create(); override it to adjust the dialog after the impl builds it.
     */
    public void onCreated(Dialog dialog) {

    }

}
