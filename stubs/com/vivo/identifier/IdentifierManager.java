/*
 * Stand-in for the vendor identifier service's client (com.vivo.identifier.IdentifierManager, part of
 * the phone's framework): the device's OAID, VAID, AAID, UDID and GUID. The stand-in device has one
 * set of identifiers, made once per process (random UUIDs), and supports the service.
 */
package com.vivo.identifier;

import android.content.Context;

import java.util.UUID;

public final class IdentifierManager {

    private static final String OAID = UUID.randomUUID().toString();
    private static final String VAID = UUID.randomUUID().toString();
    private static final String UDID = UUID.randomUUID().toString().replace("-", "");
    private static final String GUID = UUID.randomUUID().toString();

    private IdentifierManager() {
    }

    public static boolean isSupported(Context context) {
        return true;
    }

    public static String getOAID(Context context) {
        return OAID;
    }

    public static String getVAID(Context context) {
        return VAID;
    }

    /** The app-specific id: one per calling package. */
    public static String getAAID(Context context) {
        return UUID.nameUUIDFromBytes((OAID + context.getPackageName()).getBytes()).toString();
    }

    public static String getUDID(Context context) {
        return UDID;
    }

    public static String getGUID(Context context) {
        return GUID;
    }
}
