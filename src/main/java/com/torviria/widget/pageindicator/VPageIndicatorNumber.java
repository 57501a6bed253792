/*
 * Shows the current page and the page total of a ViewPager or ViewPager2 as two numbers beside a
 * separator. The constructor inflates the layout, reads the XML attributes and sets colors. When
 * the view is attached to a window it searches up its parents for a pager with the configured id
 * and attaches to it. Every pager callback goes through pageListener into setPositionAndCount,
 * which redraws the text only when the position or the count changes. Text color comes from
 * updateColor, which gives way to any fixed color that was set.
 */
package com.torviria.widget.pageindicator;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.utils.SwipeCardItem;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.SwipeLog;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.widget.responsive.ResponsiveGrid.Rules.GridRule;
import com.torviria.widget.responsive.ResponsiveGrid.Rules.GridRuleHost;
import com.torviria.widget.responsive.grid.container.GridContainerManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * getGridRule asks GridContainerManager for the rule registered for this view, which
 * applyResponsiveGrid set up in the constructor.
 */
public class VPageIndicatorNumber extends RelativeLayout implements GridRuleHost {
    /**
     * These three TextViews are looked up in initAttributes after the layout is inflated, and stay
     * null until then.
     */
    TextView separator;
    TextView primaryText;
    TextView secondaryText;

    /**
     * NO_ID when the XML sets no ViewPager; attachPager overwrites it with the id of the pager
     * actually attached.
     */
    private int viewPagerId = -1;

    private ViewPager viewPager = null;
    private ViewPager.OnPageChangeListener pageChangeListener = null;
    private ViewPager.OnAdapterChangeListener adapterChangeListener = null;

    private int viewPager2Id = -1;

    private ViewPager2 viewPager2 = null;
    private ViewPager2.OnPageChangeCallback viewPager2PageListener = null;

    private boolean reverseNumbers = false;
    private boolean isRtl = false;
    private int textColorResId = -1;
    /**
     * -1 means no fixed color. Any other value makes updateColor return at once, so theme and
     * system colors no longer apply.
     */
    private int textColor = -1;
    private boolean usesVigourColor = false;
    private boolean followSystemColor = ReflectionUtils.isRom14OrLater();
    /**
     * Zero-based index of the shown page; updateText adds one for display.
     */
    private int selectedPosition = -1;
    private int count = 0;

    /**
     * Both pager types forward their callbacks here, so the same logic drives the numbers for
     * ViewPager and ViewPager2.
     */
    private final PageScrollListener pageListener = new PageScrollListener() {
        @Override
        public void onPageSelected(int position) {
            setPositionAndCount(position, getCount());
        }

        @Override
        public void onPageScrolled(int position, float offset) {
            // The number switches halfway through a drag. For example, position 2 with offset 0.6
            // shows page 4 (index 3 plus one), and offset 0.4 still shows page 3.
            if (offset > .5f) {
                setPositionAndCount(position + 1, getCount());
            } else {
                setPositionAndCount(position, getCount());
            }
        }

        @Override
        public void onScrollingChanged(boolean scrolling) {}
    };

    /**
     * initAttributes must run first because it inflates the children that the later color and text
     * calls use. The view is made focusable so a screen reader can read the description built in
     * onInitializeAccessibilityNodeInfo.
     */
    public VPageIndicatorNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        applyResponsiveGrid(attrs, 0, 0);
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        setFocusable(true);
    }

    /**
     * 根据ID从parent中找到对应的ViewPager/ViewPager2
     *
     * @param parent     需要查找的父布局
     * @param pagerId    xml中配置要查找的ViewPager/ViewPager2的ID
     * @param isViewPager2 是否是ViewPager2
     * @param <T>        ViewPager/ViewPager2
     */
    private <T extends View> T findPager(final ViewGroup parent, final int pagerId, boolean isViewPager2) {
        // No pager id was configured for this type, so there is nothing to search for.
        if (NO_ID == pagerId) {
            return null;
        }
        if (parent.getChildCount() > 0) {
            View v = parent.findViewById(pagerId);
            if (v != null) {
                // The type check means an id that belongs to the wrong pager class gives null, the
                // same as an id that is not found.
                if (isViewPager2 && v instanceof ViewPager2){
                    return (T) v;
                } else if (!isViewPager2 && v instanceof ViewPager) {
                    return (T) v;
                }
            }
        }
       return null;
    }

    /**
     * Searches each ancestor's subtree in turn, from the nearest parent upward, and stops at the
     * first parent that is not a ViewGroup.
     */
    private void bindPagerFromParent(final ViewParent parent) {
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        final ViewGroup container = (ViewGroup) parent;
        if (container.getChildCount() > 0) {
            final View vp = findPager(container, viewPagerId, false);
            final View vp2 = findPager(container, viewPager2Id, true);
            if (vp != null) {
                attachPager((ViewGroup) vp, false);
            }
            if (vp2 != null) {
                attachPager((ViewGroup) vp2, true);
            }
            // The search goes one level higher if either configured id is still not found. A pager
            // already found may be found again higher up, but attachPager detaches first, so its
            // listeners are not registered twice.
            if ((NO_ID != viewPagerId && vp == null) || (NO_ID != viewPager2Id && vp2 == null)) {
                bindPagerFromParent(parent.getParent());
            }
        }
    }

    /**
     * Created lazily and kept, so detachPager removes the same instance that attachPager added.
     */
    private ViewPager.OnAdapterChangeListener getAdapterChangeListener() {
        if (adapterChangeListener == null) {
            adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
                @Override
                public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                    // A new adapter can change the item count, so the count and position are read
                    // again from the ViewPager.
                    syncWithPager(false);
                }
            };
        }
        return adapterChangeListener;
    }

    private ViewPager2.OnPageChangeCallback getViewPager2PageListener() {
        if (viewPager2PageListener == null) {
            viewPager2PageListener = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    OriginLog.debug("onPageScrollStateChanged state : " + state);
                    // Compared against ViewPager's idle constant, which has the same value, 0, as
                    // ViewPager2's.
                    pageListener.onScrollingChanged(state != ViewPager.SCROLL_STATE_IDLE);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    OriginLog.debug("onPageScrolled position : " + position + " positionOffset\uff1a" + positionOffset + " positionOffsetPixels:" + positionOffsetPixels);
                    pageListener.onPageScrolled(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {
                    OriginLog.debug("onPageSelected position : " + position );
                    pageListener.onPageSelected(position);
                }
            };
        }
        return viewPager2PageListener;
    }

    /**
     * The order of precedence is: a fixed color, then the vigour color on ROM 14 or later, then
     * the system dynamic color when followSystemColor is set, and last the color resource in
     * textColorResId.
     */
    private void updateColor() {
        if (textColor != -1) {
            //只要设置过就认为用户在固定颜色(用户主动调用了setTextColor函数)，就不需要在下面配置颜色
            return;
        }
        // Recomputed on every call, so a change in support or in ROM version is picked up on the
        // next configuration or visibility change.
        usesVigourColor = ResourceUtils.isVigourSupported(mContext) && VRomVersionUtils.getMergedRomVersion(mContext) >= 14.0f;
        if (usesVigourColor) {
            applyTextColor(ResourcesUtils.getColorSafe(mContext, ResourceUtils.getVigourColorId(mContext, ColorIds.textColorDefault,
                    usesVigourColor, "vigour_text_color_primary_light", "color", "vivo")));
        } else if (ReflectionUtils.isRom14OrLater() && followSystemColor){
            // OS14动态颜色
            VThemeIconUtils.applySystemColor(getContext(), true, new VThemeIconUtils.ISystemColorRom14() {
                @Override
                public void setMyDynamicColor() {
                    int color = VThemeIconUtils.getSystemColor(getContext(), VThemeIconUtils.SYSTEM_COLOR_PRIMARY, VThemeIconUtils.SYSTEM_COLOR_LIGHT);
                    applyTextColor(color);
                }

                @Override
                public void setMyDynamicColorNightMode() {
                    int color = VThemeIconUtils.getSystemColor(getContext(), VThemeIconUtils.SYSTEM_COLOR_PRIMARY, VThemeIconUtils.SYSTEM_COLOR_DARK);
                    applyTextColor(color);
                }

                @Override
                public void setViewDefaultColor() {
                    if (textColorResId != -1) {
                        int color = ResourcesUtils.getColorSafe(mContext, textColorResId);
                        applyTextColor(color);
                    }
                }
            });
        } else {
            if (textColorResId != -1) {
                applyTextColor(ResourcesUtils.getColorSafe(mContext, textColorResId));
            }
        }
    }

    private ViewPager.OnPageChangeListener getViewPagerPageListener() {
        if (pageChangeListener == null) {
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    pageListener.onScrollingChanged(state != ViewPager.SCROLL_STATE_IDLE);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    pageListener.onPageScrolled(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {
                    pageListener.onPageSelected(position);
                }
            };
        }
        return pageChangeListener;
    }

    /**
     * The text color attribute may be a resource reference or a raw color. getResourceId returns
     * -1 for a raw color, and then getColor reads it. A transparent value counts as not set.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        inflateLayout(context);
        separator = findViewById(ViewIds.separator);
        primaryText = findViewById(ViewIds.primary);
        secondaryText = findViewById(ViewIds.secondary);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.indicatorNumber);
        viewPagerId = a.getResourceId(StyleableIds.indicatorNumberViewPager, NO_ID);
        viewPager2Id = a.getResourceId(StyleableIds.indicatorNumberViewPager2, NO_ID);
        selectedPosition = a.getInt(StyleableIds.indicatorNumberSelection, 0);
        count = a.getInt(StyleableIds.indicatorNumberCount, 0);
        isRtl = SwipeCardItem.isRtlLayout();
        reverseNumbers = a.getBoolean(StyleableIds.indicatorNumberRtlReverse, false);
        textColorResId = ColorIds.textColorDefault;
        // This local variable shadows the field; only the raw-color branch writes the field.
        int textColor = a.getResourceId(StyleableIds.indicatorNumberTextColor, -1);
        if(textColor == -1){
            int xmlColor = a.getColor(StyleableIds.indicatorNumberTextColor, Color.TRANSPARENT);
            OriginLog.debug("initView xmlColor : " + Integer.toHexString(xmlColor));
            if(xmlColor != Color.TRANSPARENT){
                textColorResId = -1;
                // Storing the raw XML color makes the updateColor call below return early, so the
                // XML color wins over theme colors.
                this.textColor = xmlColor;
                applyTextColor(xmlColor);
            }
        } else {
            // A color resource goes into textColorResId, so it is still themed through updateColor
            // instead of being fixed.
            textColorResId = textColor;
        }
        a.recycle();
        updateColor();
        applyTextAnimation();
        updateText();
    }

    /**
     * With selected index 2 and count 5, primary shows "3" and secondary shows "5". When reversed,
     * they swap. With count 0, both show 0 whatever the position is.
     */
    private void updateText() {
        // A DecimalFormat built with the default locale's symbols, so the digits follow the
        // locale.
        DecimalFormat format = new DecimalFormat("#", new DecimalFormatSymbols());
        int currentNum = getSelectedPosition() + 1;
        int totalNum = getCount();
        if(getCount() == 0){
            currentNum = 0;
        }
        if(isReversed()){
            primaryText.setText(format.format(totalNum));
            secondaryText.setText(format.format(currentNum));
        } else {
            secondaryText.setText(format.format(totalNum));
            primaryText.setText(format.format(currentNum));
        }
    }

    /**
     * With count 0, a position of 0 or more becomes -1, because the upper bound getCount() - 1 is
     * -1. updateText still shows 0 in that case.
     */
    private int clampPosition(int position) {
        if (position < 0) {
            position = 0;
        } else if (position > getCount() - 1) {
            position = getCount() - 1;
        }
        return position;
    }

    /**
     * The numbers swap places only when the layout is right-to-left and the XML asked for
     * reversal.
     */
    private boolean isReversed() {
        return isRtl && reverseNumbers;
    }

    private void setPositionAndCount(int position, int count) {
        // onPageScrolled fires on every drag frame, so unchanged values return here instead of
        // formatting and setting text again.
        if (position == selectedPosition && count == this.count) {
            return;
        }

        selectedPosition = position;
        this.count = count;

        updateText();
    }

    private void applyTextAnimation(){
        // The font weight of all three texts depends on the same ROM check used elsewhere in this
        // view.
        if (ReflectionUtils.isRom14OrLater()) {
            SwipeLog.setFontWeight(separator, 400);
            SwipeLog.setFontWeight(primaryText, 400);
            SwipeLog.setFontWeight(secondaryText, 400);
        } else {
            SwipeLog.setFontWeight(separator, 50);
            SwipeLog.setFontWeight(primaryText, 50);
            SwipeLog.setFontWeight(secondaryText, 50);
        }
    }

    private void syncWithPager(boolean isViewPager2) {
        // When the pager or its adapter is missing, the values stay 0, so a detached indicator
        // shows 0 and 0.
        int count = 0;
        int selectedPos = 0;
        if(isViewPager2){
            if (viewPager2 != null && viewPager2.getAdapter() != null) {
                count = viewPager2.getAdapter().getItemCount();
                selectedPos = viewPager2.getCurrentItem();
            }
        }else{
            if (viewPager != null && viewPager.getAdapter() != null) {
                count = viewPager.getAdapter().getCount();
                selectedPos = viewPager.getCurrentItem();
            }
        }
        setPositionAndCount(selectedPos, count);
        OriginLog.debugWithTag("VPageIndicatorNumber","updateState, selectedPos = " + selectedPos + ", mCount = " + getCount());
        // A new count can change the text widths, so a layout pass is requested.
        requestLayout();
    }

    private void applyTextColor(int color) {
        separator.setTextColor(color);
        primaryText.setTextColor(color);
        secondaryText.setTextColor(color);
    }

    public void applyResponsiveGrid(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridContainerManager.getInstance().applyAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }

    protected void inflateLayout(Context context) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.pageIndicatorNumber, this, true);
    }

    /**
     * Only the pager of the given type is released. The stored id is kept, so the search run on
     * attach can find the pager again.
     */
    public void detachPager(boolean isViewPager2) {
        if (isViewPager2) {
            if (viewPager2 != null) {
                if (viewPager2PageListener != null) {
                    viewPager2.unregisterOnPageChangeCallback(viewPager2PageListener);
                }
                viewPager2 = null;
            }
        } else {
            if (viewPager != null) {
                if (pageChangeListener != null) {
                    viewPager.removeOnPageChangeListener(pageChangeListener);
                }
                if (adapterChangeListener != null) {
                    viewPager.removeOnAdapterChangeListener(adapterChangeListener);
                }
                viewPager = null;
            }
        }
    }

    public void attachPager(ViewGroup pager, boolean isViewPager2) {
        // Detaching first keeps a pager from ever holding two copies of the listeners. A null
        // pager leaves this type detached and shows 0 and 0.
        detachPager(isViewPager2);
        if (pager != null) {
            if (isViewPager2) {
                viewPager2 = (ViewPager2)pager;
                viewPager2.registerOnPageChangeCallback(getViewPager2PageListener());
                viewPager2Id = viewPager2.getId();
            } else {
                viewPager = (ViewPager) pager;
                viewPager.addOnPageChangeListener(getViewPagerPageListener());
                viewPager.addOnAdapterChangeListener(getAdapterChangeListener());
                viewPagerId = viewPager.getId();
            }
        }
        syncWithPager(isViewPager2);
    }

    public int getCount() {
        return count;
    }

    @Override
    public GridRule getGridRule() {
        return GridContainerManager.getInstance().getViewRule(getView());
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Parents are only reachable once the view is attached, so the search for the configured
        // pager starts here.
        bindPagerFromParent(getParent());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Posted so that it runs after the new configuration has been applied. The text is redrawn
        // only when the layout direction flipped, while the color is refreshed every time, for
        // example after a switch to night mode.
        post(new Runnable() {
            @Override
            public void run() {
                final boolean rl = SwipeCardItem.isRtlLayout();
                if (isRtl != rl) {
                    OriginLog.debug("onConfigurationChanged isRtl : " + isRtl + " to " + rl);

                    isRtl = rl;
                    updateText();
                }
                updateColor();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);

        // Screen readers get a one-based position and the count, formatted from a string resource,
        // and a role description passed through the node extras.
        info.setContentDescription(ResourcesUtils.getStringFormatted(getContext(), StringIds.pageDescription,
                getSelectedPosition()+1, getCount()));
        String vpiDesc = getResources().getString(StringIds.roleDescription);
        info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", vpiDesc);
        // 设置为不可点击
        info.setClickable(false);
        // The view can take focus for reading, but it is announced as not clickable.
        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Refreshes colors that may have changed while the view was hidden, unless a fixed color
        // is set.
        updateColor();
    }

    public void setCount(int count) {
        // A negative count is ignored and leaves both values unchanged.
        if (count < 0) {
            return;
        }
        // The existing position is clamped against the new count, because getCount() still returns
        // the previous value here.
        int newPosition = getSelectedPosition() < 0 ? 0 : Math.min(getSelectedPosition(), count - 1);
        setPositionAndCount(newPosition, count);
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        // Colors are recomputed only when the flag really changes.
        if(this.followSystemColor != followSystemColor){
            OriginLog.debug("setFollowSystemColor mFollowSystemColor: " + this.followSystemColor + " , to : " + followSystemColor);
            this.followSystemColor = followSystemColor;
            updateColor();
        }
    }

    public void setSelection(int position) {
        // The position is clamped against the current count, so call setCount first when setting
        // both.
        setPositionAndCount(clampPosition(position), getCount());
    }

    public void setTextColor(int color){
        // Fixes the color, so later updateColor calls leave it in place.
        textColor = color;
        applyTextColor(color);
    }

    public View getView() {
        return this;
    }

    /**
     * pageListener implements this to receive the pager events translated from either pager type.
     */
    public interface PageScrollListener {
        void onPageSelected(int position);
        void onPageScrolled(int position, float offset);
        void onScrollingChanged(boolean scrolling);
    }
}
