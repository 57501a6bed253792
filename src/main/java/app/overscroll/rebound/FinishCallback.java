/*
 * Declares a single callback method that takes no arguments and returns nothing, for implementers
 * to supply.
 */
package app.overscroll.rebound;

public interface FinishCallback {
    void onFinished();
}
