package ui.collapse;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 折叠效果回调接口。
 */
public interface CollapseCallback {
    /**
     * 是否可接收指定的Drawable，默认返回false。
     */
    default boolean acceptsDrawable(Drawable drawable) {
        // A callback that keeps this default is never handed a Drawable.
        return false;
    }

    /**
     * 目标View滚动回调
     *
     * @param scrollY 偏移量
     */
    default void onScroll(float scrollY) {
    }

    /**
     * 目标View偏移回调
     *
     * @param targetView 目标View
     * @param offset     偏移量
     */
    default void onTargetOffset(View targetView, float offset) {
    }

    /**
     * 获取目标View，默认返回null。
     */
    default View getTargetView() {
        // With no target view the callback gets only scroll offsets.
        return null;
    }
}
