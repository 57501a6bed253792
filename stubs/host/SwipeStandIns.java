/*
 * Stand-ins for the swipe service, receivers and workers, installed before the Application is
 * created: the vendor "no kill" process service (action com.vivo.pem.PemService), which this phone
 * doesn't have: binding to it fails, as on a phone without it. Run by host.StandIns.
 */
package host;

import java.lang.reflect.Method;

public final class SwipeStandIns implements Runnable {

    @Override
    public void run() {
        StandIns.onNewInstrumentation("swipe-stand-in-binder", SwipeStandIns::declarePemUnbindable);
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
}
