/*
 * Callback contract that lets the dispatcher forward results and identifier-type changes.
 */
package com.vivo.analytics.callbacks;

import com.vivo.analytics.Callback;
import com.vivo.analytics.NoPorGuard;

@NoPorGuard
interface ResultIdsCallback extends Callback {
    void onCallback(CallbackResult result);

    boolean onIdsChange(String appId, int changes);

}
