/*
 * Installs the base library's stand-ins inside the Robolectric sandbox before the Application is created:
 * the system lock-settings service (host.LockSettingsStandIn), and the phone's vendor property that
 * says it carries an embedded secure element (the one host.SeSecureElement stands for), from which
 * the start sets the device tag and reads the CPLC. Run by host.StandIns.
 */
package host;

import android.os.SystemProperties;

public final class BaseStandIns implements Runnable {

    @Override
    public void run() {
        SystemProperties.set("persist.vivo.support.ese", "true");
        try {
            LockSettingsStandIn.install();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
