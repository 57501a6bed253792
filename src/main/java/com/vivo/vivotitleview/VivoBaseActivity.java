/*
 * Wraps the screen in a layout that carries the title bar whenever useTitleView returns true.
 * onCreate inflates that layout as the real content and binds the title helper to it. Both
 * setContentView overrides then put the caller's content into the layout's content frame rather
 * than replacing the window content. setTitle goes to the title helper.
 */
package com.vivo.vivotitleview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

public class VivoBaseActivity extends AppCompatActivity {
    private TitleBarController titleHelper = new TitleBarController(this);
    private FrameLayout contentLayout;
    private LayoutInflater inflater;

    private void initContent(View layoutView) {
        contentLayout = layoutView.findViewById(android.R.id.content);
        titleHelper.bindTitleBar(layoutView);
        BbkTitleView titleBar = layoutView.findViewById(ViewIds.viewTitleBar);

        CharSequence title = super.getTitle();
        if (title != null) titleHelper.setTitleText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (useTitleView()) {
            // The no-title feature must be requested before any content is set, so it comes ahead
            // of super.setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            inflater = LayoutInflater.from(this);
            ViewGroup layoutView = (ViewGroup) inflater.inflate(LayoutIds.layoutTabItem, null);
            super.setContentView(layoutView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            initContent(layoutView);
        }
        // The wrapper is installed before super.onCreate, so contentLayout is ready when a
        // subclass sets its content after calling super.onCreate.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        // While contentLayout is still null, or useTitleView returns false, the call falls through
        // to the platform behaviour.
        if (useTitleView() && contentLayout != null) contentLayout.addView(view, layoutParams);
        else super.setContentView(view, layoutParams);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleHelper.setTitleText(title);
    }

    @Override
    public void setContentView(int layoutId) {
        if (useTitleView() && contentLayout != null) {
            inflater.inflate(layoutId, contentLayout);
        } else super.setContentView(layoutId);
    }

    public boolean useTitleView() {
        return true;
    }
}
