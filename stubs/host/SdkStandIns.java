/*
 * Installs part sdk's stand-ins inside the Robolectric sandbox before the Application is created:
 * the theme-icon system service (host.SdkThemeIconService, registered with the ServiceManager),
 * the vendor build identifier, and the digital car key service (host.SdkDigitalKeyService, answering
 * the bind intent the digital key client sends, see installBindings). Run by host.StandIns.
 */
package host;

import android.app.ActivityThread;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.SystemProperties;

import vivo.app.themeicon.IThemeIconManager;

public final class SdkStandIns implements Runnable {

    /** The theme-icon service (one per sandbox, as the phone has one). */
    public static final SdkThemeIconService THEME_ICON = new SdkThemeIconService();

    /** The digital car key service (one per sandbox). */
    public static final SdkDigitalKeyService DIGITAL_KEY = new SdkDigitalKeyService();

    @Override
    public void run() {
        try {
            Class.forName("org.robolectric.shadows.ShadowServiceManager")
                    .getMethod("addBinderService", String.class, Class.class, IInterface.class)
                    .invoke(null, "theme_icon_service", IThemeIconManager.class, THEME_ICON);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The vendor build identifier (model_region_softwareVersion) that DeviceInfo reads.
        SystemProperties.set("ro.vivo.product.version", "STANDIN_CN_1.0.0");
    }

    /**
     * Makes the service bind intents reach their stand-ins, through Robolectric's ShadowApplication
     * (reached by reflection: the stand-ins compile without the test libraries). Binding is set up on
     * the Application, which does not exist yet when run() is called, so this is called once it does.
     */
    public static void installBindings() {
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
