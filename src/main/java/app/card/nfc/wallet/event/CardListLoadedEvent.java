package app.card.nfc.wallet.event;

/**
 * Posted (EventBus) when every card list of a backend sync round has come back.
 */
public class CardListLoadedEvent {
}
