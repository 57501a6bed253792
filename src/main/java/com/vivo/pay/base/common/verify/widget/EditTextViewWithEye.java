/*
 * A password field that can show an eye icon at its right edge; tapping the icon switches the text
 * between masked and plain and swaps the icon. initAttributes reads from XML whether the eye is
 * shown, loads both icon drawables and sets a password input type so the text starts masked.
 * onTouchEvent passes each release to togglePasswordVisibility, but only while the eye is enabled.
 * setEyeEnabled can add or remove the icon later. The toggle keeps passwordHidden, the right
 * drawable and the transformation method matched to one another.
 */
package com.vivo.pay.base.common.verify.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.vivo.pay.base.common.StyleableIds;
import app.device.DensityUtils;
import com.vivo.pay.base.common.verify.utils.EyeIconUtil;

public class EditTextViewWithEye extends EditText {
    /**
     * Decides whether touches are checked against the icon and whether the icon is drawn.
     */
    private boolean eyeEnabled;
    /**
     * Starts true to match the password input type set in initAttributes.
     */
    private boolean passwordHidden = true;
    /**
     * Width of the right compound drawable, used to work out where the icon's tap area starts.
     */
    private int drawableWidth;
    private Drawable eyeClosedDrawable;
    private Drawable eyeOpenDrawable;

    public EditTextViewWithEye(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.initAttributes(context, attrs);
    }

    public EditTextViewWithEye(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.initAttributes(context, attrs);
    }

    private void initAttributes(final Context context, final AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.editTextViewWithEye);
        this.eyeEnabled = typedArray.getBoolean(StyleableIds.editTextViewWithEyeShowEye, false);
        typedArray.recycle();
        this.eyeClosedDrawable = this.getResources().getDrawable(EyeIconUtil.getEyeClosedDrawableRes());
        this.eyeOpenDrawable = this.getResources().getDrawable(EyeIconUtil.getEyeOpenDrawableRes());
        if (this.eyeEnabled) {
            this.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, this.eyeClosedDrawable, (Drawable) null);
            // Index 2 of getCompoundDrawables is the right drawable, and
            // setCompoundDrawablesWithIntrinsicBounds has just given it bounds of its intrinsic
            // size.
            this.drawableWidth = this.getCompoundDrawables()[2].getBounds().width();
            // The 8dp right padding sits between the icon and the edge and is counted into the tap
            // area in togglePasswordVisibility.
            this.setPadding(DensityUtils.dpToPx(context, 9.0F), 0, DensityUtils.dpToPx(context, 8.0F), 0);
        }

        // A text input with the password variation, so text starts
        // masked and matches passwordHidden = true.
        this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private void togglePasswordVisibility(MotionEvent event) {
        // The tap area runs from the icon's left edge to the view's right edge, over the full
        // height. For example, width 300, icon 48 and right padding 24 give x strictly between 228
        // and 300.
        float drawableStart = (float) (this.getWidth() - this.drawableWidth - this.getPaddingRight());
        float drawableEnd = (float) this.getWidth();
        float drawableTop = 0.0F;
        float drawableBottom = (float) this.getHeight();
        float touchX = event.getX();
        float touchY = event.getY();
        // only toggle when the touch lands on the eye icon at the right edge
        if (touchX > drawableStart && touchX < drawableEnd && touchY > drawableTop && touchY < drawableBottom) {
            this.passwordHidden = !this.passwordHidden;
            if (this.passwordHidden) {
                this.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, this.eyeClosedDrawable, (Drawable) null);
                this.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                this.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, this.eyeOpenDrawable, (Drawable) null);
                // HideReturnsTransformationMethod shows the characters as typed, which unmasks the
                // password.
                this.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        }

        // Runs on every release handled here, even outside the icon, and puts the cursor at the
        // end of the text before the default touch handling runs.
        Selection.setSelection(this.getText(), this.getText().length());
    }

    public void setEyeEnabled(boolean enabled) {
        this.eyeEnabled = enabled;
        if (enabled) {
            this.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, this.eyeClosedDrawable, (Drawable) null);
            // Same width capture as in initAttributes. drawableWidth is left unchanged when the
            // eye is turned off, but the icon toggle is then skipped anyway.
            this.drawableWidth = this.getCompoundDrawables()[2].getBounds().width();
            this.setPadding(DensityUtils.dpToPx(this.getContext(), 9.0F), 0, DensityUtils.dpToPx(this.getContext(), 8.0F), 0);
        } else {
            // Removes every compound drawable, so the icon disappears; the padding set while the
            // eye was on is kept.
            this.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With the eye disabled, touches go straight to the default handling without the icon
        // toggle.
        if (this.eyeEnabled) {
            // The toggle fires once per tap, on release.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                this.togglePasswordVisibility(event);
            }

            return super.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }
}
