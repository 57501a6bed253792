/*
 * Lays out a dialog's buttons either as a horizontal row or as a centered vertical stack, deciding
 * which during onMeasure. In the normal path onMeasure first measures the row with an AT_MOST
 * width to see whether it overflows. It then counts how many lines each visible VButton's text
 * wraps to at half the panel width. If the row does not fit, it calls applyLayoutMode to go
 * vertical and measures again. Before a button's horizontal margins, weight, gravity and padding
 * are overwritten, they are saved in savedButtonLayouts by child index, and the exactly-version-6
 * horizontal path reads them back. forceVerticalLayout pins the vertical stack, and the
 * special-layout path only picks button minimum widths from the screen size.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.widget.button.VButton;

import java.util.HashMap;
import java.util.Map;

public class VDialogButtonPanel extends LinearLayout {
    /**
     * Width from the previous unforced measure; starting at -1 means any first measured width
     * counts as growth.
     */
    private int lastWidth = -1;
    /**
     * Once set it is never cleared in this class, so the panel then stays vertical.
     */
    private boolean verticalForced;
    private int minHeight = 0;
    /**
     * Resource id read from the style attributes; 0 when the attribute is absent, which disables
     * the divider.
     */
    private int dividerSizeRes = 0;
    private GradientDrawable dividerDrawable = null;
    /**
     * Never attached to the hierarchy; onMeasure uses it only to count how many lines a button's
     * text wraps to.
     */
    private TextView measureText;
    private final WindowManager windowManager;
    /**
     * The full display size including system decorations, while screenSize holds the size
     * available to the app.
     */
    private final Point realScreenSize = new Point();
    private final Point screenSize = new Point();
    /**
     * Set through setFullScreenStyle and read only in the special-layout small-screen test.
     */
    private boolean fullScreen = true;
    /**
     * Refreshed after configuration changes; a change triggers a new layout pass.
     */
    private boolean compactMode = false;
    private final boolean isPadDevice = DeviceTypeUtils.isTablet();
    /**
     * Keyed by child index; an entry is written only if the key is absent, so it keeps the values
     * from the first vertical switch.
     */
    private final Map<Integer, SavedButtonLayout> savedButtonLayouts;

    public VDialogButtonPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Button layout values kept from before the switch to the vertical layout
    static class SavedButtonLayout {
        private int marginStart;
        private int paddingStart;
        private int paddingEnd;
        private int marginEnd;
        private float weight;
        private int gravity;

        public SavedButtonLayout(){

        }

        public void setMarginStart(int marginStart) {
            this.marginStart = marginStart;
        }
        public int getMarginStart() {
            return marginStart;
        }
        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        public int getGravity() {
            return gravity;
        }
        public void setWeight(float weight) {
            this.weight = weight;
        }

        public float getWeight() {
            return weight;
        }

        public void setMarginEnd(int marginEnd) {
            this.marginEnd = marginEnd;
        }

        public int getMarginEnd() {
            return marginEnd;
        }

        public void setPaddingStart(int paddingStart) {
            this.paddingStart = paddingStart;
        }

        public int getPaddingStart() {
            return paddingStart;
        }

        public void setPaddingEnd(int paddingEnd) {
            this.paddingEnd = paddingEnd;
        }

        public int getPaddingEnd() {
            return paddingEnd;
        }
    }


    public VDialogButtonPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        compactMode = DialogUtils.isSplitLayout(context);
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        // The TypedArray is recycled right after the one value is read.
        final TypedArray a = context.obtainStyledAttributes(attrs,
                DialogStyleable.dialogAttrs);

        dividerSizeRes = a.getResourceId(DialogStyleable.dividerSize, 0);
        a.recycle();

        dividerDrawable = new GradientDrawable();
        // Height 0 when no divider dimension was given; updateDividerDrawable then leaves the
        // divider off.
        dividerDrawable.setSize(1, dividerSizeRes == 0 ? 0 : getResources().getDimensionPixelSize(dividerSizeRes));

        measureText = new TextView(context);
        measureText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        savedButtonLayouts = new HashMap<>();

        // Sets or clears the LinearLayout divider based on the resolved pixel size.
        updateDividerDrawable();
    }

    /**
     * Returns the first index at or after startFrom whose child is VISIBLE, skipping both
     * INVISIBLE and GONE, or -1 if none. For children [GONE, VISIBLE, VISIBLE], startFrom 0 gives
     * 1 and startFrom 2 gives 2.
     */
    private int findVisibleChildIndex(int startFrom) {
        int count = getChildCount();
        for (int i = startFrom; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Re-reads the dimension on every call so a configuration change picks up the new pixel size;
     * a size of 0 removes the divider.
     */
    private void updateDividerDrawable() {
        if (dividerSizeRes == 0) {
            setDividerDrawable(null);
        } else {
            int widthPixels = getResources().getDimensionPixelSize(dividerSizeRes);
            if (widthPixels == 0) {
                setDividerDrawable(null);
            } else {
                dividerDrawable.setSize(1, widthPixels);
                setDividerDrawable(dividerDrawable);
            }
        }
    }

    private boolean isVertical() {
        return getOrientation() == VERTICAL;
    }

    /**
     * Switches orientation and gravity. For vertical, every visible VButton loses its margins and
     * weight, is centered, and gets a minimum width: the panel width, or a fixed dimension on
     * exactly version 6, where the width also becomes WRAP_CONTENT. The horizontal branch only
     * removes the divider and does not restore saved button values.
     */
    private void applyLayoutMode(boolean vertical, int measuredWidth) {
        setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        setGravity(vertical ? Gravity.CENTER : Gravity.BOTTOM);

        if (vertical) {
            GradientDrawable divider = new GradientDrawable();
            divider.setSize(1, ResourcesUtils.getDimensionPixelSizeSafe(getContext(), DialogDimenIds.verticalDividerHeight));
            setDividerDrawable(divider);
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child instanceof VButton && child.getVisibility() == View.VISIBLE) {
                    LayoutParams params = (LayoutParams) child.getLayoutParams();
                    // The original values are saved only once per index, so repeated vertical
                    // switches do not overwrite them with already-cleared values.
                    if((!savedButtonLayouts.containsKey(i))) {
                        SavedButtonLayout savedButtonLayout = new SavedButtonLayout();
                        savedButtonLayout.setMarginEnd(params.getMarginEnd());
                        savedButtonLayout.setMarginStart(params.getMarginStart());
                        savedButtonLayout.setWeight(params.weight);
                        savedButtonLayout.setGravity(params.gravity);
                        savedButtonLayout.setPaddingStart(child.getPaddingStart());
                        savedButtonLayout.setPaddingEnd(child.getPaddingEnd());
                        savedButtonLayouts.put(i, savedButtonLayout);
                    }
                    params.setMarginEnd(0);
                    params.setMarginStart(0);
                    params.weight = 0;
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    if(!DialogUtils.isVosExactly6(getContext())) {
                        ((VButton) child).setMinWidth(measuredWidth);
                    }else{
                        ((VButton) child).setMinWidth(ResourcesUtils.getDimensionPixelSizeSafe(getContext(), DialogDimenIds.verticalButtonMinWidth));
                        if (((VButton) child).getDrawType() == 1) {
                            ((VButton) child).setPaddingRelative(0, ((VButton) child).getPaddingTop(), 0, ((VButton) child).getPaddingBottom());
                        }
                        params.width = LayoutParams.WRAP_CONTENT;
                    }
                    child.setLayoutParams(params);
                }
            }
        } else {
            setDividerDrawable(null);
        }

        // Whatever the mode, the button divider view is hidden. The spacer is GONE when vertical
        // or on version 6, otherwise INVISIBLE so it still takes up space.
        View spacerView = findViewById(DialogViewIds.buttonSpacer);
        View dividerView = findViewById(DialogViewIds.buttonDivider);
        if (spacerView != null) {
            spacerView.setVisibility(vertical || DialogUtils.isVosExactly6(getContext()) ? GONE : View.INVISIBLE);
        }
        if (dividerView != null) {
            dividerView.setVisibility(View.GONE);
        }

        // Reverses the current child order on every call. For A,B,C: bringing B to the front gives
        // A,C,B, then bringing A gives C,B,A. A second call restores the original order.
        for (int i = getChildCount() - 2; i >= 0; i--) {
            bringChildToFront(getChildAt(i));
        }
    }

    /**
     * Later calls do nothing. getWidth() is 0 before the first layout, and the vertical branch of
     * onMeasure applies the mode again with the measured width.
     */
    public void forceVerticalLayout() {
        if (verticalForced) {
            return;
        }
        verticalForced = true;

        if (getOrientation() == HORIZONTAL) {
            applyLayoutMode(true, getWidth());
        }
        requestLayout();
    }

    @Override
    public int getMinimumHeight() {
        return Math.max(minHeight, super.getMinimumHeight());
    }

    /**
     * Waits 100 ms before re-checking the split layout, and requests a layout only if compactMode
     * actually changed.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateDividerDrawable();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isSplit = DialogUtils.isSplitLayout(mContext);
                if(isSplit != compactMode) {
                    compactMode = isSplit;
                    requestLayout();
                }
            }
        }, 100);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In special layout, children are measured normally and only button minimum widths are
        // adjusted; orientation is never changed here.
        if(DialogUtils.isSpecialLayout(mContext)){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            try {
                windowManager.getDefaultDisplay().getRealSize(realScreenSize);
                windowManager.getDefaultDisplay().getSize(screenSize);
            }catch (Exception e){
                // If a display query fails, the Points keep their previous values, which are zero
                // before the first success.
                OriginLog.errorWithTag("VDialogButtonPanel","exception in measure");
            }
            // Pick the button minimum width from the current screen size
            for (int i = 0; i <getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof VButton) {
                    // Tablets and other OS levels leave the button minimum widths untouched.
                    if(!isPadDevice && (DialogUtils.isOsAtLeast15(mContext) || DialogUtils.isVosAtLeast7(mContext))){
                        // The small width is chosen when the usable width is at most
                        // smallScreenMaxWidth and either the dialog is not full screen, not
                        // compact, or the real width is also that small. A compact full-screen
                        // dialog on a wide real display therefore gets the normal width.
                        if(screenSize.x <= ResourcesUtils.getDimensionPixelSizeSafe(mContext,DialogDimenIds.smallScreenMaxWidth)
                                && (!fullScreen || !compactMode || realScreenSize.x <= ResourcesUtils.getDimensionPixelSizeSafe(mContext,DialogDimenIds.smallScreenMaxWidth))){
                            ((VButton) child).setMinWidth(ResourcesUtils.getDimensionPixelSizeSafe(mContext,DialogUtils.isFeatureAvailable()?DialogDimenIds.smallScreenFeatureButtonMinWidth :DialogDimenIds.smallScreenButtonMinWidth));
                        }else{
                            ((VButton) child).setMinWidth(ResourcesUtils.getDimensionPixelSizeSafe(mContext,DialogUtils.isFeatureAvailable()?DialogDimenIds.featureButtonMinWidth :DialogDimenIds.buttonMinWidth));
                        }
                    }
                }
            }
        }else {
            final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            if (!verticalForced) {
                // When not forced, a width larger than last time moves a vertical panel back to
                // horizontal, so the checks below can test the row again.
                if (widthSize > lastWidth && isVertical()) {
                    applyLayoutMode(false, widthSize);
                }
                lastWidth = widthSize;
            }

            boolean needsReMeasure = false;
            int measureWidthSpec = widthMeasureSpec;
            // An EXACTLY spec is loosened to AT_MOST so the row reports its natural width and can
            // set MEASURED_STATE_TOO_SMALL; needsReMeasure makes the final pass use the original
            // spec.
            if (!isVertical() && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
                measureWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
                needsReMeasure = true;
            }
            super.onMeasure(measureWidthSpec, heightMeasureSpec);

            if (!isVertical()) {
                // Keeps only the state bits, dropping the size.
                int measeuredTypeSize = getMeasuredWidthAndState() & View.MEASURED_STATE_MASK;
                int visibleWidget = 0;
                boolean isMoreText = false;
                for (int i = 0; i < getChildCount(); i++) {
                    View view = getChildAt(i);
                    if (view instanceof VButton && view.getVisibility() == View.VISIBLE) {
                        measureText.setText(((VButton) view).getButtonTextView().getText());
                        measureText.setTextSize(TypedValue.COMPLEX_UNIT_PX,((VButton) view).getButtonTextView().getTextSize());
                        // Each button gets half the panel width minus its own padding and the text
                        // margin. For example, width 600 with paddings 24 and 24 and margin 12
                        // leaves 300 − 60 = 240 px.
                        int WidthSize_items = widthSize / 2 - view.getPaddingEnd() - view.getPaddingStart() - ResourcesUtils.getDimensionPixelSizeSafe(getContext(), DialogDimenIds.buttonTextMargin);
                        // The very large AT_MOST height means only the width limits line wrapping.
                        measureText.measure(MeasureSpec.makeMeasureSpec(WidthSize_items, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
                        boolean isMoreThanTwoLines = measureText.getLineCount() > 2;
                        boolean isMoreThanOneLine = measureText.getLineCount() > 1;
                        boolean isUseSplitButton = WidthSize_items < ResourcesUtils.getDimensionPixelSizeSafe(getContext(), DialogDimenIds.minTextWidth);
                        // This is true when the text needs more than two lines, or more than one
                        // line while the half width is below minTextWidth. Because of |=, one such
                        // button is enough.
                        isMoreText |= ((!isMoreThanTwoLines) && (!isMoreThanOneLine || !isUseSplitButton)) ? false : true;
                        visibleWidget++;
                    }
                }
                boolean needVertical;
                // On exactly version 6, two visible buttons go vertical only when text is too
                // long; elsewhere an overflowing row does. Three visible buttons or a forced
                // layout go vertical on both paths.
                if(DialogUtils.isVosExactly6(getContext())){
                    needVertical = (visibleWidget==2 && isMoreText) || visibleWidget == 3 || verticalForced;
                } else {
                    needVertical = measeuredTypeSize == View.MEASURED_STATE_TOO_SMALL|| visibleWidget == 3 || verticalForced;
                }
                if (needVertical) {
                    // The minimum width passed down is the full panel width from the spec.
                    applyLayoutMode(true, widthSize);
                    needsReMeasure = true;
                } else {
                    View spacerView = findViewById(DialogViewIds.buttonSpacer);
                    View dividerView = findViewById(DialogViewIds.buttonDivider);
                    // On exactly version 6 the row is centered without the spacer. One button gets
                    // zero margins and no divider view. Two buttons get their saved values back
                    // and the divider view shown between them.
                    if(DialogUtils.isVosExactly6(getContext())) {
                        if (spacerView != null) {
                            setGravity(Gravity.CENTER_HORIZONTAL);
                            spacerView.setVisibility(View.GONE);
                            if (visibleWidget == 1) {
                                dividerView.setVisibility(View.GONE);
                            }
                        }
                        int childCount = getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View child = getChildAt(i);
                            if (child instanceof VButton && child.getVisibility() == View.VISIBLE) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                                // setMargins also clears the top and bottom margins, not just the
                                // horizontal ones.
                                params.setMargins(0, 0, 0, 0);
                                if (visibleWidget == 1) {
                                    params.setMarginStart(0);
                                    params.setMarginEnd(0);
                                } else if(visibleWidget == 2&&savedButtonLayouts.containsKey(i)){
                                    SavedButtonLayout savedButtonLayout = savedButtonLayouts.get(i);
                                    if(savedButtonLayout != null) {
                                        params.setMarginStart(savedButtonLayout.getMarginStart());
                                        params.setMarginEnd(savedButtonLayout.getMarginEnd());
                                        params.weight = savedButtonLayout.getWeight();
                                        params.gravity = savedButtonLayout.getGravity();
                                        // This padding restore applies only to the same draw type
                                        // whose padding applyLayoutMode zeroed.
                                        if(((VButton) child).getDrawType() == 1) {
                                            ((VButton) child).setPaddingRelative(savedButtonLayout.getPaddingStart(), ((VButton) child).getPaddingTop(), savedButtonLayout.getPaddingEnd(), ((VButton) child).getPaddingBottom());
                                        }
                                    }
                                    dividerView.setVisibility(View.VISIBLE);
                                }
                                child.setLayoutParams(params);
                            }
                        }
                    }else{
                        if(dividerView != null) {
                            dividerView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Measures again with the caller's original spec after the mode or the child params
            // changed.
            if (needsReMeasure) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

            // The minimum height covers the top padding plus the first visible child's height and
            // vertical margins. Vertical mode adds the second visible child's top padding plus 16
            // dp (32 px at density 2); horizontal mode adds the bottom padding.
            int newMinHeight = 0;
            int firstChildIndex = findVisibleChildIndex(0);
            if (firstChildIndex >= 0) {
                View firstChild = getChildAt(firstChildIndex);
                LayoutParams firstParams = (LayoutParams) firstChild.getLayoutParams();
                newMinHeight += getPaddingTop()
                        + firstChild.getMeasuredHeight()
                        + firstParams.topMargin
                        + firstParams.bottomMargin
                        + 0;

                if (isVertical()) {
                    int secondChildIndex = findVisibleChildIndex(firstChildIndex + 1);
                    if (secondChildIndex >= 0) {
                        View secondChild = getChildAt(secondChildIndex);
                        newMinHeight += secondChild.getPaddingTop() + (int) (16 * getResources().getDisplayMetrics().density);
                    }
                } else {
                    newMinHeight += getPaddingBottom();
                }
            }


            // setMinimumHeight is called only when the value differs, avoiding needless layout
            // requests.
            if (getMinimumHeight() != newMinHeight) {
                setMinimumHeight(newMinHeight);
            }
        }
    }


    /**
     * No layout is requested here; the value takes effect at the next special-layout measure.
     */
    public void setFullScreenStyle(boolean isFullScreen) {
        this.fullScreen = isFullScreen;
    }
}
