package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.torviria.core.utils.VRomVersionUtils;

public class DialogBuilder {
    private BaseDialogBuilder impl = null;
    private float screenDp = -1;

    /**
     * The V dialog builder is used when the feature is disabled or the merged ROM version is 13 or
     * higher. Otherwise the alert builder is used.
     */
    public DialogBuilder(Context context, int i2) {
        screenDp = VRomVersionUtils.getMergedRomVersion(context);
        if (DialogUtils.isFeatureDisabled()) {
            impl = new VDialogBuilder(context, i2);
        } else if (screenDp >= 13) {
            impl = new VDialogBuilder(context, i2);
        } else {
            impl = new VAlertDialogBuilder(context, i2);
        }
    }

    public DialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        impl.setOnKeyListener(onKeyListener);
        return this;
    }

    public Dialog create() {
        Dialog create = impl.create();
        onCreated(create);
        return create;
    }

    public Context getContext() {
        return impl.getContext();
    }

    public DialogBuilder setTitleRes(int i2) {
        impl.setTitleRes(i2);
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

    public DialogBuilder setPositiveButton(int i2, DialogInterface.OnClickListener onClickListener) {
        impl.setPositiveButton(i2, onClickListener);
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

    public DialogBuilder setNeutralButton(int i2, DialogInterface.OnClickListener onClickListener) {
        // Both setNeutralButton overloads route to the builder's negative button.
        impl.setNegativeButton(i2, onClickListener);
        return this;
    }

    public DialogBuilder setNeutralButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        impl.setNegativeButton(charSequence, onClickListener);
        return this;
    }

    public DialogBuilder setLayoutRes(int i2) {
        impl.setMessageRes(i2);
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

    public DialogBuilder setMessage(int i2) {
        // The resource is resolved here and passed on through setContentText.
        setContentText(getContext().getText(i2));
        return this;
    }

    public DialogBuilder setContentText(CharSequence charSequence) {
        impl.setMessage(charSequence);
        return this;
    }

    /**
     * Hook called with every dialog built by create(). By default it does nothing.
     */
    public void onCreated(Dialog dialog) {

    }

}
