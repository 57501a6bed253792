package com.vivo.digitalkey.ccc.api;

/**
 * Result sink for one asynchronous request, where R is the result type handed to onResult.
 */
public abstract class DigitalKeyCallback<R> {
    /**
     * Called on completion of the associated request.
     * @param result Return param.
     *
     */
    public abstract void onResult(R result);

    /**
     * Called if the associated request failed.
     * @param error the failure
     *
     */
    public abstract void onError(Throwable error);
}
