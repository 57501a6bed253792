/*
 * Turns a measured width into one GridOp of the bound GridRule and notifies the rule's listeners
 * when the selected level changes. bindGridRule must run first: it stores the rule and picks a
 * GridAdapter from the rule's adapter string. Until then updateGridRule returns false. Each update
 * converts pixels to dp twice: widthFilter uses GridSizes density dpi divided by 160 and is used
 * to pick the op, while width uses the display-metrics density and is used to build the spec.
 * mLastValue keeps the last dispatched level so that repeated calls within one level do not
 * dispatch again unless forced.
 */
package com.torviria.widget.responsive.grid.rule;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.widget.responsive.GridSizes;
import com.torviria.widget.responsive.ResponsiveInfo;
import com.torviria.widget.responsive.breakpoint.adapter.DefaultGridAdapter;
import com.torviria.widget.responsive.breakpoint.adapter.GridAdapter;
import com.torviria.widget.responsive.breakpoint.adapter.NullGridAdapter;
import com.torviria.widget.responsive.breakpoint.adapter.SpringLayoutAdapter;
import com.torviria.widget.responsive.breakpoint.config.BreakPoint;
import com.torviria.widget.responsive.breakpoint.config.GridOp;

/**
 * 栅格规则顶级接口处理方案类
 */
public class GridRuleController implements GridRuleHost {

    private View view;
    private Context context;
    private GridRule gridRule;
    private GridAdapter ruleImpl;
    private int width;
    private int widthFilter;
    private float mDensity;
    /**
     * -1 means nothing has been dispatched yet, so the first match dispatches unless its level is
     * itself -1.
     */
    private int mLastValue = -1;

    public GridRuleController(View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.view = view;
        this.context = context;
    }


    /**
     * Returns the first op in list order whose breakpoint value is at least the width, or null if
     * the width exceeds every one; nothing is dispatched in that case.
     */
    private GridOp findBreakPoint(int width) {
        for (GridOp gridOp : gridRule.getGridOps()) {
            if (width <= gridOp.getBreakPoint().getValue()) {
                return gridOp;
            }
        }
        return null;
    }

    public boolean updateGridRule(int maxWidth, Configuration newConfig, ResponsiveInfo state, Object report,boolean force) {
        boolean isDiff = false;
        if (gridRule == null || this.width == maxWidth) {
            return isDiff;// 确保控制器初始化了 以及宽度相同时不计算
        }
        // For example, a density dpi of 480 gives 3.0.
        mDensity = GridSizes.getDensityDpi() / 160.0f;
        //更新宽度参数变量(-1: 参考窗口, -2: 参考组件)
        if (maxWidth == -1 && TextUtils.equals(gridRule.getReference(), "window")) {
            if (state == null) {
                OriginLog.debugWithTag("GridRuleController", "state is null");
                return isDiff;
            }
            // For example, a window width of 1080 px at density 3.0 gives 360.
            this.width = Math.round(state.getWindowWidth() / context.getResources().getDisplayMetrics().density);
            this.widthFilter = Math.round(state.getWindowWidth() / mDensity);
        } else if (maxWidth == -2 && TextUtils.equals(gridRule.getReference(), "component")) {

            float componentWidth;
            try {
                // Content width is the target view's width minus its start and end padding. If the
                // id is not under the root, findViewById returns null and getWidth throws, which
                // sends control to the catch.
                componentWidth = view.getRootView().findViewById(gridRule.getViewId()).getWidth() - view.getRootView().findViewById(gridRule.getViewId()).getPaddingStart() - view.getRootView().findViewById(gridRule.getViewId()).getPaddingEnd();
            } catch (Exception e) {
                Activity activity = ViewUtils.findActivity(view.getContext());
                OriginLog.debugWithTag("GridRuleController", "filterBreakPoint: " + e.getMessage() + " activity" + activity);
                if (activity == null) {
                    return isDiff;
                }
                // Tries the activity's decor view instead; if the id is missing there too, the
                // exception from this line leaves the method.
                componentWidth = activity.getWindow().getDecorView().findViewById(gridRule.getViewId()).getWidth() - activity.getWindow().getDecorView().findViewById(gridRule.getViewId()).getPaddingStart() - activity.getWindow().getDecorView().findViewById(gridRule.getViewId()).getPaddingEnd();
            }
            this.width = Math.round(componentWidth / context.getResources().getDisplayMetrics().density);
            this.widthFilter = Math.round(componentWidth / mDensity);
        }
        //断点过滤
        GridOp result = findBreakPoint(widthFilter);
        // width > 0 skips the update when the component has not been laid out yet and reports
        // width 0.
        if (result != null && width > 0) {
            //修改参考系
            BreakPoint breakPoint = result.getBreakPoint();
            // Copies the rule's adapter and reference onto the chosen breakpoint so that
            // createGridSpec sees them.
            breakPoint.setAdapter(gridRule.getAdapter());
            breakPoint.setReference(gridRule.getReference());
            result.setBreakPoint(breakPoint);
            //修改规格
            result.setLevelAndLayout(width, ruleImpl.createGridSpec(width, result.getBreakPoint()));
            OriginLog.debugWithTag("GridRuleController", "mLastValue=" + mLastValue + " result.getValue()=" + result.getLevel() + " mWidth=" + width + " mWidthFilterOp=" + widthFilter);
            // force bypasses the same-level check; filterBreakPoint always passes false.
            if (mLastValue != result.getLevel() || force) {
                mLastValue = result.getLevel();
                isDiff = true;
                gridRule.dispatchBreakPointChange(result);
            }
        }
        return isDiff;
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        this.gridRule = gridRule;
        //绑定适配器
        switch (gridRule.getAdapter()) {
            case "spring":
                ruleImpl = new SpringLayoutAdapter();
                break;
            case "indent":
                ruleImpl = new DefaultGridAdapter();
                break;
            case "permut":
                ruleImpl = new NullGridAdapter();
                break;
            default:
                ruleImpl = new SpringLayoutAdapter();
                break;
        }
    }

    @Override
    public boolean filterBreakPoint(int maxWidth, Configuration newConfig, ResponsiveInfo state, Object report) {
        return updateGridRule(maxWidth, newConfig, state, report,false);
    }

    @Override
    public GridRule getGridRule() {
        return gridRule;
    }

}
