package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Dialog text view that reports to its listener how many lines its text takes after each layout,
 * and keeps the system colour keys it is given for day and night mode.
 */
public class VCustomTextView extends TextView {
    private OnTextViewChangeListener textViewChangeListener;
    private SystemColor systemDayColor;
    private SystemColor systemNightColor;
    /**
     * -1 means nothing has been reported since the last text change, so the next layout always
     * reports, even a count of 0.
     */
    private int reportedLines = -1;

    /**
     * Told when the text or the line count of the view changes.
     */
    public interface OnTextViewChangeListener {
        void onTextChange(int textCount, boolean isWordMode);

        void onViewChange(int lines, VCustomTextView textView, boolean isMultiLine);
    }

    /**
     * A system colour named by its group or type key and its level.
     */
    public static class SystemColor {
        public final String key;
        public final String level;

        public SystemColor(String key, String level) {
            this.key = key;
            this.level = level;
        }
    }

    public VCustomTextView(Context context) {
        super(context);
    }

    public VCustomTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public VCustomTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void setOnTextViewChangeListener(OnTextViewChangeListener listener) {
        this.textViewChangeListener = listener;
    }

    public void setSystemDayColor(SystemColor systemColor) {
        this.systemDayColor = systemColor;
    }

    public void setSystemNightColor(SystemColor systemColor) {
        this.systemNightColor = systemColor;
    }

    /**
     * Sets the gravity without reporting a change, so the listener that calls it is not re-entered.
     */
    public void setGravityInternal(int gravity) {
        super.setGravity(gravity);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Reset so that new text reports its line count again, even when the count is the same as
        // before.
        reportedLines = -1;
        if (textViewChangeListener != null) {
            // Null text counts as length 0. This path always passes false for word mode.
            textViewChangeListener.onTextChange(text == null ? 0 : text.length(), false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int lines = getLineCount();
        // Reports only when the count differs from the last one reported. The multi-line flag is
        // true from 2 lines up.
        if (textViewChangeListener != null && lines != reportedLines) {
            reportedLines = lines;
            textViewChangeListener.onViewChange(lines, this, lines > 1);
        }
    }
}
