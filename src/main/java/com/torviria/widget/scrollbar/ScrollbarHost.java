/*
 * Lets a host object hand out the FastScroller.ScrollDataSource that acts for it.
 */
package com.torviria.widget.scrollbar;

/**
 * 提供滚动条宿主代理的接口
 */
public interface ScrollbarHost {
    FastScroller.ScrollDataSource getHostDelegate();
}
