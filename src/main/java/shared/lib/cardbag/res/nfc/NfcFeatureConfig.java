package shared.lib.cardbag.res.nfc;

import app.services.DpCardDaoProvider;

/**
 * Which optional rows of the swipe settings page this phone offers. Swipe mode and smart switch
 * follow the same card status service (key 19) as the card bag settings page's rows for them.
 */
public final class NfcFeatureConfig {

    private static final NfcFeatureConfig INSTANCE = new NfcFeatureConfig();

    private NfcFeatureConfig() {
    }

    public static NfcFeatureConfig getInstance() {
        return INSTANCE;
    }

    public boolean isSwipeModeSupported() {
        // Swipe mode is offered only when the secure element is available.
        return DpCardDaoProvider.getDpCardDao().isSeAvailable();
    }

    public boolean isSmartSwitchSupported() {
        // Asked on every call rather than cached, so the row follows the current NFC state.
        return DpCardDaoProvider.getDpCardDao().isNfcEnabled();
    }

    /** Nothing in the program offers screen protection (its row has no action), so the row stays hidden. */
    public boolean isScreenProtectSupported() {
        return false;
    }
}
