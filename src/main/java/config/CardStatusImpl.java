package config;

import app.card.init2.NfcStatus;
import app.nfc.aid.SwingModeController;

import com.vivo.pay.base.common.util.PropertyUtil;

/**
 * NFC status backed by the system properties and the swing mode controller.
 */
public class CardStatusImpl implements NfcStatus {

    /**
     * NFC counts as enabled only when the auto-switch property is on.
     */
    @Override
    public boolean isNfcEnabled() {
        return PropertyUtil.isAutoSwitchEnabled();
    }

    @Override
    public boolean isSeAvailable() {
        // The secure element counts as available when swing mode is supported.
        return SwingModeController.isSwingSupported();
    }

    @Override
    public void resetNfcState() {
        // Resetting only clears the swing mode mark settings.
        SwingModeController.clearMarkSettings();
    }
}
