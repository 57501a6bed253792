package app.wallet.nfc.swipe.bean;

/**
 * Posted on the EventBus when the wallet asks for a home-screen shortcut of a card type.
 */
public class CreateShortcutEvent {

    /**
     * Final, so every subscriber sees the type the event was posted with.
     */
    public final int cardType;

    public CreateShortcutEvent(int cardType) {
        this.cardType = cardType;
    }
}
