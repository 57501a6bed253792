/*
 * Holds two animation ids as literal integers assigned in a static block.
 */
package mifare.res.ids;

public final class AnimIds {
    public static final int animId01;
    public static final int animId02;

    static {
        animId01 = 0x7f01000c;
        animId02 = 0x7f01000d;
    }
}
