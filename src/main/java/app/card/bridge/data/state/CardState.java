/*
 * Pairs an enabled flag with an int state, both public and mutable.
 */
package app.card.bridge.data.state;

public class CardState {
    public boolean enabled;
    public int state;

    public CardState(boolean enabled, int state) {
        this.enabled = enabled;
        this.state = state;
    }
}
