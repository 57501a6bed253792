/*
 * Stand-ins of part swipe (service, receivers, workers), installed before the Application is
 * created: the vendor "no kill" process service (action com.vivo.pem.PemService), which this phone
 * doesn't have: binding to it fails, as on a phone without it. Run by host.StandIns.
 */
package host;

import java.lang.reflect.Method;

public final class SwipeStandIns implements Runnable {

    @Override
    public void run() {
        final Object before = instrumentation();
        Thread binder = new Thread(() -> {
            // Robolectric creates the instrumentation after this runs and before the Application.
            long end = System.currentTimeMillis() + 60000;
            while (System.currentTimeMillis() < end) {
                Object now = instrumentation();
                if (now != null && now != before) {
                    declarePemUnbindable(now);
                    return;
                }
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "swipe-stand-in-binder");
        binder.setDaemon(true);
        binder.start();
    }

    /** Through Robolectric's ShadowInstrumentation, reached by reflection like host.SeStandIns. */
    private static void declarePemUnbindable(Object instrumentation) {
        try {
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow")
                    .getMethod("extract", Object.class).invoke(null, instrumentation);
            Method declare = Class.forName("org.robolectric.shadows.ShadowInstrumentation")
                    .getDeclaredMethod("declareActionUnbindable", String.class);
            declare.setAccessible(true);
            declare.invoke(shadow, "com.vivo.pem.PemService");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object instrumentation() {
        try {
            return Class.forName("org.robolectric.shadows.ShadowInstrumentation").getMethod("getInstrumentation")
                    .invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
