/*
 * Starts the stand-ins for the hosts this app needs and can't have here (the backend, the secure
 * element, the vendor NFC service, the system account app...), before the Application is created.
 * Each part installs its own in a class of its own (host.<Part>StandIns implementing Runnable), found
 * by name below. Called by the start command and the tests (through the test environment plugin).
 */
package host;

public final class StandIns {

    /** The parts' installers; a missing one is skipped. */
    private static final String[] INSTALLERS = {
        "host.BaseStandIns", "host.SeStandIns", "host.UiStandIns", "host.EffectsStandIns", "host.SdkStandIns",
        "host.SwipeStandIns", "host.CardsStandIns",
    };

    private StandIns() {
    }

    /** Starts the backend and installs every part's stand-ins into the running Android environment. */
    public static void install() {
        server.BackendServer.start();
        for (String name : INSTALLERS) {
            try {
                ((Runnable) Class.forName(name).getDeclaredConstructor().newInstance()).run();
            } catch (ClassNotFoundException e) {
                // That part has no stand-ins yet.
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
