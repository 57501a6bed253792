package mifare.res.ids;

/**
 * Style resource ids, type byte 0x12, bound to the packaged table like the other ids.
 */
public final class StyleIds {
    public static final int styleId01;
    public static final int styleId02;
    public static final int styleId03;

    static {
        styleId01 = 0x7f120258;
        styleId02 = 0x7f120316;
        styleId03 = 0x7f120317;
    }
}
