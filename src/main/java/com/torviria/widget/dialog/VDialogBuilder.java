/*
 * Builds a VDialog through a wrapped VDialog.Builder made in the constructor; the apply methods
 * each OR a part's bit into the inherited flags and then forward the value to that builder. The
 * BaseDialogBuilder setters mostly route into these apply methods, while setTitle(CharSequence),
 * setMessage(CharSequence) and the two resource-id helpers go through the base class instead. The
 * recorded bits are read back when the dialog is built: create() takes the dialog from the wrapped
 * builder, adjusts its layout, attaches the inherited show listener and list adapter, and reports
 * it to ConfigMonitor. applyLayoutGravity uses flag 8192 and the inherited scroll view to choose
 * that view's padding.
 */
package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torviria.resmap.ConfigMonitor;
import com.torviria.resmap.attr.ParserUtil;

/**
 * Builder that forwards each setting to a wrapped VDialog.Builder and records in the inherited
 * flags which parts were set. Bits are only ever ORed in here, so a part set once stays flagged
 * even if it is set again.
 */
public class VDialogBuilder extends BaseDialogBuilder {
    /**
     * Every setter dereferences this, so no setter may run before the constructor's createParams
     * call has assigned it.
     */
    private VDialog.Builder params = null;

    /**
     * Overridable hook called from the constructor. An override runs before the subclass's own
     * field initializers, so it must not depend on them.
     */
    protected VDialog.Builder createParams(Context context, int themeResId) {
        return new VDialog.Builder(context, themeResId);
    }

    public VDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
        // A theme id of zero or below is resolved through getThemeStyle before the wrapped builder
        // is made; positive ids are passed through unchanged.
        if (themeResId <= 0) {
            themeResId = getThemeStyle(themeResId);
        }
        // Uses this.context as set by the base constructor, so this must come after super().
        this.params = createParams(this.context, themeResId);
    }

    /**
     * Passes the id to the base setTitle(int); no summary-specific setter of the wrapped builder
     * is called.
     */
    public VDialogBuilder setSummaryResId(int resId) {
        // The cast holds only while the base setter returns this builder.
        return (VDialogBuilder) super.setTitle(resId);
    }

    /**
     * Passes the id to the base setMessage(int).
     */
    public VDialogBuilder setSubtitleResId(int resId) {
        return (VDialogBuilder) super.setMessage(resId);
    }

    @Override // com.torviria.widget.dialog.BaseDialogBuilder
    public VDialogBuilder setTitle(CharSequence charSequence) {
        // Unlike setTitleText, this goes through the base class rather than calling applyTitle
        // directly.
        return (VDialogBuilder) super.setTitle(charSequence);
    }

    @Override // com.torviria.widget.dialog.BaseDialogBuilder
    public BaseDialogBuilder setTitleRes(int resId) {
        // Returns the builder typed as BaseDialogBuilder; callers needing VDialogBuilder methods
        // call applyTitleResId instead.
        applyTitleResId(resId);
        return this;
    }

    @Override // com.torviria.widget.dialog.BaseDialogBuilder
    public VDialogBuilder setMessage(CharSequence charSequence) {
        return (VDialogBuilder) super.setMessage(charSequence);
    }

    @Override // com.torviria.widget.dialog.BaseDialogBuilder
    public BaseDialogBuilder setNegativeButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        // There is no apply method for a text negative button, so this setter sets bit 1 << 22 and
        // forwards to the wrapped builder itself.
        this.flags |= 4194304;
        this.params.setNegativeButton(charSequence, onClickListener);
        return this;
    }

    @Override // com.torviria.widget.dialog.BaseDialogBuilder
    public BaseDialogBuilder setPositiveButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        // Sets bit 1 << 21 through applyPositiveButton.
        applyPositiveButton(charSequence, onClickListener);
        return this;
    }

    @Override // com.torviria.widget.dialog.BaseDialogBuilder
    public BaseDialogBuilder setView(View view) {
        // Routes to applyView, so this sets bit 1 << 19 and not bit 8.
        applyView(view);
        return this;
    }

    @Override // com.torviria.widget.dialog.BaseDialogBuilder
    public BaseDialogBuilder setIcon(Drawable drawable) {
        // Sets bit 2, the same bit as setIcon(int).
        applyIconDrawable(drawable);
        return this;
    }

    @Override // com.torviria.widget.dialog.BaseDialogBuilder
    public BaseDialogBuilder setTitleText(CharSequence charSequence) {
        applyTitle(charSequence);
        return this;
    }

    @Override // com.torviria.widget.dialog.BaseDialogBuilder
    public BaseDialogBuilder setMessageText(CharSequence charSequence) {
        applyMessage(charSequence);
        return this;
    }

    @Override // com.torviria.widget.dialog.BaseDialogBuilder
    public BaseDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener onClickListener) {
        applyNegativeButtonResId(resId, onClickListener);
        return this;
    }

    @Override // com.torviria.widget.dialog.BaseDialogBuilder
    public BaseDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener onClickListener) {
        applyPositiveButtonResId(resId, onClickListener);
        return this;
    }

    @Override // com.torviria.widget.dialog.BaseDialogBuilder
    public BaseDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        applyOnDismissListener(onDismissListener);
        return this;
    }

    @Override // com.torviria.widget.dialog.BaseDialogBuilder
    public BaseDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        applyOnCancelListener(onCancelListener);
        return this;
    }

    @Override // com.torviria.widget.dialog.BaseDialogBuilder
    public BaseDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        applyOnKeyListener(onKeyListener);
        return this;
    }

    @Override // com.torviria.widget.dialog.BaseDialogBuilder
    public BaseDialogBuilder setIcon(int resId) {
        applyIconResId(resId);
        return this;
    }

    @Override // com.torviria.widget.dialog.BaseDialogBuilder
    public BaseDialogBuilder setMessageRes(int resId) {
        applyMessageResId(resId);
        return this;
    }

    /**
     * Changes no flag bit, unlike the content setters below.
     */
    public VDialogBuilder applyCancelable(boolean cancelable) {
        this.params.setCancelable(cancelable);
        return this;
    }

    public VDialogBuilder applyIconResId(int resId) {
        // Bit 2 is set for both icon forms, so a resource icon and a drawable icon flag the same
        // state.
        this.flags |= 2;
        this.params.setIcon(resId);
        return this;
    }

    public VDialogBuilder applyIconDrawable(Drawable drawable) {
        this.flags |= 2;
        this.params.setIcon(drawable);
        return this;
    }

    public VDialogBuilder applyMessage(CharSequence charSequence) {
        // Bit 16 marks a message for both the text and the resource form.
        this.flags |= 16;
        this.params.setMessage(charSequence);
        return this;
    }

    public VDialogBuilder applyMessageResId(int resId) {
        this.flags |= 16;
        this.params.setMessage(resId);
        return this;
    }

    public VDialogBuilder applyTitleResId(int resId) {
        // Bit 1 marks a title for both the resource and the text form.
        this.flags |= 1;
        this.params.setTitle(resId);
        return this;
    }

    public VDialogBuilder applyTitle(CharSequence charSequence) {
        this.flags |= 1;
        this.params.setTitle(charSequence);
        return this;
    }

    public VDialogBuilder applyPositiveButtonResId(int resId, DialogInterface.OnClickListener onClickListener) {
        // The button bits are 1 << 21 for positive, 1 << 22 for negative and 1 << 20 for neutral.
        // Each button has its own bit, so any combination can be recorded.
        this.flags |= 2097152;
        this.params.setPositiveButton(resId, onClickListener);
        return this;
    }

    public VDialogBuilder applyPositiveButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        this.flags |= 2097152;
        this.params.setPositiveButton(charSequence, onClickListener);
        return this;
    }

    public VDialogBuilder applyNegativeButtonResId(int resId, DialogInterface.OnClickListener onClickListener) {
        this.flags |= 4194304;
        this.params.setNegativeButton(resId, onClickListener);
        return this;
    }

    public VDialogBuilder applyNeutralButtonResId(int resId, DialogInterface.OnClickListener onClickListener) {
        // Bit 1 << 20 (1048576) marks a neutral button; its text form below sets the same bit.
        this.flags |= 1048576;
        this.params.setNeutralButton(resId, onClickListener);
        return this;
    }

    public VDialogBuilder applyNeutralButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        this.flags |= 1048576;
        this.params.setNeutralButton(charSequence, onClickListener);
        return this;
    }

    /**
     * The listener setters change no flag bit; a listener alone does not mark a part as set.
     */
    public VDialogBuilder applyOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.params.setOnDismissListener(onDismissListener);
        return this;
    }

    public VDialogBuilder applyOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.params.setOnCancelListener(onCancelListener);
        return this;
    }

    public VDialogBuilder applyOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        this.params.setOnKeyListener(onKeyListener);
        return this;
    }

    public VDialogBuilder applyView(View view) {
        // applyView sets bit 1 << 19 and calls setCustomView, while applyCustomView sets bit 8 and
        // calls setView. Callers depending on either bit must use the matching method.
        this.flags |= 524288;
        this.params.setCustomView(view);
        return this;
    }

    public VDialogBuilder applyCustomView(View view) {
        this.flags |= 8;
        this.params.setView(view);
        return this;
    }

    @Override // com.torviria.widget.dialog.BaseDialogBuilder
    public VDialog create() {
        // The wrapped builder produces the dialog; every step after this works on the returned
        // instance only.
        VDialog create = this.params.create();
        // Gravity and padding are applied to the built dialog before the show listener is attached
        // and before the dialog is reported to ConfigMonitor.
        applyLayoutGravity(create);
        // The inherited showListener is read at this point, so it must already be set on the base
        // before create() for the dialog to get it.
        create.setOnShowListener(this.showListener);
        // The list adapter is optional; when present it is bound to this dialog instance.
        if (this.listAdapter != null) {
            this.listAdapter.bindDialog(create);
        }
        // Every created dialog is reported here, whether or not it is shown later.
        ConfigMonitor.get().onDialogCreate(create);
        return create;
    }

    @Override // com.torviria.widget.dialog.BaseDialogBuilder
    public void onDialogShown(Dialog dialog) {
        // Adds nothing to the base behaviour.
        super.onDialogShown(dialog);
    }

    @Override // com.torviria.widget.dialog.BaseDialogBuilder
    public void applyLayoutGravity(Dialog dialog) {
        int resourceId;
        int bottomResourceId;
        // The base gravity runs first, so any scroll view padding set below is applied after it.
        super.applyLayoutGravity(dialog);
        // Padding is adjusted only when a scroll view exists, the context uses the special layout,
        // and the bottom-button style is off. Otherwise the base result stands.
        if (this.scrollView != null && DialogUtils.isSpecialLayout(this.context) && !isBottomButtonStyle()) {
            // Pick the scroll view's top and bottom padding from the theme, falling back to the default dimens
            TypedArray obtainStyledAttributes = this.context.obtainStyledAttributes(null, DialogStyleables.dialogAttrs, 0, BaseDialogBuilder.getDeviceStyle(this.context));
            // Flag 8192 selects the second pair of theme attributes; each lookup falls back to its
            // default dimen when the theme leaves the attribute unset.
            if ((this.flags & 8192) == 8192) {
                // Each lookup passes a dimen id as its default, so both ids hold a resource id
                // even when the theme omits the attribute.
                resourceId = obtainStyledAttributes.getResourceId(DialogStyleables.attrFiftyNine, DialogDimenIds.dialogDimen23);
                bottomResourceId = obtainStyledAttributes.getResourceId(DialogStyleables.attrFiftyEight, DialogDimenIds.dialogDimen22);
            } else {
                resourceId = obtainStyledAttributes.getResourceId(DialogStyleables.attrThirtyThree, DialogDimenIds.dialogDimen14);
                bottomResourceId = obtainStyledAttributes.getResourceId(DialogStyleables.attrTwentySeven, DialogDimenIds.dialogDimen12);
            }
            // The ids are read before recycle, since a recycled TypedArray must not be used again.
            obtainStyledAttributes.recycle();
            // Left and right always use dialogDimen27. The top uses it whenever a custom title
            // exists, and the bottom uses it whenever the layout is custom, overriding the theme
            // values.
            ParserUtil.setViewPadding(this.scrollView, DialogDimenIds.dialogDimen27, hasCustomTitle() ? DialogDimenIds.dialogDimen27 : resourceId, DialogDimenIds.dialogDimen27, isCustomLayout() ? DialogDimenIds.dialogDimen27 : bottomResourceId);
        }
    }
}
