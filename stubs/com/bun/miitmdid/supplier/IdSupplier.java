/*
 * Stand-in for the mobile security alliance's identifier SDK (MSA, com.bun.miitmdid; not on any
 * registry): what the SDK hands to its listener.
 */
package com.bun.miitmdid.supplier;

public interface IdSupplier {

    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();

    String getUDID();
}
