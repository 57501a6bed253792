/*
 * Wraps a view's existing click listener so that an interceptor sees each click first. If
 * onIntercept returns true, the wrapped listener is skipped; otherwise the click is passed on to
 * it.
 */
package com.vivo.warnsdk.task.click;

import android.view.View;

public interface ClickInterceptor {
    boolean onIntercept(InterceptingClickListener listener, View v);

    class InterceptingClickListener implements View.OnClickListener {
        View.OnClickListener delegate;
        ClickInterceptor interceptor;

        public InterceptingClickListener(View.OnClickListener delegate, ClickInterceptor interceptor) {
            this.delegate = delegate;
            this.interceptor = interceptor;
        }

        @Override
        public void onClick(View v) {
            // A null interceptor or a false result lets the click through, and a null delegate
            // turns the click into a no-op.
            if (interceptor != null && interceptor.onIntercept(this, v)) {
                return;
            }
            if (delegate != null) {
                delegate.onClick(v);
            }
        }
    }
}
