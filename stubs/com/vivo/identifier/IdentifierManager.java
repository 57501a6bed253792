/*
 * Stand-in for the vendor identifier SDK com.vivo.identifier.IdentifierManager (phone framework service,
 * not on any registry): the device ids are derived from the device's ANDROID_ID, so they stay the same
 * for a device and differ between devices.
 */
package com.vivo.identifier;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class IdentifierManager {

    private IdentifierManager() {
    }

    public static boolean isSupported(Context context) {
        return context != null;
    }

    public static String getOAID(Context context) {
        return id(context, "oaid");
    }

    public static String getVAID(Context context) {
        return id(context, "vaid");
    }

    public static String getAAID(Context context) {
        return id(context, "aaid:" + context.getPackageName());
    }

    public static String getGUID(Context context) {
        return id(context, "guid");
    }

    public static String getUDID(Context context) {
        return id(context, "udid");
    }

    private static String id(Context context, String kind) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = kind + ":" + (androidId == null ? "" : androidId);
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
