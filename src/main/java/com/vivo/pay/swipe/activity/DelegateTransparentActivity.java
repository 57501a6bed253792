/*
 * Finishes itself at once in onCreate, so launching it shows nothing and returns straight to the
 * caller.
 */
package com.vivo.pay.swipe.activity;

import android.os.Bundle;

import com.vivo.pay.base.common.base.BaseActivity;

public class DelegateTransparentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
