/*
 * Single-method listener; implementations react through onScrollEnd, which takes no arguments.
 */
package com.vivo.wallet.base.component.view.listener;

public interface ScrollEndListener {

    /**
     * 滚动到最底部监听
     */
    void onScrollEnd();
}
