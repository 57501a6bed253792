/*
 * Installs part sdk's stand-ins inside the Robolectric sandbox before the Application is created:
 * the theme-icon system service (host.SdkThemeIconService, registered with the ServiceManager) and
 * the digital car key service (host.SdkDigitalKeyService, answering the bind intent the digital key
 * client sends once the Application exists). Run by host.StandIns.
 */
package host;

import android.app.ActivityThread;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ServiceManager;

public final class SdkStandIns implements Runnable {

    /** The theme-icon service (one per sandbox, as the phone has one). */
    public static final SdkThemeIconService THEME_ICON = new SdkThemeIconService();

    /** The digital car key service (one per sandbox). */
    public static final SdkDigitalKeyService DIGITAL_KEY = new SdkDigitalKeyService();

    @Override
    public void run() {
        ServiceManager.addService("theme_icon_service", THEME_ICON);
        // Binding is set up on the Application, which exists once the main looper runs.
        new Handler(Looper.getMainLooper()).post(SdkStandIns::installBindings);
    }

    /**
     * Makes the service bind intents reach their stand-ins, through Robolectric's ShadowApplication
     * (reached by reflection: the stand-ins compile without the test libraries).
     */
    static void installBindings() {
        ComponentName dkService = new ComponentName("com.vivo.seservice", "com.vivo.dkservice.CCCDkService");
        Intent intent = new Intent("org.carconnectivity.android.digitalkey.DigitalKeyService").setComponent(dkService);
        try {
            Object shadow = Class.forName("org.robolectric.Shadows").getMethod("shadowOf", Application.class)
                    .invoke(null, ActivityThread.currentApplication());
            shadow.getClass().getMethod("setComponentNameAndServiceForBindServiceForIntent", Intent.class,
                    ComponentName.class, IBinder.class).invoke(shadow, intent, dkService, DIGITAL_KEY);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
