/*
 * Single-method task sink; each implementation here queues a non-null task and returns true, or
 * returns false for null.
 */
package com.vivo.analytics.core.executor;

public interface Worker {
    boolean execute(Runnable task);
}
