/*
 * Installs part base's stand-ins inside the Robolectric sandbox before the Application is created:
 * the system lock-settings service (host.LockSettingsStandIn). Run by host.StandIns.
 */
package host;

public final class BaseStandIns implements Runnable {

    @Override
    public void run() {
        try {
            LockSettingsStandIn.install();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
