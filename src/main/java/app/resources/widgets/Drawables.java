/*
 * Holds eight fixed drawable constants followed by aliases to drawable entries of the R class. The
 * numbered literals are inlined into callers when compiled, while the aliases resolve through R.
 * defaultIndicator and loadingBackground are spelled differently from their R entries,
 * default_indicator and loading_background, so a search by the R name will not find them.
 */
package app.resources.widgets;

public final class Drawables {
    
    public static final int drawable1 = 2131231440;
    public static final int drawable2 = 2131231485;
    public static final int drawable3 = 2131231519;
    public static final int drawable4 = 2131231520;
    public static final int drawable5 = 2131231522;
    public static final int drawable6 = 2131231521;
    public static final int drawable7 = 2131231525;
    public static final int drawable8 = 2131231541;

    // Named fields the callers use, each pointing at the resource of that name.
    public static final int defaultIndicator = com.vivo.nfcbaseapp.R.drawable.default_indicator;
    public static final int keyboard_icon_primary = com.vivo.nfcbaseapp.R.drawable.keyboard_icon_primary;
    public static final int keyboard_icon_secondary = com.vivo.nfcbaseapp.R.drawable.keyboard_icon_secondary;
    public static final int keyboard_key_background = com.vivo.nfcbaseapp.R.drawable.keyboard_key_background;
    public static final int loadingBackground = com.vivo.nfcbaseapp.R.drawable.loading_background;
    public static final int loading_button_background = com.vivo.nfcbaseapp.R.drawable.loading_button_background;
    public static final int loading_error_image = com.vivo.nfcbaseapp.R.drawable.loading_error_image;
    public static final int loading_no_network_image = com.vivo.nfcbaseapp.R.drawable.loading_no_network_image;
}
