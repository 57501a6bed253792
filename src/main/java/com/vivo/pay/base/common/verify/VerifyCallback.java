/*
 * Contract for a verify page: binds a view, supplies its layout id and resets its state.
 */
package com.vivo.pay.base.common.verify;

import android.view.View;

public interface VerifyCallback {
    void bindView(View view);
    void reset();
    int getLayoutId();
}
