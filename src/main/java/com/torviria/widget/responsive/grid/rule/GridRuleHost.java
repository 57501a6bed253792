package com.torviria.widget.responsive.grid.rule;

import android.content.res.Configuration;

import com.torviria.widget.responsive.ResponsiveInfo;

/**
 * 宿主接口
 */
public interface GridRuleHost {

    /**
     * 绑定栅格方案
     */
    void bindGridRule(GridRule gridRule);

    /**
     * 自动更新栅格方案
     */
    boolean filterBreakPoint(int maxWidth, Configuration newConfig, ResponsiveInfo state, Object report);

    /**
     * 获取绑定好的栅格方案
     */
    GridRule getGridRule();
}
