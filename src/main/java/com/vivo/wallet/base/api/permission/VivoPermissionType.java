package com.vivo.wallet.base.api.permission;

/**
 * Maps Android permissions to the vendor permission manager's permission types.
 */
public final class VivoPermissionType {

    private VivoPermissionType() {
    }

    /**
     * The vendor type of the permission, or -1 when the vendor manager has none for it. The vendor
     * table is part of the phone's framework and not known here, so no permission has one.
     */
    public static int getFuntouchPermissionType(String permission) {
        // Callers must treat -1 as no vendor type; every permission gets it, null included.
        return -1;
    }
}
