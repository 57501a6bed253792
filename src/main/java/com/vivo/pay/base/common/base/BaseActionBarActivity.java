/*
 * Gives each subclass an action bar whose up arrow BaseActivity routes to back navigation and
 * whose title comes from getActionBarTitleRes; with no action bar in the theme,
 * getSupportActionBar returns null and setup is skipped.
 */
package com.vivo.pay.base.common.base;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.vivo.pay.base.common.ImageIds;

public abstract class BaseActionBarActivity extends BaseActivity {

    protected ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(ImageIds.imageId7);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(getActionBarTitleRes());
        }
    }

    protected abstract int getActionBarTitleRes();
}
