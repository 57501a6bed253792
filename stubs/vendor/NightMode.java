/*
 * Stand-in for the vendor framework's hidden setNightMode(int) on Canvas and View (the system's
 * forced night-mode colour inversion), which AOSP lacks. Callers reach it through here: on a host
 * that has the method it is invoked; elsewhere (AOSP, Robolectric) there is no night-mode
 * inversion to turn off, so nothing is done.
 */
package vendor;

import android.graphics.Canvas;
import android.view.View;

import java.lang.reflect.Method;

public final class NightMode {

    private NightMode() {
    }

    /** Sets the canvas's night mode (0 = off) where the host supports it. */
    public static void setNightMode(Canvas canvas, int mode) {
        invoke(canvas, mode);
    }

    /** Sets the view's night mode (0 = off) where the host supports it. */
    public static void setNightMode(View view, int mode) {
        invoke(view, mode);
    }

    private static void invoke(Object target, int mode) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod("setNightMode", int.class);
                method.setAccessible(true);
                method.invoke(target, mode);
                return;
            } catch (NoSuchMethodException e) {
                // Look in the superclass.
            } catch (ReflectiveOperationException | RuntimeException e) {
                return;
            }
        }
    }
}
