/*
 * Contract for device identifier sources: an init step taking a Context, one getter per id, and a
 * support check.
 */
package com.vivo.analytics.core.params.identifier;

import android.content.Context;

interface DeviceIdProvider {

    boolean init(Context context);

    String getOAID();

    String getAAID();

    String getUDID();

    String getVAID();

    String getGUID();

    boolean isSupported();
}
