/*
 * Callbacks a pull-to-refresh header receives as its height changes, plus the view whose height is
 * resized.
 */
package com.vivo.wallet.base.component.view.pullrefresh.loadmore;

import android.view.View;

public interface PullRefreshHeader {
  void onProgress(float dura, float pullDistance);
  void onLoading();
  void onPullDown(float f, float pullDistance);
  void onFinishing(float f, float pullDistance);
  View getView();
}
