package app.res.ids2;

/**
 * As in the other ID classes, these are compile-time constants inlined into callers, so changing
 * one means rebuilding every caller. Each name carries its value, and order is unsorted and has no
 * meaning.
 */
public final class ColorIds {
        public static final int res2131100589 = 2131100589;
        public static final int res2131099781 = 2131099781;
        public static final int res2131099901 = 2131099901;
        public static final int res2131100097 = 2131100097;
        public static final int res2131100357 = 2131100357;
        public static final int res2131100565 = 2131100565;
        public static final int res2131100534 = 2131100534;
        public static final int res2131100569 = 2131100569;
        public static final int res2131100570 = 2131100570;
        public static final int res2131100591 = 2131100591;
        public static final int res2131100592 = 2131100592;
        public static final int res2131100599 = 2131100599;
        public static final int res2131100609 = 2131100609;
        public static final int res2131100600 = 2131100600;
        public static final int res2131100651 = 2131100651;
        public static final int res2131100719 = 2131100719;
}
