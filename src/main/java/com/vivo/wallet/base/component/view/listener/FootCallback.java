/*
 * Footer callbacks: trigger loading more, report completion or error, supply view.
 */
package com.vivo.wallet.base.component.view.listener;

import android.view.View;

public interface FootCallback {

    void onLoadMore();

    void onLoadComplete();

    void onLoadError();

    View getFootView();

}
