/*
 * Stand-in for the mobile security alliance's identifier SDK (MSA, com.bun.miitmdid; not on any
 * registry): answers the listener at once with the device's identifiers, which the stand-in takes
 * from the vendor identifier service (com.vivo.identifier.IdentifierManager).
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.supplier.IdSupplier;
import com.vivo.identifier.IdentifierManager;

public final class MdidSdkHelper {

    /** The SDK's "result comes through the listener" code. */
    public static final int INIT_INFO_RESULT_DELAY = 1008614;

    private MdidSdkHelper() {
    }

    public static int InitSdk(final Context context, boolean isLogOn, IIdentifierListener listener) {
        final boolean supported = IdentifierManager.isSupported(context);
        listener.OnSupport(supported, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return supported;
            }

            @Override
            public String getOAID() {
                return IdentifierManager.getOAID(context);
            }

            @Override
            public String getVAID() {
                return IdentifierManager.getVAID(context);
            }

            @Override
            public String getAAID() {
                return IdentifierManager.getAAID(context);
            }

            @Override
            public String getUDID() {
                return IdentifierManager.getUDID(context);
            }
        });
        return INIT_INFO_RESULT_DELAY;
    }
}
