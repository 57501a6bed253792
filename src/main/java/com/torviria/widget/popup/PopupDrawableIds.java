package com.torviria.widget.popup;

/**
 * Drawable resource ids of the popup module.
 */
public final class PopupDrawableIds {
    /**
     * The plain and floating variants of the popup background.
     */
    public static final int drawableSlot1 = R.drawable.torviria_popup_bg;
    public static final int drawableSlot2 = R.drawable.torviria_popup_bg_floating;
}
