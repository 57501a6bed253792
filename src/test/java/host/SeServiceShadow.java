package host;

import android.os.IBinder;
import android.se.omapi.ISecureElementService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Lets android.se.omapi.SEService reach the secure element stand-in (host.SeSecureElement) that the
 * stand-ins bind for its intent: the service binder's own interface is used, as on a device, instead
 * of Robolectric's built-in OMAPI service. Registered in robolectric.properties.
 */
@Implements(className = "android.se.omapi.ISecureElementService$Stub", isInAndroidSdk = false)
public class SeServiceShadow {

    public SeServiceShadow() {
    }

    @Implementation
    protected static ISecureElementService asInterface(IBinder binder) {
        // A null binder gives null. Otherwise only a binder holding a local interface under the
        // OMAPI descriptor is usable; for any other binder queryLocalInterface returns null and no
        // proxy is built.
        return binder == null ? null : (ISecureElementService) binder.queryLocalInterface(ISecureElementService.Stub.DESCRIPTOR);
    }
}
