/*
 * Holds one dimension id as a literal integer assigned in a static block.
 */
package mifare.res.ids;

public final class DimenIds {
    public static final int dimenId01;

    static {
        dimenId01 = 0x7f0706ed;
    }
}
