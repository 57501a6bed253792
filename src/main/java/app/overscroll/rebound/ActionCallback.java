package app.overscroll.rebound;

/** A running animation step the scroller can cancel. */
public interface ActionCallback {
    /** Stops the animation. */
    void cancel();

    /** Runs one step of the animation. */
    void onAction();
}
