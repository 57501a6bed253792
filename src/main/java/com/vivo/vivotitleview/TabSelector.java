/*
 * Horizontal LinearLayout of three MarqueeTextView tabs. The constructor reads styled attributes
 * into per-tab drawables and color lists, then builds the tabs, hides the middle one and selects
 * tab 0. Selecting a tab, either through setSelectorTab or a click, recomputes each tab's text
 * color and background from one shared single-entry state array. The arrays are all indexed 0 to 2
 * by tab position.
 */
package com.vivo.vivotitleview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支持选择器的TabSelector布局组件
 */
public class TabSelector extends LinearLayout {
    /**
     * All three entries come from the same attribute in the constructor; setTabStateColorList
     * later leaves entries 1 and 2 null.
     */
    private ColorStateList[] tabColorLists = new ColorStateList[3];
    // 当前选中的Tab索引
    private int currentTab = -1;
    private boolean[] tabEnabled = new boolean[3];
    private MarqueeTextView[] tabViews = new MarqueeTextView[3];
    private int tabHeight = LayoutParams.WRAP_CONTENT;
    private int tabWidth = LayoutParams.WRAP_CONTENT;
    private int[] tabLayoutHeights = new int[3];
    /**
     * Reused single-entry state for each tab's color lookup and drawable state in setSelectorTab.
     */
    private int[] stateSet = new int[1];
    private Drawable[] tabDrawables = new Drawable[3];
    private View.OnClickListener[] tabClickListeners = new View.OnClickListener[3];

    private int tabPadding = 0;
    /**
     * Only enabled tabs react. The tab is selected before the per-tab listener runs, so that
     * listener already sees the new getCurrentTab value.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < 3; i++) {
                if (v.equals(tabViews[i]) && tabEnabled[i]) {
                    setSelectorTab(i);
                    // 触发对应的点击监听
                    if (tabClickListeners[i] != null) {
                        tabClickListeners[i].onClick(v);
                    }
                    break;
                }
            }
        }
    };

    /**
     * 构造函数
     * @param context 上下文
     * @param attrs 属性集
     */
    public TabSelector(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The attributes must be read here, before initTabs, because initTabs applies tabDrawables
        // to the new views.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, TabStyleableIds.tabAttrs, TabAttrIds.tabStyleAttr, StringIds.stringTitle);
        tabWidth = (int) typedArray.getDimension(TabStyleableIds.tabWidthIndex, (float) LayoutParams.WRAP_CONTENT);
        // Tab 2 takes attribute index 3, tab 0 index 2 and tab 1 index 0.
        tabDrawables[2] = typedArray.getDrawable(TabStyleableIds.tabDrawableIndex);
        tabDrawables[0] = typedArray.getDrawable(TabStyleableIds.styleableIndexTwo);
        tabDrawables[1] = typedArray.getDrawable(TabStyleableIds.styleableIndexZero);
        tabColorLists[0] = typedArray.getColorStateList(TabStyleableIds.tabColorIndex);

        // Reads the same attribute index as tab 0, so all three tabs start with the same color
        // list.
        for (int i = 1; i < 3; i++) {
            tabColorLists[i] = typedArray.getColorStateList(TabStyleableIds.tabColorIndex);
        }
        typedArray.recycle();

        // Must be read before initTabs, because setTabDrawable applies this value as left and
        // right padding.
        tabPadding = context.getResources().getDimensionPixelOffset(TitleViewIds.dimenTabOffset);
        setBaselineAligned(false);

        initTabs(context);
        // currentTab starts at -1, so this first call passes the equality check and applies tab
        // 0's selected state.
        setSelectorTab(0);
    }

    /**
     * 初始化Tab视图组件
     * @param context 上下文
     */
    private void initTabs(Context context) {
        for (int i = 0; i < 3; i++) {
            // A null AttributeSet means the tab's style comes only from the theme attribute passed
            // as the default style.
            tabViews[i] = new MarqueeTextView(context, (AttributeSet) null, TabAttrIds.tabStyleAttr);
            tabViews[i].setGravity(Gravity.CENTER);
            tabViews[i].setOnClickListener(tabClickListener);
            setTabDrawable(i, tabDrawables[i]);
            tabEnabled[i] = true;
            LayoutParams layoutParams = new LayoutParams(tabWidth, tabHeight);
            addView(tabViews[i], layoutParams);
            tabLayoutHeights[i] = tabHeight;
        }
        // Runs after all three tabs are added; the layout starts with tabs 0 and 2 visible.
        setSecondTabVisible(false);
    }

    /**
     * 设置Tab的Drawable背景
     * @param index Tab索引
     * @param drawable 背景Drawable
     */
    public void setTabDrawable(int index, Drawable drawable) {
        // Indices outside 0 to 2 are ignored silently.
        if (index < 3 && index >= 0) {
            TextView tabView = tabViews[index];
            tabView.setBackgroundDrawable(drawable);
            // A background can replace the view's padding with the drawable's own, so the
            // horizontal padding is set again while the new vertical padding is kept.
            tabView.setPadding(tabPadding, tabView.getPaddingTop(), tabPadding, tabView.getPaddingBottom());
        }
    }

    /**
     * 设置所有Tab的文字大小
     * @param unit 单位
     * @param size 文字大小
     */
    public void setTabTextSizeAt(int unit, float size) {
        // Also resizes the hidden middle tab, so it matches the others when shown.
        for (int i = 0; i < 3; i++) {
            tabViews[i].setTextSize(unit, size);
        }
    }

    public void setSecondTabVisible(boolean visible) {
        // A hidden tab takes no space.
        tabViews[1].setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * 设置选中的Tab
     * @param index Tab索引
     */
    public void setSelectorTab(int index) {
        // Reselecting the current tab is a no-op. An index outside 0 to 2 leaves every tab
        // unselected but is still stored.
        if (index == currentTab) {
            return;
        }

        for (int i = 0; i < 3; i++) {
            if (i == index) {
                // 选中状态
                stateSet[0] = 16842913;
                // Only the selected tab can scroll a marquee, and only on ROM 4.5 or later.
                if (SystemFeatureUtils.isRom45OrLater()) {
                    tabViews[i].setEllipsize(TextUtils.TruncateAt.MARQUEE);
                } else {
                    tabViews[i].setEllipsize((TextUtils.TruncateAt) null);
                }
            } else {
                // 未选中状态
                stateSet[0] = -16842913;
                tabViews[i].setEllipsize((TextUtils.TruncateAt) null);
            }

            // A null entry leaves that tab's text color unchanged.
            if (tabColorLists[i] != null) {
                tabViews[i].setTextColor(tabColorLists[i].getColorForState(stateSet, 0));
            }

            // The drawable's current state frame becomes the background. tabDrawables still holds
            // the StateListDrawable, so a later selection can pick a different frame.
            if (tabDrawables[i] != null && (tabDrawables[i] instanceof StateListDrawable)) {
                StateListDrawable stateListDrawable = (StateListDrawable) tabDrawables[i];
                stateListDrawable.setState(new int[]{stateSet[0]});
                setTabDrawable(i, stateListDrawable.getCurrent());
            }
        }
        currentTab = index;
    }

    /**
     * The existing LayoutParams are changed in place; requestLayout is needed because that change
     * alone does not trigger a new layout.
     */
    public void setTabHeight(int height) {
        for (int i = 0; i < 3; i++) {
            ViewGroup.LayoutParams layoutParams = tabViews[i].getLayoutParams();
            layoutParams.height = height;
        }
        requestLayout();
    }

    /**
     * createDerivedColorList returns null, so after this call only tab 0 gets new text colors on
     * selection.
     */
    public void setTabStateColorList(ColorStateList defaultColorList) {
        tabColorLists[0] = defaultColorList;
        for (int i = 1; i < 3; i++) {
            tabColorLists[i] = createDerivedColorList(defaultColorList);
        }
    }

    private ColorStateList createDerivedColorList(ColorStateList sourceList) {
        // 始终返回 null
        return null;
    }

    /**
     * Treats the size as density-independent pixels.
     */
    public void setTabTextSize(float size) {
        setTabTextSizeAt(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /**
     * Like setTabHeight, this changes the existing LayoutParams and then requests a new layout.
     */
    public void setTabWidth(int width) {
        for (int i = 0; i < 3; i++) {
            ViewGroup.LayoutParams layoutParams = tabViews[i].getLayoutParams();
            layoutParams.width = width;
        }
        requestLayout();
    }
}
