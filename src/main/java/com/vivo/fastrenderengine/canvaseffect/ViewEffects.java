/*
 * Installs a canvas effect on an existing view. The effect is wrapped in an EffectDrawable, that
 * drawable is placed in one of four layers, and the effect's redraw requests are wired back to the
 * view. Both the invalidate action and the frame listener hold the view only weakly and use
 * postInvalidate, so a redraw request does nothing once the view has been collected.
 */
package com.vivo.fastrenderengine.canvaseffect;

import app.render.util.ViewMaterialReflector;

import android.annotation.NonNull;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;

public class ViewEffects {

    /**
     * 在指定位置插入一个{@link BaseCanvasEffect}
     *
     * @param targetView - 您要应用效果的目标视图
     * @param view       - 您的效果视图实例
     * @param type       - 效果视图插入相对目标视图的上一层还是下一次
     * @param <T>        - 效果视图的类型
     * @return - 效果视图
     */
    public static <T extends BaseCanvasEffect> T attachEffect(
            @NonNull View targetView, @NonNull T view, int type) {
        final EffectDrawable drawable = new EffectDrawable();
        drawable.setEffect(view);
        view.onAttached(type);
        // The type selects the layer: 0 is the background, 2 the foreground, and 1 and 3 call
        // setAfterBackground and setAfterForeground on the view through reflection. Any other
        // value installs no drawable but still wires the redraw hooks below.
        if (type == 0) {
            targetView.setBackground(drawable);
        } else if (type == 1) {
            ViewMaterialReflector.invokeMethod(targetView, "setAfterBackground",
                    new Class[]{Drawable.class}, new Object[]{drawable});
        } else if (type == 2) {
            targetView.setForeground(drawable);
        } else if (type == 3) {
            ViewMaterialReflector.invokeMethod(targetView, "setAfterForeground",
                    new Class[]{Drawable.class}, new Object[]{drawable});
        }
        WeakReference<View> targetWeakRef = new WeakReference<>(targetView);
        // Used by CanvasRender.notifyInvalidate, for example when setVisible actually changes
        // visibility.
        view.setInvalidateAction(() -> {
            View target = targetWeakRef.get();
            if (target != null) {
                target.postInvalidate();
            }
        });
        // Each animation frame posts an invalidate, so the drawable is redrawn for as long as
        // animations run.
        view.addListener(frameTime -> {
            View target = targetWeakRef.get();
            if (target != null) {
                // This invalidates through target, so the lambda holds the view only through the
                // weak reference.
                target.postInvalidate();
            }
        });
        return view;
    }

    public static <T extends BaseCanvasEffect> T attachClipped(
            @NonNull View targetView, @NonNull T view, int type, boolean isClipped) {
        attachEffect(targetView, view, type);
        // Applied by reflection after attaching, and the same effect instance is returned so the
        // caller can keep using it.
        ViewMaterialReflector.invokeMethod(targetView, "setClipToBounds",
                new Class[]{boolean.class}, new Object[]{isClipped});
        return view;
    }

}
