/*
 * Single no-argument callback, onFrame, run by whatever notifies it.
 */
package app.effect.callback;

public interface FrameListener {
    void onFrame();
}
