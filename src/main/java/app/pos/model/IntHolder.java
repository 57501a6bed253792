package app.pos.model;

/**
 * Immutable holder for a single int value.
 */
public class IntHolder {
    /**
     * Set once in the constructor; there is no setter, so the value never changes after
     * construction.
     */
    private final int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
