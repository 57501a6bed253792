/*
 * Holds swipe options. The constructor sets type and the first and second flags, and leaves label
 * null and enabled false.
 */
package bean;

import com.vivo.pay.swipe.activity.NewSwipeActivity;

/**
 * Options passed from the swipe activity.
 */
public class SwipeOptions {

    public String label;
    public int type;
    public boolean enabled;
    public boolean first;
    public boolean second;

    public SwipeOptions(int type, boolean first, boolean second, NewSwipeActivity context) {
        this.type = type;
        this.first = first;
        this.second = second;
    }
}
