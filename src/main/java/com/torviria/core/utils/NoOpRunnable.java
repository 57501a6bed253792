/*
 * A Runnable whose run method does nothing, for callers that need one.
 */
package com.torviria.core.utils;

class NoOpRunnable implements Runnable {
    NoOpRunnable() {
    }

    @Override
    public void run() {
    }
}
