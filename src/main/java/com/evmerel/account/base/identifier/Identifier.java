package com.evmerel.account.base.identifier;

import android.content.Context;

/**
 * The device's advertising and vendor identifiers (OAID, VAID, AAID).
 */
public interface Identifier {

    void init(Context context);

    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
