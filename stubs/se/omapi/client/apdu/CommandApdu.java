/*
 * Stand-in for the vendor OMAPI client library's command APDU (se.omapi.client.apdu): an ISO 7816-4
 * short command, CLA INS P1 P2 [Lc data] [Le].
 */
package se.omapi.client.apdu;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Keeps the four header bytes, the data and Le (-1 for none), and encodes or parses only the short
 * form, with Lc and Le one byte each.
 */
public class CommandApdu {

    private final byte cla;
    private final byte ins;
    private final byte p1;
    private final byte p2;
    private final byte[] data;
    private int le = -1;

    public CommandApdu(byte cla, byte ins, byte p1, byte p2) {
        this(cla, ins, p1, p2, null, -1);
    }

    public CommandApdu(byte cla, byte ins, byte p1, byte p2, int le) {
        this(cla, ins, p1, p2, null, le);
    }

    public CommandApdu(byte cla, byte ins, byte p1, byte p2, byte[] data, int le) {
        this.cla = cla;
        this.ins = ins;
        this.p1 = p1;
        this.p2 = p2;
        this.data = data;
        this.le = le;
    }

    /** Parses an encoded short command. */
    public CommandApdu(byte[] apdu) {
        this.cla = apdu[0];
        this.ins = apdu[1];
        this.p1 = apdu[2];
        this.p2 = apdu[3];
        if (apdu.length == 5) {
            this.data = null;
            this.le = apdu[4] & 0xFF;
        } else if (apdu.length > 5) {
            int lc = apdu[4] & 0xFF;
            this.data = Arrays.copyOfRange(apdu, 5, 5 + lc);
            this.le = apdu.length > 5 + lc ? apdu[5 + lc] & 0xFF : -1;
        } else {
            this.data = null;
        }
    }

    public CommandApdu setLe(int le) {
        this.le = le;
        return this;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(cla);
        out.write(ins);
        out.write(p1);
        out.write(p2);
        if (data != null && data.length > 0) {
            out.write(data.length);
            out.write(data, 0, data.length);
        }
        if (le >= 0) {
            out.write(le);
        }
        return out.toByteArray();
    }
}
