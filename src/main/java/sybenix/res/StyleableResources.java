/*
 * Holds two int arrays, with 5 and 24 entries, plus plain int constants, with no logic. The MODE
 * values run from 0 to 4 and are all distinct, so each can be compared directly.
 */
package sybenix.res;

public final class StyleableResources {
    public static final int[] ATTRS_LAYOUT = {2130969254, 2130969257, 2130969258, 2130969259, 2130969654};
    public static final int[] ATTRS_STYLE = {2130969884, 2130969885, 2130969886, 2130969887, 2130969888, 2130969889, 2130969890,
            2130969891, 2130969892, 2130969893, 2130969894, 2130969895, 2130969896, 2130969897, 2130969911,
            2130969912, 2130969913, 2130969914, 2130969915, 2130969916, 2130969917, 2130969918, 2130969919,
            2130969920};
    public static final int COUNT_TEN = 10;
    /**
     * The numbering differs from the declaration order: MODE_BOTH is 2, MODE_END 3 and MODE_CENTER
     * 4.
     */
    public static final int MODE_BOTH = 2;
    public static final int MODE_CENTER = 4;
    public static final int MODE_END = 3;
    public static final int MODE_NONE = 0;
    public static final int MODE_START = 1;
}
