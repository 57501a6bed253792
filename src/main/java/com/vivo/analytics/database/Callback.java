/*
 * Receives the outcome of an enqueued Task: either its value or the error it failed with.
 */
package com.vivo.analytics.database;

public interface Callback<T> {
    
    void onResponse(Task<T> call, T response);

    void onFailure(Task<T> call, Throwable t);
}
