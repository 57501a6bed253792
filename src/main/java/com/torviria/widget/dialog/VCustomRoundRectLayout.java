package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The rounded background panel of a dialog. It holds the corner (fillet) level, limits its height
 * to its maximum, knows whether the dialog has an input view (the panel then leaves room for the
 * keyboard), and reports when it goes to or from the split style (full-screen style on a wide
 * window).
 */
public class VCustomRoundRectLayout extends LinearLayout {
    private OnFilletChangeListener filletChangeListener;
    private SplitChangedCallback splitChangedCallback;
    private int maxFilletLevel;
    private boolean hasInputView;
    private boolean blurEnable;
    private boolean fullScreenStyle;
    private Boolean split;

    /**
     * Told when the corner level changes.
     */
    public interface OnFilletChangeListener {
        void onFilletChanged(int fillet);
    }

    /**
     * Told when the panel goes to or from the split width.
     */
    public abstract static class SplitChangedCallback {
        abstract void onSplitChanged(boolean split);
    }

    public VCustomRoundRectLayout(Context context) {
        super(context);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setOnFilletChangeListener(OnFilletChangeListener listener) {
        this.filletChangeListener = listener;
    }

    public void setMaxFilletLevel(int level) {
        if (maxFilletLevel != level) {
            maxFilletLevel = level;
            if (filletChangeListener != null) {
                filletChangeListener.onFilletChanged(level);
            }
        }
    }

    public void setHasInputView(boolean hasInputView) {
        this.hasInputView = hasInputView;
    }

    public void setBlurEnable(boolean blurEnable) {
        this.blurEnable = blurEnable;
    }

    public void setFullScreenStyle(boolean fullScreenStyle) {
        this.fullScreenStyle = fullScreenStyle;
    }

    public void setSplitChangedCallback(SplitChangedCallback callback) {
        this.splitChangedCallback = callback;
    }

    /**
     * The tallest the panel may be: the screen height, less a third of it while an input view
     * needs room for the keyboard.
     */
    public int getMaxHeight() {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        return hasInputView ? screenHeight * 2 / 3 : screenHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = getMaxHeight();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightMeasureSpec) > maxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The split style is the full-screen style on a wide window (600 dp and more).
        boolean isSplit = fullScreenStyle && getResources().getConfiguration().screenWidthDp >= 600;
        if (split == null || split != isSplit) {
            split = isSplit;
            if (splitChangedCallback != null) {
                splitChangedCallback.onSplitChanged(isSplit);
            }
        }
    }
}
