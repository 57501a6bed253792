/*
 * Stand-in for the mobile security alliance's identifier SDK (MSA, com.bun.miitmdid; not on any
 * registry): told whether the device supports identifiers, with the supplier of them.
 */
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
