/*
 * A toolbar title text view that can also draw one centered icon behind its text, report taps on
 * its end-side compound drawable, and keep an ellipsized copy of its text in a CollapseState for
 * the collapsed state. The constructor registers a TitleLayoutListener on the owning toolbar, and
 * both that listener and onTextChanged feed updateEllipsize, which writes into the shared
 * CollapseState. An icon goes through setIcon, then isIconUnchanged, which caches its size, then
 * setIconInternal. onMeasure then sizes the view to the icon and computes iconBounds, which draw
 * uses to place the icon before the text is drawn.
 */
package androidx.appcompat.widget.view;

import android.compat.annotation.UnsupportedAppUsage;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.ArrayUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.widget.toolbar.ToolbarViewIds;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.ToolbarUtils;

import pritadex.helper.PritaDexHelper;
import ui.collapse.CollapseConfig;
import ui.collapse.CollapseState;

public class VToolbarTitleView extends VToolbarTextViewMergeLumin {
    /**
     * -1 means no limit was recorded; updateEllipsize treats only 0 and 1 as single-line limits,
     * so -1 still lets ellipsizing run.
     */
    private int maxLinesLimit = -1;
    private Drawable icon;
    private OnRightIconClickListener rightIconClickListener;
    /**
     * Recorded by setMaxWidth and returned by getMaxWidth; the height field below works the same
     * way.
     */
    private int maxWidthLimit = Integer.MAX_VALUE;
    private int maxHeightLimit = Integer.MAX_VALUE;
    private TitleLayoutListener layoutChangeListener;
    private CollapseState collapsingItem = new CollapseState();
    private TextPaint measurePaint = new TextPaint();
    /**
     * Together with ellipsizedWidth and measurePaint's text size, this forms the key
     * updateEllipsize checks to skip repeated work.
     */
    private String ellipsizedSource;
    private int ellipsizedWidth = -1;
    @UnsupportedAppUsage
    private int iconWidth, iconHeight;
    private Matrix iconMatrix = null;
    /**
     * Filled by getIcon_canvasRect during onMeasure, so it is only current after a measure pass.
     */
    private Rect iconBounds = new Rect();

    /**
     * The layout listener is added to the toolbar, not this view, so ellipsizing reacts to the
     * toolbar's width changes.
     */
    public VToolbarTitleView(Context context, VToolbar toolbar) {
        super(context, toolbar);
        setId(ToolbarViewIds.titleViewId);
        ViewUtils.setGravity2(this, Gravity.CENTER_VERTICAL);
        ViewUtils.setEllipsize(this, android.text.TextUtils.TruncateAt.END);
        initCollapsing();
        layoutChangeListener = new TitleLayoutListener();
        mVToolbar.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * A rectangle anchored at 0,0 with the drawable's size, used as the bounds an icon is given.
     */
    private Rect getIconBounds(Drawable drawable) {
        int[] widthHeight = ToolbarUtils.getDrawableSize(drawable);
        Rect ret = new Rect();
        ret.set(0, 0, widthHeight[0], widthHeight[1]);
        return ret;
    }

    private void checkIconState() {
        if (icon == null) {
        }
    }

    /**
     * Mutating first means the state changes below touch only this view's copy of the drawable,
     * not others sharing its constant state.
     */
    private void mutateIcon() {
        if (icon == null) {
            return;
        }
        icon = icon.mutate();

        if (icon.isStateful()) {
            icon.setState(getDrawableState());
        }
    }

    /**
     * Resetting the line count to 0 matters because updateEllipsize returns early while the count
     * is 2.
     */
    private void initCollapsing() {
        collapsingItem.setTargetView(this);
        ToolbarUtils.setButtonMargins(mVToolbar, collapsingItem);
        setCollapsedTextSizes();
        collapsingItem.setLineCount(0);
    }

    /**
     * Returns true only when both the logo and the subtitle are visible under the internal
     * toolbar; a null toolbar or null internal toolbar gives false.
     */
    public static boolean canCollapseTitle(VToolbar toolbar) {
        if (toolbar == null) {
            return false;
        }
        VToolbarInternal mVToolbarInternal = toolbar.getVToolbarInternal();
        if (mVToolbarInternal == null) {
            return false;
        }
        boolean logo = ToolbarUtils.isChildVisibleUnder(mVToolbarInternal, toolbar.getLogoView());
        boolean subtitle = ToolbarUtils.isChildVisibleUnder(mVToolbarInternal, toolbar.getSubtitleTextView());
        return logo && subtitle;
    }

    /**
     * Remove the existing icon, if present.
     */
    private void clearIcon() {
        if (icon == null) {
            return;
        }
        icon.setCallback(null);
        icon = null;
    }

    /**
     * Set the icon, replacing any existing icon.
     */
    private void setIconInternal(Drawable icon) {
        // Setting the callback to this view routes the icon's invalidations into
        // invalidateDrawable and lets verifyDrawable accept it. Callers must pass a non-null
        // drawable; setIcon only reaches here after isIconUnchanged has handled null.
        clearIcon();
        this.icon = icon;
        icon.setCallback(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.icon.setLayoutDirection(getLayoutDirection());
        }

        final boolean visible = isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown();
        this.icon.setVisible(visible, true);

        mutateIcon();
        checkIconState();
    }

    /**
     * Returns true both when nothing changed and when the new icon is null (after clearing it).
     * Otherwise it applies the new bounds and caches the size, then returns false.
     */
    private boolean isIconUnchanged(Drawable icon) {
        int[] newSize = ToolbarUtils.getDrawableSize(icon);
        Rect newBounds = getIconBounds(icon);

        int[] oldSize = ToolbarUtils.getDrawableSize(this.icon);
        Rect oldBounds = ToolbarUtils.getDrawableBounds(this.icon);

        // nothing changed ，ignore
        if (icon == this.icon && newSize[0] == oldSize[0] && newSize[1] == oldSize[1] && newBounds.equals(oldBounds)) {
            return true;
        }

        // drawable is null
        if (icon == null) {
            clearIcon();
            invalidate();
            return true;
        }

        icon.setBounds(newBounds);
        iconWidth = newBounds.width();
        iconHeight = newBounds.height();
        return false;
    }

    /**
     * Centers the icon in the measured area. For a 200x56 view and a 48x48 icon, left is 76 and
     * top is 4, giving 76,4,124,52. An odd leftover is truncated by integer division.
     */
    private void getIcon_canvasRect() {
        if (icon == null) {
            iconBounds.set(0, 0, 0, 0);
            return;
        }
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int boundWidth = iconWidth;
        int boundHeight = iconHeight;
        int left = (measuredWidth - boundWidth) / 2;
        int top = (measuredHeight - boundHeight) / 2;
        iconBounds.set(left, top, left + boundWidth, top + boundHeight);
    }

    public void reinitCollapsing() {
        initCollapsing();
        requestLayout();
    }

    /**
     * When the state is collapsed, it re-initializes and requests layout; otherwise the toolbar
     * utility restyles the title.
     */
    public void updateCollapsing(boolean isLayout) {
        if (collapsingItem.isCollapsed()) {
            reinitCollapsing();
        } else {
            ToolbarUtils.setTitleStyle(mVToolbar, this, isLayout);
        }
    }


    /**
     * The final size uses the first value for both entries, and the initial size uses the second.
     */
    public void setCollapsedTextSizes() {
        float[] textSizes = new float[]{300.0F, 285.0F};
        collapsingItem.setFinalSize(new float[]{textSizes[0], textSizes[0]});
        collapsingItem.setInitialSize(new float[]{textSizes[1], textSizes[1]});
    }

    /**
     * collapsingItem is null while the superclass constructor is still running, because field
     * initializers run after it; the null check covers any text callbacks made then.
     */
    public void updateEllipsize() {
        if (collapsingItem == null) {
            return;
        }
        if (!collapsingItem.isCollapsed()) {
            return;
        }
        // A limit of 0 or 1 skips ellipsizing; -1 and values of 2 or more continue.
        if (getMaxLines() < 2 && getMaxLines() >= 0) {
            return;
        }
        if (collapsingItem.getLineCount() == 2) {
            return;
        }
        float collapsingFontSize = collapsingItem.getViewportSize()[0];
        // Paint already at the collapsing size with the same text and width means this was
        // ellipsized before, so work is skipped.
        if (measurePaint.getTextSize() == collapsingFontSize && ellipsizedWidth == getWidth()
                && TextUtils.equals(ellipsizedSource, getText())) {
            return;
        }
        // Copying into a separate paint keeps the view's own paint and text size unchanged.
        measurePaint.set(getPaint());
        measurePaint.setTextSize(collapsingFontSize);

        CharSequence ellipsize = android.text.TextUtils.ellipsize(getText(), measurePaint, getWidth(), android.text.TextUtils.TruncateAt.END);
        collapsingItem.setText(ellipsize, getLineCount());
        // The text, width and paint size are stored so the next call with the same values returns
        // early.
        ellipsizedSource = getText() == null ? null : getText().toString();
        ellipsizedWidth = getWidth();
    }

    @Override
    public void draw(Canvas canvas) {
        int dx = getScrollX();

        // draw icon
        if ((icon != null && iconWidth != 0 && iconHeight != 0)) {
            int saveCount = canvas.getSaveCount();
            int translateX = dx + iconBounds.left;
            int translateY = iconBounds.top;
            canvas.translate(translateX, translateY);
            if (iconMatrix != null && collapsingItem.isCollapsed()) {
                canvas.concat(iconMatrix);
            }
            icon.draw(canvas);
            // The reverse translation restores the origin before the text is drawn.
            canvas.translate(-translateX, -translateY);
            canvas.restoreToCount(saveCount);
        }

        super.draw(canvas);
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (icon != null) {
            icon.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (icon != null && icon.isStateful()) {
            if (icon.setState(getDrawableState())) {
                invalidateDrawable(icon);
            }
        }
    }

    /**
     * Falls back to the paint's text size when the viewport size array has no index 0.
     */
    public float getCollapsedTitleTextSize() {
        if (collapsingItem.isCollapsed() && collapsingItem.hasSize()) {
            return ArrayUtils.getOrDefault(collapsingItem.getViewportSize(), 0, getPaint().getTextSize());
        }
        return getTextSize();
    }

    public CollapseState getCollapsingItem() {
        return collapsingItem;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean getIsCollapsingEnable() {
        return collapsingItem.isCollapsed();
    }

    @Override
    public int getMaxHeight() {
        return maxHeightLimit;
    }

    /**
     * @return May return -1 if we don't care about the max lines
     */
    @Override
    public int getMaxLines() {
        return maxLinesLimit;
    }

    @Override
    public int getMaxWidth() {
        return maxWidthLimit;
    }

    /**
     * The icon is painted in draw rather than by the superclass, so a change to it needs a full
     * invalidate.
     */
    @Override
    public void invalidateDrawable(Drawable drawable) {
        super.invalidateDrawable(drawable);
        if (drawable == icon) {
            mutateIcon();
            invalidate();
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (icon != null) {
            icon.jumpToCurrentState();
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    /**
     * With an icon set, the text measurement is replaced by the icon's size. The width is resolved
     * against AT_MOST iconWidth, so it becomes iconWidth. The height is resolved against the
     * parent's spec. For a 48 px icon: EXACTLY 56 gives 56; AT_MOST 40 gives 40 with the too-small
     * state flag; UNSPECIFIED gives 48.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (CollapseConfig.DEBUG) {
            OriginLog.debugWithTag("VToolbarTitleView", "onMeasure: " + " widthMeasureSpec = " + View.MeasureSpec.getSize(widthMeasureSpec) + " ; " + new java.lang.Exception().getStackTrace()[1]);
        }

        if (icon != null) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            int width = iconWidth;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            int height = iconHeight;

            width = View.resolveSizeAndState(width, widthMeasureSpec, 0);
            height = View.resolveSizeAndState(height, heightMeasureSpec, 0);
            setMeasuredDimension(width, height);
            getIcon_canvasRect();
        }
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        if (icon != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                icon.setLayoutDirection(layoutDirection);
            }
        }
    }

    /**
     * Keeps the collapsed ellipsized text in sync whenever the text changes.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateEllipsize();
    }

    /**
     * Index 2 of getCompoundDrawables is the right drawable. A DOWN in the last drawable-width
     * pixels of the view counts as a hit. For example, with a width of 300 and a 24 px drawable,
     * any x of 276 or more is a hit, and padding is not considered. The DOWN is consumed even with
     * no listener, so the rest of that gesture goes to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionMasked = event.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            Drawable drawable = getCompoundDrawables()[2];
            if (drawable != null) {
                int drawableWidth = drawable.getBounds().width();
                int viewWidth = getWidth();
                float x = event.getX();

                if (x >= viewWidth - drawableWidth) {
                    if (rightIconClickListener != null) {
                        rightIconClickListener.onRightIconClick(this);
                    }
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The end-side drawable (left in RTL, right otherwise) is tinted with the resolved title
     * color.
     */
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);

        boolean RTL = (getLayoutDirection() == LAYOUT_DIRECTION_RTL);
        left = RTL ? left : right;
        if (left != null) {
            int left_res_id = com.torviria.widget.toolbar.ToolbarColors.titleColor;
            left_res_id = ResourceUtils.resolveResId(getContext(), left_res_id, mVToolbar.isApplyGlobalTheme(), "window_Title_Color_light", "color", "vivo");
            ColorStateList left_colorStateList = ViewUtils.getColorStateList(getContext(), left_res_id);
            // Drawables the helper accepts get the color list through the helper and are redrawn;
            // all others get an SRC_IN tint.
            if (PritaDexHelper.getInstance().isValid(left)) {
                PritaDexHelper.getInstance().setColorStateLists(left, 0, left_colorStateList);
                left.invalidateSelf();
            } else {
                ViewUtils.tintDrawable(left, left_colorStateList, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * A null icon clears the old one and redraws without requesting layout.
     */
    public void setIcon(Drawable icon) {
        if (isIconUnchanged(icon)) {
            return;
        }

        setIconInternal(icon);
        requestLayout();

        invalidate();
    }

    @Override
    public void setMaxHeight(int maxPixels) {
        maxHeightLimit = maxPixels;
        if (CollapseConfig.DEBUG) {
            OriginLog.debugWithTag("VToolbarTitleView", "setMaxHeight: " + " maxPixels = " + maxPixels + " ; " + new java.lang.Exception().getStackTrace()[1]);
        }
    }

    /**
     * An equal value returns early, so the superclass is not called again.
     */
    @Override
    public void setMaxLines(int maxlines) {
        if (maxLinesLimit == maxlines) {
            return;
        }
        maxLinesLimit = maxlines;
        super.setMaxLines(maxlines);
        if (CollapseConfig.DEBUG) {
            OriginLog.debugWithTag("VToolbarTitleView", "setMaxLines: " + " maxLines = " + maxlines + " , " + new java.lang.Exception().getStackTrace()[1]);
        }
    }

    @Override
    public void setMaxWidth(int maxPixels) {
        maxWidthLimit = maxPixels;
        if (CollapseConfig.DEBUG) {
            OriginLog.debugWithTag("VToolbarTitleView", "setMaxWidth: " + " maxPixels = " + maxPixels + " ; " + new java.lang.Exception().getStackTrace()[1]);
        }
    }

    public void setOnRightIconClickListener(OnRightIconClickListener listener) {
        rightIconClickListener = listener;
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
    }

    /**
     * A resource id of 0 is ignored rather than passed on.
     */
    @Override
    public void setTextAppearance(Context context, int resId) {
        if (resId == 0) {
            return;
        }
        super.setTextAppearance(context, resId);
    }

    /**
     * Accepting the icon here lets the framework honor invalidations and scheduling requests from
     * it.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        final boolean verified = super.verifyDrawable(who);
        if (!verified && icon != null) {
            return who == icon;
        }
        return verified;
    }

    /**
     * Re-ellipsizes only when the toolbar's width changes or on the first layout, while
     * previousBounds is still empty. For example, a first layout at 1080 wide runs, a second at
     * 1080 is skipped, and a change to 2400 runs. A toolbar of width 0 keeps previousBounds empty,
     * so every layout runs.
     */
    private final class TitleLayoutListener implements View.OnLayoutChangeListener {
        private Rect previousBounds = new Rect();
        private Rect currentBounds = new Rect();

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            currentBounds.set(left, top, right, bottom);
            if ((currentBounds.width() != previousBounds.width()) || previousBounds.isEmpty()) {
                previousBounds.set(currentBounds);
                updateEllipsize();
            }
        }
    }

    /**
     * Called when a DOWN event lands on the end-side compound drawable.
     */
    public interface OnRightIconClickListener {
        void onRightIconClick(View v);
    }
}
