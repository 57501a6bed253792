/*
 * A unit of database work that runs either synchronously through execute or asynchronously through
 * enqueue with a Callback.
 */
package com.vivo.analytics.database;

public interface Task<T> {
    void enqueue(Callback<T> cb);

    T execute();

    @Deprecated
    void cancel();

    @Deprecated
    boolean isExecuted();

    @Deprecated
    boolean isCancelled();
}
