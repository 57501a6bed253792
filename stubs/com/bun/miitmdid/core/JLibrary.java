/*
 * Stand-in for the mobile security alliance's identifier SDK (MSA, com.bun.miitmdid; not on any
 * registry): its native loader, which the Java stand-in does not need.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public final class JLibrary {

    private JLibrary() {
    }

    public static void InitEntry(Context context) {
    }
}
