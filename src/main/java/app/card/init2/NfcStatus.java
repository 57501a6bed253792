/*
 * Declares the NFC and SE availability checks and a state reset.
 */
package app.card.init2;

/**
 * NFC状态
 */
public interface NfcStatus {
    boolean isNfcEnabled();
    boolean isSeAvailable();
    void resetNfcState();
}
