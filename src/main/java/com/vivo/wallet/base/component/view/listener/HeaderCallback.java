/*
 * Header callbacks: report pull distance and limit, refresh state, view, type.
 */
package com.vivo.wallet.base.component.view.listener;

import android.view.View;

public interface HeaderCallback {

    void onPull(float y, float maxYDistance);

    boolean isRefreshing();

    View getHeaderView();

    int getType();
}
