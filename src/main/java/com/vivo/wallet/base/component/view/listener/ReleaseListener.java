/*
 * Single-method listener whose onRelease takes no arguments and returns nothing.
 */
package com.vivo.wallet.base.component.view.listener;

public interface ReleaseListener {

    void onRelease();
}
