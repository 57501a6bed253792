package com.vivo.pay.base.common;

/**
 * Window animation styles of the dialogs.
 */
public final class AnimatorIds {

    /**
     * The dialogs' enter and exit animation style.
     */
    public static final int dialog_anim = com.vivo.nfcbaseapp.R.style.dialog_anim;

    /**
     * The privacy consent dialog uses the same animation as the other dialogs.
     */
    public static final int animatorId1 = dialog_anim;
}
