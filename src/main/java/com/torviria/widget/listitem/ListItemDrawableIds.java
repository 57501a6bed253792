/*
 * Holds drawable resource ids for the list rows as int constants: ten numbered literals and a set
 * taken from the generated R class.
 */
package com.torviria.widget.listitem;

import com.vivo.nfcbaseapp.R;

public final class ListItemDrawableIds {
    /**
     * Literal initializers make these compile-time constants, which Java copies into every class
     * that reads them, so changing one needs those classes rebuilt.
     */
    public static final int drawableId01 = 2131231897;
    public static final int drawableId02 = 2131231899;
    public static final int drawableId03 = 2131231901;
    public static final int drawableId04 = 2131231904;
    public static final int drawableId05 = 2131231906;
    public static final int drawableId06 = 2131231909;
    public static final int drawableId07 = 2131231911;
    public static final int drawableId08 = 2131231916;
    public static final int drawableId09 = 2131231917;
    public static final int drawableId10 = 2131231920;

    // Named drawables of VListContent: the arrow per ROM style and the badge dot.
    public static final int arrowAdapted = R.drawable.vlist_arrow_adapted;
    public static final int arrowDefault = R.drawable.vlist_arrow_default;
    public static final int arrowFLayout = R.drawable.vlist_arrow_f_layout;
    public static final int badgeBackground = R.drawable.vlist_badge_background;
}
