/*
 * Single-method callback that receives a GridOp carrying breakpoint, pair and layout data.
 */
package com.torviria.widget.responsive.breakpoint.config;

/**
 * 断点生命周期监听器
 */
public interface BreakPointListener {

    void onBreakPointChange(GridOp gridOp);
}
