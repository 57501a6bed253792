/*
 * Pairs a card AID string with an int card type.
 */
package app.card.bridge.data.state;

public class CardTypeInfo {
    public String cardAid;

    public int cardType;
}
