package app.card.nfc.melmera.event;

/**
 * Posted (EventBus) when the card bag should reload its cards after a backend sync round.
 */
public class MelmeRaRefreshEvent {
}
