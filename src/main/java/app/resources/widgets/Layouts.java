/*
 * Holds sixteen fixed layout constants followed by aliases to layout entries of the R class. The
 * numbered literals are inlined into callers when compiled, so a change here needs those callers
 * rebuilt. The aliases resolve through R under matching names, except animChangeY, whose R entry
 * is anim_change_y.
 */
package app.resources.widgets;

public final class Layouts {
    
    /**
     * No two numbered fields share a value. layout6 and layout7 are declared out of value order,
     * as are layout13 and layout14.
     */
    public static final int layout1 = 2131820863;
    public static final int layout2 = 2131820841;
    public static final int layout3 = 2131820842;
    public static final int layout4 = 2131820843;
    public static final int layout5 = 2131820856;
    public static final int layout6 = 2131820858;
    public static final int layout7 = 2131820857;
    public static final int layout8 = 2131820859;
    public static final int layout9 = 2131820860;
    public static final int layout10 = 2131820864;
    public static final int layout11 = 2131820866;
    public static final int layout12 = 2131820867;
    public static final int layout13 = 2131820873;
    public static final int layout14 = 2131820868;
    public static final int layout15 = 2131820901;
    public static final int layout16 = 2131820903;

    // Named fields the callers use, each pointing at the resource of that name.
    public static final int date_wheel_choose_picker = com.vivo.nfcbaseapp.R.layout.date_wheel_choose_picker;
    public static final int loading_footer = com.vivo.nfcbaseapp.R.layout.loading_footer;
    public static final int loading_indicator_view = com.vivo.nfcbaseapp.R.layout.loading_indicator_view;
    public static final int loading_layout = com.vivo.nfcbaseapp.R.layout.loading_layout;
    public static final int refresh_header = com.vivo.nfcbaseapp.R.layout.refresh_header;
    public static final int wallet_refresh_footer = com.vivo.nfcbaseapp.R.layout.wallet_refresh_footer;
    public static final int animChangeY = com.vivo.nfcbaseapp.R.layout.anim_change_y;
}
