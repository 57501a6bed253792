/*
 * An ImageView that applies its stored tint only to vector drawables and clears the tint for any
 * other drawable. It checks again whenever the drawable or the tint changes.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VListPopupWindowImageView extends ImageView {

    private ColorStateList imageTintList;

    public VListPopupWindowImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void applyTint(Drawable drawable) {
        // With no tint stored, whatever tint the view already has is left alone.
        if (imageTintList == null) return;
        if (drawable instanceof VectorDrawable) {
            setImageTintList(imageTintList);
            return;
        }
        setImageTintList(null);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Runs before the drawable is set, so the tint matches the type of the incoming drawable.
        applyTint(drawable);
        super.setImageDrawable(drawable);
    }

    public void setImageTintListTorviRia(ColorStateList tintList) {
        imageTintList = tintList;
        applyTint(getDrawable());
    }
}
