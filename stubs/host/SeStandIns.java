/*
 * Installs the secure-element stand-ins inside the Robolectric sandbox before the Application is created: the
 * secure element (host.SeSecureElement, bound for android.se.omapi.SEService's bind intent) with its
 * card table: the issuer domain (CPLC), the SE id applet, the contactless registry, three transit
 * cards and a digital-currency wallet. Run by host.StandIns.
 */
package host;

import android.content.ComponentName;

import java.util.Arrays;

public final class SeStandIns implements Runnable {

    /** The component SEService binds. */
    public static final ComponentName SE_SERVICE =
            new ComponentName("com.android.se", "com.android.se.SecureElementService");

    /** The card production life cycle data the issuer domain answers (42 bytes). */
    public static final String CPLC = "4790" + "5040" + "4791" + "8812" + "1234" + "5678" + "9ABC" + "0001"
            + "4812" + "3456" + "7890" + "0000" + "0000" + "0000" + "0000" + "0000" + "0000" + "0000" + "0000"
            + "0000" + "4790";

    /** The SE id record (SFI 26, record 1) of the SE id applet. */
    public static final String SE_ID = "0A0B0C0D0E0F10111213";

    /** A transit card with a balance, base info and two trip records. */
    public static final String SZT = "535A542E57414C4C45542E454E56";

    /** A second transit card (installed, not active). */
    public static final String LNT = "A0000006320101055800022058100000";

    /** A third transit card (installed, not active), a metro card whose taps report their station. */
    public static final String YCT = "A0000006320101055800022058100101";

    /** A digital-currency wallet instance. */
    public static final String DCEP = "D156000015010001";

    /**
     * The secure element of the current test environment, made when the binding is installed (a
     * binder can only be made once the environment is set up).
     */
    public static SeSecureElement se;

    @Override
    public void run() {
        se = null;
        StandIns.onNewInstrumentation("se-stand-in-binder", instrumentation -> installBindings());
    }

    /** A card table as a phone with three transit cards has it. */
    public static SeSecureElement newCardTable() {
        SeSecureElement table = new SeSecureElement();
        SeSecureElement.Applet isd = new SeSecureElement.Applet(SeSecureElement.ISD);
        isd.data.put("80CA9F7F", "9F7F2A" + CPLC);
        table.add(isd);
        table.add(new SeSecureElement.Applet(SeSecureElement.CRS));
        SeSecureElement.Applet seId = new SeSecureElement.Applet("A0000006320101050113581058000000");
        seId.records.put(26, Arrays.asList(SE_ID));
        table.add(seId);

        SeSecureElement.Applet szt = new SeSecureElement.Applet(SZT);
        szt.active = true;
        // The balance is kept offset by 2^31: 0x80002710 is 10000 (fen).
        szt.balance = "80002710";
        // Base info: 10 bytes, the card number field (its last 4 bytes little-endian), validity.
        szt.binaries.put(21, "00000000000000000000" + "00000000000078563412" + "20240101" + "20341231");
        // Trip records: ATC, overdraft, amount, type, terminal, date and time.
        szt.records.put(24, Arrays.asList(
                "0002" + "000000" + "000000C8" + "09" + "112233445566" + "20261213083015",
                "0001" + "000000" + "000001F4" + "02" + "112233445566" + "20261212180000"));
        szt.records.put(30, Arrays.asList("01" + "0000000000000000" + "01" + "0000000000"));
        table.add(szt);

        SeSecureElement.Applet lnt = new SeSecureElement.Applet(LNT);
        lnt.balance = "00000BB8";
        // Base info: its card number field (chars 21-39) and validity, as the card's reader parses it.
        lnt.binaries.put(21, "00000000000000000000" + "00000000000305419896" + "20240101" + "20341231");
        table.add(lnt);

        SeSecureElement.Applet yct = new SeSecureElement.Applet(YCT);
        yct.balance = "000004E2";
        yct.binaries.put(21, "00000000000000000000" + "00000000000305419897" + "20240101" + "20341231");
        table.add(yct);

        // The wallet's context id, hardware wallet id, status, name ("Wallet") and balance 1000 (fen).
        SeSecureElement.Applet dcep = new SeSecureElement.Applet(DCEP);
        dcep.walletTags.put("5F50", "0123456789ABCDEF");
        dcep.walletTags.put("40", "3100000000001234");
        dcep.walletTags.put("5F04", "01");
        dcep.walletTags.put("5F05", "57616C6C6574");
        dcep.balance = "000003E8";
        table.add(dcep);
        return table;
    }

    /**
     * Makes SEService's bind intent reach the stand-in, through Robolectric's ShadowInstrumentation
     * (reached by reflection: the stand-ins compile without the test libraries). The connection is
     * made inside bindService, as SEService's callers read the readers right after binding.
     */
    public static synchronized void installBindings() {
        if (se == null) {
            se = newCardTable();
        }
        try {
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow")
                    .getMethod("extract", Object.class).invoke(null, StandIns.instrumentation());
            Class<?> type = Class.forName("org.robolectric.shadows.ShadowInstrumentation");
            java.lang.reflect.Method bind = type.getDeclaredMethod("setComponentNameAndServiceForBindService",
                    ComponentName.class, android.os.IBinder.class);
            bind.setAccessible(true);
            bind.invoke(shadow, SE_SERVICE, se);
            java.lang.reflect.Method direct = type.getDeclaredMethod("setBindServiceCallsOnServiceConnectedDirectly",
                    boolean.class);
            direct.setAccessible(true);
            direct.invoke(shadow, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
