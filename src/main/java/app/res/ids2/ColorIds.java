/*
 * Holds int identifiers for color resources. The res-prefixed fields are plain literal constants.
 * Each named field copies the identifier of the color resource with the same name from a generated
 * R.color class in another package, so callers in this package can use the color by name.
 */
package app.res.ids2;

/**
 * Declared final, so no class can extend it; every member is a static int read directly by
 * callers.
 */
public final class ColorIds {
        /**
         * Each res-prefixed value equals the digits in its own name, so renaming one or changing
         * its value must keep the two matched. Being static final int literals, they are
         * compile-time constants copied into calling classes, which must be recompiled to see a
         * change.
         */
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

    // Named fields the callers use, each pointing at the resource of that name.
    public static final int backgroundColorDefault = com.vivo.nfcbaseapp.R.color.backgroundColorDefault;
    /**
     * The field name must match an existing R.color entry exactly, or this class stops compiling.
     */
    public static final int backgroundColorSupported = com.vivo.nfcbaseapp.R.color.backgroundColorSupported;
    public static final int banner_sub_title_color = com.vivo.nfcbaseapp.R.color.banner_sub_title_color;
    public static final int campus_text = com.vivo.nfcbaseapp.R.color.campus_text;
    public static final int campus_text_alt = com.vivo.nfcbaseapp.R.color.campus_text_alt;
    public static final int campus_text_default = com.vivo.nfcbaseapp.R.color.campus_text_default;
    public static final int campus_text_shandong = com.vivo.nfcbaseapp.R.color.campus_text_shandong;
    public static final int cardBackgroundColor = com.vivo.nfcbaseapp.R.color.cardBackgroundColor;
    public static final int cover_font_default = com.vivo.nfcbaseapp.R.color.cover_font_default;
    public static final int defaultCoverFontColor = com.vivo.nfcbaseapp.R.color.defaultCoverFontColor;
    public static final int dialogBackground = com.vivo.nfcbaseapp.R.color.dialogBackground;
    public static final int hint_background = com.vivo.nfcbaseapp.R.color.hint_background;
    public static final int list_selector = com.vivo.nfcbaseapp.R.color.list_selector;
    /**
     * Holds a separate resource from navigation_bar_color below; the two are not aliases of one
     * color.
     */
    public static final int nav_bar_color = com.vivo.nfcbaseapp.R.color.nav_bar_color;
    public static final int navigation_bar_color = com.vivo.nfcbaseapp.R.color.navigation_bar_color;
    public static final int navigation_default_style = com.vivo.nfcbaseapp.R.color.navigation_default_style;
    public static final int navigation_rom_style = com.vivo.nfcbaseapp.R.color.navigation_rom_style;
    public static final int page_background = com.vivo.nfcbaseapp.R.color.page_background;
    /**
     * Refers to its own resource, distinct from page_background above.
     */
    public static final int page_background_themed = com.vivo.nfcbaseapp.R.color.page_background_themed;
    public static final int rippleColor = com.vivo.nfcbaseapp.R.color.rippleColor;
    /**
     * The last named color; new entries follow the same one-to-one naming.
     */
    public static final int subtitleColor = com.vivo.nfcbaseapp.R.color.subtitleColor;
}
