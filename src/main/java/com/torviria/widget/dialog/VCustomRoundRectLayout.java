package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torviria.core.utils.VThemeIconUtils;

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
    /**
     * Boxed so that null means no split state has been measured yet, which makes the first measure
     * always report.
     */
    private Boolean split;
    private boolean followSystemRadius = true;
    private boolean roundCornerClip;
    private boolean backgroundCardStyle;
    private boolean blurNightMode;
    private int blurContentType;
    private boolean blurWindow;
    private int blurType;
    private int blurRadius = -1;
    private boolean blurAutoClipToOutline;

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
        // The listener is told only on an actual change. Since the field starts at 0, a first call
        // with level 0 is silent.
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

    /** Raises the panel with a shadow (the bottom sheet's elevation) or lays it flat. */
    public void setShadowEffect(boolean shadowEffect) {
        // The elevation comes from the sheet dimension, and 0 lays the panel flat.
        setElevation(shadowEffect ? getResources().getDimension(com.torviria.widget.sheet.SheetDimens.dimenSheetElevation) : 0f);
    }

    /** Whether the corner radius follows the system's fillet level. */
    public void setFollowSystemRadius(boolean followSystemRadius) {
        this.followSystemRadius = followSystemRadius;
    }

    /** The corner radius in px: the system's fillet radius when followed, else the default level's. */
    public int getSystemRadius() {
        // Truncated to whole pixels.
        return (int) VThemeIconUtils.getFilletRadius(getContext(), 0, followSystemRadius);
    }

    /** Whether the content is clipped to the rounded corners (the sheet's outline). */
    public void setRoundCornerClip(boolean roundCornerClip) {
        this.roundCornerClip = roundCornerClip;
        // This can only switch clipping on. Passing false keeps any clipping to the outline that
        // is already set.
        setClipToOutline(roundCornerClip || getClipToOutline());
    }

    /** Redraws the background after a day/night change. */
    public void updateBackground() {
        if (getBackground() != null) {
            // invalidateSelf asks the drawable's callback to redraw it. The invalidate below also
            // covers the case of no background.
            getBackground().invalidateSelf();
        }
        invalidate();
    }

    public void setBackgroundCardStyle(boolean backgroundCardStyle) {
        this.backgroundCardStyle = backgroundCardStyle;
    }

    public void setBlurNightMode(boolean blurNightMode) {
        this.blurNightMode = blurNightMode;
    }

    public void setBlurContentType(int blurContentType) {
        this.blurContentType = blurContentType;
    }

    public void setBlurWindow(boolean blurWindow) {
        this.blurWindow = blurWindow;
    }

    public void setBlurType(int blurType) {
        this.blurType = blurType;
    }

    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }

    public void setBlurAutoClipToOutline(boolean blurAutoClipToOutline) {
        this.blurAutoClipToOutline = blurAutoClipToOutline;
    }

    /** Turns the blur off and drops its settings. */
    public void resetBlur() {
        // blurRadius returns to -1, its initial value. blurAutoClipToOutline is left as it was.
        blurEnable = false;
        blurNightMode = false;
        blurContentType = 0;
        blurWindow = false;
        blurType = 0;
        blurRadius = -1;
    }

    /**
     * The tallest the panel may be: the screen height, less a third of it while an input view
     * needs room for the keyboard.
     */
    public int getMaxHeight() {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Integer arithmetic: a 2400px screen height gives 1600px while there is an input view.
        return hasInputView ? screenHeight * 2 / 3 : screenHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = getMaxHeight();
        // An UNSPECIFIED or oversized height becomes AT_MOST the cap. A smaller EXACTLY or AT_MOST
        // spec passes through unchanged.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightMeasureSpec) > maxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The split style is the full-screen style on a wide window (600 dp and more).
        boolean isSplit = fullScreenStyle && getResources().getConfiguration().screenWidthDp >= 600;
        // The callback fires on the first measure and afterwards only when the split state flips,
        // not on every measure pass.
        if (split == null || split != isSplit) {
            split = isSplit;
            if (splitChangedCallback != null) {
                splitChangedCallback.onSplitChanged(isSplit);
            }
        }
    }
}
