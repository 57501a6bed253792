package com.torviria.widget.popup;

/**
 * String resource id of the popup module.
 */
public final class PopupStringIds {
    /**
     * This is an int literal, not an R reference, so it does not follow changes to the generated
     * ids.
     */
    public static final int stringSlot1 = 2131821044;

    /** Named field the callers use: the spoken description of a row's "new" dot. */
    public static final int dotDescription = R.string.dotDescription;
}
