package app.overscroll.rebound.spring;

/** A {@link SpringListener} set as a spring's update listener. */
public interface SpringUpdateListener extends SpringListener {
}
