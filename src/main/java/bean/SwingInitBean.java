/*
 * Mutable start parameters for the swing flow, with a toString that prints every field.
 */
package bean;

import app.card.bridge.data.dto.CardDisplayInfo;

/**
 * Start parameters of the swing flow.
 */
public class SwingInitBean {

    public int startType;
    public String startAid;
    public String openAid;
    /**
     * Defaults to -1 until a caller sets an index.
     */
    public int index = -1;
    public CardDisplayInfo openCard;

    @Override
    public String toString() {
        return "SwingInitBean{"
                + "startType=" + startType
                + ", startAid='" + startAid + '\''
                + ", openAid='" + openAid + '\''
                + ", index=" + index
                + ", openCard=" + openCard
                + '}';
    }
}
