package app.wallet.cplc;

import com.vivo.pay.base.common.util.NfcDeviceUtils;

import java.lang.reflect.Field;

/**
 * The phone's NFC kind (embedded SE, low-cost NFC controller) as NfcDeviceUtils read it from the
 * system properties. It reads them once per process, at the first start of the sandbox, so a test
 * of another device kind sets the values it keeps and puts the old ones back afterwards.
 */
public final class NfcDeviceKind {
    private final Object ese;
    private final Object lowCost;

    private NfcDeviceKind(Object ese, Object lowCost) {
        this.ese = ese;
        this.lowCost = lowCost;
    }

    /** Makes the device one with (or without) an eSE and a low-cost controller; returns the old kind. */
    public static NfcDeviceKind set(boolean ese, boolean lowCost) {
        // A null value only reads, so the old kind is captured before anything is written.
        NfcDeviceKind old = new NfcDeviceKind(value("mSupportEse$delegate", null),
                value("mSupportLowCost$delegate", null));
        value("mSupportEse$delegate", ese);
        value("mSupportLowCost$delegate", lowCost);
        return old;
    }

    public void restore() {
        value("mSupportEse$delegate", ese);
        value("mSupportLowCost$delegate", lowCost);
    }

    /**
     * Reads the value held in NfcDeviceUtils' Kotlin lazy delegate and replaces it unless newValue
     * is null; returns the value held before.
     */
    private static Object value(String delegate, Object newValue) {
        try {
            Field lazyField = NfcDeviceUtils.class.getDeclaredField(delegate);
            lazyField.setAccessible(true);
            kotlin.Lazy<?> lazy = (kotlin.Lazy<?>) lazyField.get(null);
            // Touch it so that the lazy value is computed before it is replaced.
            lazy.getValue();
            Field value = lazy.getClass().getDeclaredField("_value");
            value.setAccessible(true);
            Object old = value.get(lazy);
            if (newValue != null) {
                value.set(lazy, newValue);
            }
            return old;
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test at once instead of leaving the device kind
            // unchanged.
            throw new IllegalStateException(e);
        }
    }
}
