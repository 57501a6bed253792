/*
 * Adapts the MSA identifier library's listener to the SDK's IdentifierCallback, passing the
 * supported flag and IdSupplier on unchanged.
 */
package com.vivo.analytics.core.params;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.supplier.IdSupplier;

import com.vivo.analytics.core.params.identifier.IdentifierCallback;

public class IdentifierCallbackAdapter implements IIdentifierListener {
    private final IdentifierCallback callback;

    public IdentifierCallbackAdapter(IdentifierCallback callback) {
        this.callback = callback;
    }

    @Override
    public void OnSupport(boolean supported, IdSupplier idSupplier) {
        // A null callback is accepted by the constructor and turns this method into a no-op.
        if (callback != null) {
            callback.onIdsAvailable(supported, idSupplier);
        }
    }
}
