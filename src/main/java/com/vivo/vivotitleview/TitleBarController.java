/*
 * Connects a title bar view found under a root view to an activity: its left button finishes the
 * activity, and title and subtitle text are passed through. Until bindTitleBar finds the view, the
 * text setters do nothing.
 */
package com.vivo.vivotitleview;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏事件处理控制器
 */
final class TitleBarController {
    private Activity activity;
    private BbkTitleView titleBarView;

    // 返回按钮点击监听器
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Guards against a null activity passed to the constructor; clicks then do nothing.
            if (activity != null) {
                activity.finish();
            }
        }
    };

    public TitleBarController(Activity activity) {
        this.activity = activity;
    }

    /**
     * 绑定标题栏视图并设置事件监听
     */
    public void bindTitleBar(View rootView) {
        // Looks up the view in rootView. The cast fails at runtime if the
        // view is not a BbkTitleView.
        titleBarView = rootView.findViewById(ViewIds.viewTitleBar);
        // If the root view has no such view, no listener is set and later text calls are ignored.
        if (titleBarView != null) {
            titleBarView.setLeftButtonClickListener(backClickListener);
        }
    }

    public void setTitleText(CharSequence text) {
        if (titleBarView != null) {
            titleBarView.setCenterText(text);
        }
    }

    public void setSubtitleText(CharSequence text) {
        if (titleBarView != null) {
            titleBarView.setCenterSubText(text);
        }
    }
}
