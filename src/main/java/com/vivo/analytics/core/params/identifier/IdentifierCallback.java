/*
 * Receives whether identifiers are supported, plus the IdSupplier that provides them.
 */
package com.vivo.analytics.core.params.identifier;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IdentifierCallback {
    public void onIdsAvailable(boolean supported, IdSupplier supplier);
}
