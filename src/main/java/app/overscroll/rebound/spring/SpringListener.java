package app.overscroll.rebound.spring;

/** Hears a {@link SpringAnimation} after each step it advances. */
public interface SpringListener {
    /**
     * Called after the step; isFinished may already be true on this call.
     */
    void onSpringUpdate(SpringAnimation animation);
}
