/*
 * Installs the SDKs' stand-ins inside the Robolectric sandbox before the Application is created:
 * the theme-icon system service (host.SdkThemeIconService, registered with the ServiceManager),
 * the vendor build identifier and maker, the system account app (installed package; accounts in the
 * AccountManager), and the digital car key service (host.SdkDigitalKeyService, answering
 * the bind intent the digital key client sends, see bindDigitalKeyService), and the analytics SDK's
 * server settings (see pointAnalyticsAtBackend), and the process name the performance-warning SDK
 * reads (see nameTheProcess). Run by host.StandIns.
 */
package host;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.SystemProperties;

import java.lang.reflect.Field;
import java.util.Map;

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
        // The vendor build identifier (model_region_softwareVersion) that DeviceInfo reads, and the
        // maker: the app runs on the vendor's phone.
        SystemProperties.set("ro.vivo.product.version", "STANDIN_CN_1.0.0");
        try {
            Class.forName("org.robolectric.shadows.ShadowBuild").getMethod("setManufacturer", String.class)
                    .invoke(null, "vivo");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        installAccountApp();
        bindDigitalKeyService();
        pointAnalyticsAtBackend();
        nameTheProcess();
    }

    /**
     * The name of the process the program runs in: Android names an app's main process after its
     * package, while the process here is the JVM's (its /proc/self/cmdline, which the
     * performance-warning SDK reads, names the java launcher). The SDK's cached process name is set
     * to the package, as the device would give it.
     */
    private static void nameTheProcess() {
        try {
            Field field = Class.forName("com.vivo.warnsdk.utils.BaseInfoUtils").getDeclaredField("sProcessName");
            field.setAccessible(true);
            field.set(null, "com.vivo.nfcbaseapp");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The analytics SDK's server settings, which it reads from the app's manifest meta-data: the
     * report URLs (com.vivo.analytics.imediateUrl, delayUrl, imediatetraceUrl, traceUrl) point at
     * the stats endpoints of the backend stand-in (server.SdkEndpoints), and the host of every
     * host key (config, reports, monitor; the SDK makes https URLs of them) is the stand-in's TLS
     * port, so no run reaches the hosts the SDK names. Robolectric installs the app's package (with its meta-data) after this runs and
     * before it creates the Application, so the meta-data is added as soon as the package is there.
     */
    private static void pointAnalyticsAtBackend() {
        final String base = System.getProperty(server.BackendServer.URL_PROPERTY);
        // The SDK builds https URLs from these hosts: the stand-in's TLS port.
        final String host = server.SdkEndpoints.get().tlsHost();
        final Object lock = packageManagerField("lock");
        @SuppressWarnings("unchecked")
        final Map<String, PackageInfo> packageInfos = (Map<String, PackageInfo>) packageManagerField("packageInfos");
        Thread setter = new Thread(() -> {
            long end = System.currentTimeMillis() + 60000;
            while (System.currentTimeMillis() < end) {
                synchronized (lock) {
                    PackageInfo app = packageInfos.get("com.vivo.nfcbaseapp");
                    if (app != null && app.applicationInfo != null) {
                        Bundle metaData = app.applicationInfo.metaData;
                        if (metaData == null) {
                            metaData = new Bundle();
                        }
                        metaData.putString("com.vivo.analytics.imediateUrl", base + server.SdkEndpoints.SINGLE_IMMEDIATE);
                        metaData.putString("com.vivo.analytics.delayUrl", base + server.SdkEndpoints.SINGLE_DELAY);
                        metaData.putString("com.vivo.analytics.imediatetraceUrl", base + server.SdkEndpoints.TRACE_IMMEDIATE);
                        metaData.putString("com.vivo.analytics.traceUrl", base + server.SdkEndpoints.TRACE_DELAY);
                        for (String key : new String[]{"cfg", "ort", "onrt", "prt", "pnrt", "monitor"}) {
                            metaData.putString("com.vivo.analytics_" + key + "_key", host);
                        }
                        app.applicationInfo.metaData = metaData;
                        return;
                    }
                }
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "analytics-stand-in-settings");
        setter.setDaemon(true);
        setter.start();
    }

    /** A static field of Robolectric's ShadowPackageManager (the installed packages, their lock). */
    private static Object packageManagerField(String name) {
        try {
            Field field = Class.forName("org.robolectric.shadows.ShadowPackageManager").getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The system account app: installed as package com.evmerel.account, its accounts (type
     * "BBKOnLineService", user data openid, vivotoken...) live in Android's AccountManager, where a
     * test adds one to log in; no account means logged out. Robolectric keeps the installed packages
     * in a static map of its ShadowPackageManager, filled here before the Application exists.
     */
    @SuppressWarnings("unchecked")
    private static void installAccountApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.evmerel.account";
        info.versionCode = 6310;
        info.versionName = "6.3.1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.enabled = true;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        try {
            Field field = Class.forName("org.robolectric.shadows.ShadowPackageManager").getDeclaredField("packageInfos");
            field.setAccessible(true);
            ((Map<String, PackageInfo>) field.get(null)).put(info.packageName, info);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Makes the digital key client's bind intent reach the stand-in, through Robolectric's
     * ShadowInstrumentation (reached by reflection: the stand-ins compile without the test
     * libraries). The binding is kept by the instrumentation, which Robolectric creates after run()
     * and before the Application; a thread sets it once the new instrumentation is there.
     */
    private static void bindDigitalKeyService() {
        final ComponentName dkService = new ComponentName("com.vivo.seservice", "com.vivo.dkservice.CCCDkService");
        final Intent intent = new Intent("org.carconnectivity.android.digitalkey.DigitalKeyService")
                .setComponent(dkService);
        StandIns.onNewInstrumentation("digital-key-stand-in-binder", now -> {
            try {
                Object shadow = Class.forName("org.robolectric.shadow.api.Shadow")
                        .getMethod("extract", Object.class).invoke(null, now);
                java.lang.reflect.Method bind = Class.forName("org.robolectric.shadows.ShadowInstrumentation")
                        .getDeclaredMethod("setComponentNameAndServiceForBindServiceForIntent", Intent.class,
                            ComponentName.class, IBinder.class);
                bind.setAccessible(true);
                bind.invoke(shadow, intent, dkService, DIGITAL_KEY);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
