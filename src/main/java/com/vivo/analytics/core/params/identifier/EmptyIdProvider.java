/*
 * Provider that does nothing: init reports failure, isSupported is false and every id getter
 * returns the empty string without any lookup.
 */
package com.vivo.analytics.core.params.identifier;

import android.content.Context;

class EmptyIdProvider implements DeviceIdProvider {

    @Override
    public boolean init(Context context) {
        return false;
    }

    @Override
    public String getOAID() {
        return "";
    }

    @Override
    public String getAAID() {
        return "";
    }

    @Override
    public String getUDID() {
        return "";
    }

    @Override
    public String getVAID() {
        return "";
    }

    @Override
    public String getGUID() {
        return "";
    }

    @Override
    public boolean isSupported() {
        return false;
    }
}
