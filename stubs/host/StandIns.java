/*
 * Starts the stand-ins for the hosts this app needs and can't have here (the backend, the secure
 * element, the vendor NFC service, the system account app...), before the Application is created.
 * Each area of the app installs its own in a class of its own (host.<Area>StandIns implementing Runnable), found
 * by name below. Called by the start command and the tests (through the test environment plugin).
 */
package host;

public final class StandIns {

    /** The areas' installers; a missing one is skipped. */
    private static final String[] INSTALLERS = {
        "host.BaseStandIns", "host.SeStandIns", "host.UiStandIns", "host.EffectsStandIns", "host.SdkStandIns",
        "host.SwipeStandIns", "host.CardsStandIns",
    };

    private StandIns() {
    }

    /** Starts the backend and installs every area's stand-ins into the running Android environment. */
    public static void install() {
        server.BackendServer.start();
        for (String name : INSTALLERS) {
            try {
                ((Runnable) Class.forName(name).getDeclaredConstructor().newInstance()).run();
            } catch (ClassNotFoundException e) {
                // That area has no stand-ins.
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Runs the action on a thread of its own once Robolectric has made the new test environment's
     * instrumentation, which it does after the installers run and before it creates the Application;
     * what the action sets on the instrumentation (service bindings) lasts for that environment.
     */
    static void onNewInstrumentation(String threadName, java.util.function.Consumer<Object> action) {
        final Object before = instrumentation();
        Thread waiter = new Thread(() -> {
            long end = System.currentTimeMillis() + 60000;
            while (System.currentTimeMillis() < end) {
                Object now = instrumentation();
                if (now != null && now != before) {
                    action.accept(now);
                    return;
                }
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, threadName);
        waiter.setDaemon(true);
        waiter.start();
    }

    /** Robolectric's current instrumentation (by reflection: the stand-ins compile without the test libraries). */
    static Object instrumentation() {
        try {
            return Class.forName("org.robolectric.shadows.ShadowInstrumentation").getMethod("getInstrumentation")
                    .invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
