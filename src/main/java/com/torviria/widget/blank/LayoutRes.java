package com.torviria.widget.blank;

import com.vivo.nfcbaseapp.R;

public final class LayoutRes {
    /**
     * Single layout resource id for this package.
     */
    public static final int blankLayout = 2131558706;

    /** The blank page's layout (VBlankView). */
    public static final int blankView = R.layout.vblank_view;
}
