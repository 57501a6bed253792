package ese.util;

import android.nfc.NfcAdapter;

import com.vivo.nfc.VivoNfcAdapter2;
import com.vivo.pay.base.common.base.BaseApplication;

/**
 * NFC state and the passive-listen mode of the NFC controller, as the card switch engines use them.
 */
public final class SwitchCardUtils {
    /**
     * Null until the first successful set, so the first apply always reaches the controller.
     */
    private static volatile Boolean sPassiveListen;

    private SwitchCardUtils() {
    }

    public static boolean isNfcEnabled() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(BaseApplication.getInstance());
        return adapter != null && adapter.isEnabled();
    }

    /** Turns passive listening on or off on the NFC controller. */
    public static boolean setNfcPassiveListen(boolean enabled) {
        boolean done = VivoNfcAdapter2.getInstance().setPassiveListen(enabled);
        // The cached state changes only when the controller accepted the change.
        if (done) {
            sPassiveListen = enabled;
        }
        return done;
    }

    /**
     * Sets passive listening when force is true or when it differs from the last state set.
     */
    public static boolean applyNfcPassiveListen(boolean enabled, boolean force) {
        // Skips the controller call only when the last successful set already matches. Force
        // bypasses this cache.
        if (!force && sPassiveListen != null && sPassiveListen == enabled) {
            return true;
        }
        return setNfcPassiveListen(enabled);
    }
}
