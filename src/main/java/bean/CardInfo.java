package bean;

import java.util.List;

/**
 * A card code with its associated labels.
 */
public class CardInfo {
    /**
     * Card code identifier.
     */
    public String code;

    /**
     * List of label strings associated with the card.
     */
    public List<String> labels;
}
