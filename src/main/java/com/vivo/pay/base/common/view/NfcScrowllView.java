/*
 * Scroll view that reports scroll changes to one optional callback, split into an at-top event and
 * an ordinary position change.
 */
package com.vivo.pay.base.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.pay.base.common.responsive.WalletNestedScrollView;

public class NfcScrowllView extends WalletNestedScrollView {
    private ScrollCallback scrollCallback;

    public NfcScrowllView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollCallback getOnScrollChangeCallback() {
        return scrollCallback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            // Decides from the current vertical scroll position: reaching 0 calls only
            // onScrolledToTop, never onScrolled.
            if (getScrollY() == 0) {
                scrollCallback.onScrolledToTop();
            } else {
                scrollCallback.onScrolled(l, t, oldl, oldt);
            }
        }
    }

    /**
     * Replaces any earlier callback; null stops all notifications.
     */
    public void setOnScrollChangeCallback(ScrollCallback callback) {
        this.scrollCallback = callback;
    }

    public interface ScrollCallback {
        /**
         * 滑动到顶部回调
         */
        void onScrolledToTop();

        /**
         * 未在顶部时滑动位置变化的回调
         */
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
