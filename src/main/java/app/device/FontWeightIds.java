package app.device;

/**
 * Font weights (wght axis, 100 to 900) of the swipe screen's texts, as FontUtils takes them.
 */
public final class FontWeightIds {

    /** Name of a card on its page. */
    public static final int cardNameWeight = 700;
    /** State line of a card. */
    public static final int statusWeight = 500;

    /**
     * Holds constants only; the private constructor blocks instances.
     */
    private FontWeightIds() {
    }
}
