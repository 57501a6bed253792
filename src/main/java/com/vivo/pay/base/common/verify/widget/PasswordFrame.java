/*
 * Shows password progress as a row of dot views, one for each allowed character, and keeps the
 * typed characters in a buffer. addChar, deleteChar and clearAll change the buffer, repaint only
 * the dots affected between the empty and filled drawables, and report to InputListener.
 * onInputDone fires when the buffer reaches maxCount. The dots are built on the first measure that
 * finds no children, or rebuilt by setCanInputCount, which clears the input first. Listeners
 * receive the live inputBuffer itself, so they see later edits to it.
 */
package com.vivo.pay.base.common.verify.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.pay.base.common.ImageIds;
import com.vivo.pay.base.common.StyleableIds;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NightModeUtils;
import app.device.DensityUtils;
import com.vivo.pay.base.common.util.DeviceUtils;

public class PasswordFrame extends LinearLayout {
    private static String TAG = PasswordFrame.class.getSimpleName();
    /**
     * Number of dots and capacity of the buffer; readAttributes gives it a default of 6.
     */
    int maxCount = 0;
    private Drawable emptyDrawable;
    private Drawable filledDrawable;
    /**
     * Only addChar checks this flag; deleteChar and clearAll still work while it is false.
     */
    private boolean enabled = true;
    private int dotSize;
    private int dotMargin;
    private InputListener inputListener;
    private StringBuilder inputBuffer = new StringBuilder();
    private VisibilityChangeListener visibilityListener;
    private int currentLength = 0;

    /**
     * Removes the old children first so that repeated calls do not stack dots. Only dots after the
     * first get a start margin, so 6 dots of 16dp with 5dp margins span 6×16 + 5×5 = 121dp.
     */
    private void rebuildDots(Context context) {
        this.removeAllViews();

        for (int i = 0; i < this.maxCount; ++i) {
            View v = new View(context);
            v.setBackground(this.emptyDrawable);
            NightModeUtils.setViewNightMode(this.getContext(), v, 0);
            LayoutParams params = new LayoutParams(this.dotSize, this.dotSize);
            if (i > 0) {
                params.setMarginStart(this.dotMargin);
            }

            v.setLayoutParams(params);
            this.addView(v);
        }

    }

    public PasswordFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.passwordFrame);
        this.maxCount = typedArray.getInteger(StyleableIds.passwordFrameInputCount, 6);
        // The default dot size is 8dp on pads and 16dp elsewhere, used when the attribute is
        // absent.
        int defaultSize = DeviceUtils.isPad() ? 8 : 16;
        this.dotSize = typedArray.getDimensionPixelSize(StyleableIds.passwordFrameDotSize, DensityUtils.dpToPx(context, (float) defaultSize));
        this.dotMargin = typedArray.getDimensionPixelSize(StyleableIds.passwordFrameDotMargin, DensityUtils.dpToPx(context, 5.0F));
        int emptyResourceId = ImageIds.pwdDotEmpty;
        int filledResourceId = ImageIds.pwdDotFilled;
        if (DeviceUtils.isPad()) {
            emptyResourceId = ImageIds.pwdDotEmptyPad;
            filledResourceId = ImageIds.pwdDotFilledPad;
        }

        this.emptyDrawable = this.getContext().getDrawable(emptyResourceId);
        this.filledDrawable = this.getContext().getDrawable(filledResourceId);
        typedArray.recycle();
    }

    private void notifyDataChange2() {
        LogUtil2.d(TAG, "notifyDataChange()");
        // The newest character's dot is at index length-1; for example, the third character fills
        // child 2.
        if (this.inputBuffer.length() > 0) {
            if (this.getChildAt(this.inputBuffer.length() - 1) != null) {
                this.getChildAt(this.inputBuffer.length() - 1).setBackground(this.filledDrawable);
            }

            // For the character that fills the buffer, onInputDone fires before onInputChanged.
            if (this.inputBuffer.length() == this.maxCount && this.inputListener != null) {
                this.inputListener.onInputDone(this.inputBuffer);
            }

            if (this.inputListener != null) {
                this.inputListener.onInputChanged(this.inputBuffer);
            }
        }

    }

    public void addChar(String s) {
        LogUtil2.d(TAG, "addP");
        if (this.enabled) {
            // The capacity test uses the length before appending, so each call adds s whole while
            // at least one slot is free; a full buffer ignores further input until something is
            // deleted.
            if (this.inputBuffer.length() < this.maxCount) {
                this.inputBuffer.append(s);
                this.currentLength = this.inputBuffer.length();
                LogUtil2.d(TAG, "addPL " + this.currentLength);
                this.notifyDataChange2();
            }
        }
    }

    public void deleteChar() {
        LogUtil2.d(TAG, "delete");
        if (this.inputBuffer.length() > 0) {
            // After the removal, the new length equals the index of the dot to empty; going from 4
            // characters to 3 empties child 3.
            this.inputBuffer.deleteCharAt(this.inputBuffer.length() - 1);
            if (this.getChildAt(this.inputBuffer.length()) != null) {
                this.getChildAt(this.inputBuffer.length()).setBackground(this.emptyDrawable);
            }

            if (this.inputListener != null) {
                this.inputListener.onInputChanged(this.inputBuffer);
            }
        }

    }

    public void clearAll() {
        LogUtil2.d(TAG, "wipe");
        if (this.inputBuffer.length() > 0) {
            // Only the first length dots can be filled, so the loop stops there.
            for (int i = 0; i < this.inputBuffer.length(); ++i) {
                if (this.getChildAt(i) != null) {
                    this.getChildAt(i).setBackground(this.emptyDrawable);
                }
            }

            this.inputBuffer.delete(0, this.inputBuffer.length());
            this.currentLength = 0;
            if (this.inputListener != null) {
                this.inputListener.onInputChanged(this.inputBuffer);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Dots are built only when there are no children, so later measures do not rebuild them.
        if (this.getChildCount() == 0) {
            LogUtil2.d(TAG, "onMeasure: ");
            this.rebuildDots(this.getContext());
        }

    }

    public void setCanInputCount(int count) {
        // Clearing before maxCount changes empties the old dots and tells the listener the buffer
        // is empty before the new row is built.
        this.clearAll();
        this.maxCount = count;
        this.rebuildDots(this.getContext());
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
    }

    public void setOnInputDoneListener(InputListener l) {
        this.inputListener = l;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The listener is called after super, so the new visibility is already applied when it
        // runs.
        if (this.visibilityListener != null) {
            this.visibilityListener.onVisibilityChanged(visibility);
        }

    }

    public void setVisibilityChangeListener(VisibilityChangeListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public interface VisibilityChangeListener {
        void onVisibilityChanged(int visibility);
    }

    public interface InputListener {
        void onInputDone(StringBuilder input);

        void onInputChanged(StringBuilder input);
    }
}
