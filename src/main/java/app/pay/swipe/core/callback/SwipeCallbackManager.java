package app.pay.swipe.core.callback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the parts that wait for it that the card bag's entrance animation has ended.
 */
public class SwipeCallbackManager {

    /** Told when the entrance animation of the card bag ends. */
    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    private static final SwipeCallbackManager INSTANCE = new SwipeCallbackManager();

    /**
     * Copy-on-write: notify walks a snapshot, so a listener may remove itself inside
     * onAnimationEnd.
     */
    private final List<AnimationEndListener> listeners = new CopyOnWriteArrayList<>();

    public static SwipeCallbackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Duplicates are kept, and each copy is told separately.
     */
    public void addListener(AnimationEndListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AnimationEndListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners run on the calling thread, in the order they were added.
     */
    public void notifyAnimationEnd() {
        for (AnimationEndListener listener : listeners) {
            listener.onAnimationEnd();
        }
    }
}
