/*
 * Holds view id constants for the blank widget: eight fixed numeric ids and eight ids for the
 * views of its layout, taken from the generated R class.
 */
package com.torviria.widget.blank;

import com.vivo.nfcbaseapp.R;

public final class IdRes {
    public static final int blankId1 = 2131361963;
    public static final int blankId2 = 2131361964;
    public static final int blankId3 = 2131361965;
    public static final int blankId4 = 2131361966;
    /**
     * The suffix does not follow the value here: blankId6 holds a smaller id than blankId5.
     */
    public static final int blankId5 = 2131361968;
    public static final int blankId6 = 2131361967;
    public static final int blankId7 = 2131361969;
    public static final int blankId8 = 2131361970;

    // Named views of the blank page's layout (VBlankView).
    public static final int blankRootView = R.id.vblank_root_view;
    public static final int blankContainer = R.id.vblank_container;
    public static final int blankCenterLayout = R.id.vblank_center_layout;
    public static final int blankIcon = R.id.vblank_icon_view;
    public static final int blankText = R.id.vblank_text_view;
    public static final int blankAssistText = R.id.vblank_assist_text_view;
    public static final int blankCenterButtonLayout = R.id.vblank_center_button_layout;
    public static final int blankBottomButtonLayout = R.id.vblank_bottom_button_layout;
}
