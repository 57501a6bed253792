/*
 * A GridView that resizes itself and its columns from responsive grid breakpoints. bindGridRule
 * registers the view as the rule's listener, hands the rule to a GridIndentDelegate and stores it.
 * onBreakPointChange later reads that stored rule's ops, so binding must come before any
 * breakpoint event. Each event sets the column width, column count and horizontal spacing. When
 * the rule does not refer to this view itself, the event also sets the view's width and start
 * padding. Configuration changes are passed on to the delegate.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.widget.responsive.GridIndentDelegate;
import com.torviria.widget.responsive.GridLayoutCalculator;
import com.torviria.widget.responsive.ResponsiveGridDelegate;
import com.torviria.widget.responsive.ResponsiveIndentHost;
import com.torviria.widget.responsive.breakpoint.config.BreakPointListener;
import com.torviria.widget.responsive.breakpoint.config.GridOp;
import com.torviria.widget.responsive.grid.rule.GridRule;

public class VGridView extends GridView implements ResponsiveGridDelegate, BreakPointListener {
    private GridLayoutCalculator gridRuleHolder;
    /**
     * True only when the rule's reference is "component" and its view id equals this view's id.
     */
    private boolean isReferenceSelf;
    private GridIndentDelegate gridContainer;

    private GridRule boundGridRule;

    /**
     * The offset last added to the start padding, subtracted before the next one is added.
     */
    private int appliedPaddingOffset;

    public VGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public VGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        gridContainer = new GridIndentDelegate(this, context, attrs, defStyleAttr, ScrollbarStyles.gridViewStyle);
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        // View 添加栅格响应式监听
        gridRule.addListener(getBreakPointChangeListener());

        // 绑定规则
        getGridContainer().bindGridRule(gridRule);

        isReferenceSelf = TextUtils.equals(gridRule.getReference(), "component") && gridRule.getViewId() == this.getId();

        // 保存规则
        this.boundGridRule = gridRule;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Each layout of a self-referencing view queues a breakpoint pass with level -2 and no
        // configuration or state. It is posted, so it runs after the current layout completes.
        if (this.isReferenceSelf) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    OriginLog.debugWithTag("responsive_6.0.1.1", "VGridView: filterBreakPoint.");
                    filterBreakPoint(-2, null, null, null);
                }
            });
        }
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        OriginLog.debugWithTag("responsive_6.0.1.1", "getBreakPointChangeListener()");
        return this;
    }

    @Override
    public ResponsiveIndentHost getGridContainer() {
        return this.gridContainer;
    }

    @Override
    public void onBreakPointChange(GridOp gridOp) {
        // The device state is truncated to an int to give the span.
        int span = (int) gridOp.getGridPair().getDeviceState();

        int itemWidth = gridOp.getGridLayout().getItemWidth();
        int gridSpace = DensityUtils.dpToPxSystem(gridOp.getGridLayout().getSpace());
        int gridMargin = DensityUtils.dpToPxSystem(gridOp.getGridLayout().getMargins());

        int level = gridOp.getBreakPoint().getLevel();
        int windowState = gridOp.getGridPair().getWindowState();
        int offset;
        // Below the breakpoint threshold, windowState is multiplied by the item width: itemWidth
        // 100 and windowState 2 give an offset of 200. At or above the threshold, windowState is
        // used directly. The itemWidth here is the layout's stored value, before it is
        // recalculated below.
        if (windowState < gridOp.getBreakPoint().getThreshold()) {
            offset = (itemWidth * windowState);
        } else {
            offset = windowState;
        }

        // A breakpoint of the same level in the bound rule replaces the margin with its own value,
        // without dp conversion. The first match wins.
        for (GridOp tempGridOp : this.boundGridRule.getGridOps()) {
            if (level == tempGridOp.getBreakPoint().getLevel()) {
                gridMargin = tempGridOp.getBreakPoint().getMargin();
                break;
            }
        }

        this.gridRuleHolder = gridOp.getGridLayout();

        this.gridRuleHolder.setMargins(gridMargin);

        // Recomputed from the window width after the margin is set, so the new margin is part of
        // the result.
        itemWidth = gridRuleHolder.calculateGridItemWidth(gridOp.getGridLayout().getWindowWidth());

        if (!isReferenceSelf) {
            // Spans plus the gaps between them: span 4, itemWidth 100 and gridSpace 16 give 400 +
            // 48 = 448. The width is applied only when the layout params are MarginLayoutParams.
            int componentWidth = (span * itemWidth) + ((span - 1) * gridSpace);
            if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                marginLayoutParams.width = componentWidth;
                this.setLayoutParams(marginLayoutParams);
            }

            // The offset replaces the previously applied offset on the start padding.
            setPaddingRelative(getPaddingStart() - appliedPaddingOffset + offset,getPaddingTop(),getPaddingEnd(),getPaddingBottom());
            // Example: start padding 20 with no earlier offset and offset 30 gives 50; a later
            // offset of 10 gives 50 - 30 + 10 = 30.
            appliedPaddingOffset = offset;
        }

        //修正grid item
        float childSpan = gridOp.getGridChild().getSpan();
        float childColumn = gridOp.getGridChild().getColumn();
        int childGutter = gridOp.getGridChild().getGutter();
        // Whole spans, plus gutters between them, plus the fractional part: childSpan 2.5,
        // itemWidth 100 and gridSpace 16 give 200 + 16 + 50 = 266.
        float column = ((int) childSpan) * itemWidth;
        if (((int) childSpan) > 1) {
            column = column + (((int) childSpan) - 1) * gridSpace;
        }
        column = column + (childSpan - (int) childSpan) * itemWidth;
        // A span above the threshold is used as the width itself, so childSpan 300 gives 300.
        if (childSpan > gridOp.getBreakPoint().getThreshold()) {
            column = childSpan;
        }

        this.setColumnWidth(Math.round(column));
        // The column count is rounded from childColumn, and the gutter is converted from dp to
        // pixels.
        this.setNumColumns(Math.round(childColumn));
        this.setHorizontalSpacing(DensityUtils.dpToPxSystem(childGutter));


        if(OriginLog.debugEnabled)
            OriginLog.debugWithTag("responsive_6.0.1.1", "onBreakPointChange: isReferenceSelf="+isReferenceSelf+" span="+span+" itemWidth="+itemWidth+" gridSpace="+gridSpace+" gridMargin="+gridMargin +" level="+level+" offset="+offset +" gridMargin="+gridMargin +" childSpan="+childSpan+" childWidth="+column+" childColumn="+childColumn+" childGutter="+childGutter);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        this.gridContainer.updateConfiguration(newConfiguration);
    }
}
