package com.vivo.nfc;

import static org.robolectric.Shadows.shadowOf;

import android.content.AttributionSource;
import android.content.ContentProvider;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.lang.reflect.Field;

/**
 * Makes the next provider calls on this thread come from the given package, as a binder call
 * from another app would: the package is installed under its own uid and set as the caller.
 */
public final class ProviderCaller {
    private ProviderCaller() {
    }

    @SuppressWarnings("unchecked")
    public static void callAs(ContentProvider provider, String packageName, int uid) throws ReflectiveOperationException {
        // The app's own package is already installed. Only another package is installed, under the
        // uid given.
        if (!packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            info.applicationInfo.uid = uid;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        // Both the calling uid and the attribution source are set, so checks by uid and checks by
        // package see the same caller.
        ShadowBinder.setCallingUid(uid);
        // mCallingAttributionSource is a ThreadLocal, so the caller applies only to later calls
        // made on this thread.
        Field field = ContentProvider.class.getDeclaredField("mCallingAttributionSource");
        field.setAccessible(true);
        ((ThreadLocal<AttributionSource>) field.get(provider))
                .set(new AttributionSource.Builder(uid).setPackageName(packageName).build());
    }
}
