/*
 * Extends EditText to record when the field last gained focus and how many text changes made its
 * content shorter, and exposes both values through getters.
 */
package com.vivo.wallet.base.account.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class SmsCodeEditText extends EditText {
    private int editCount = 0;
    /**
     * Stays -1 until the field first gains focus, and is then reset to the current time on every
     * later focus gain.
     */
    private long writeStartTime = -1;

    public SmsCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmsCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getEditCount() {
        return editCount;
    }

    public long getWriteStartTime() {
        return writeStartTime;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            this.writeStartTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Only changes that shorten the text are counted, such as a deletion or a replacement with
        // shorter text; typing "abc" into an empty field (lengthBefore 0, lengthAfter 3) leaves
        // the count unchanged.
        if (lengthAfter < lengthBefore) {
            this.editCount++;
        }
    }
}
