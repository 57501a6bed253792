/*
 * Mutable holder for one public int count, starting at zero.
 */
package app.card.bridge.data.state;

public class CardCounter {
    public int count;
}
