/*
 * Constants that expose styleable arrays and attribute indices from the base app's R class under
 * shorter names. Each index picks a value out of the TypedArray obtained with its own array, so an
 * index only has meaning when paired with that array.
 */
package com.vivo.pay.base.common;

/**
 * Styleable arrays and attribute indices of the views, named as the views read them.
 */
public final class StyleableIds {

    // Named styleables and indices the views read, pointing at the declared styleables.
    public static final int[] editTextViewWithEye = com.vivo.nfcbaseapp.R.styleable.editTextViewWithEye;
    /**
     * Index into the TypedArray obtained with editTextViewWithEye; it does not apply to any other
     * array.
     */
    public static final int editTextViewWithEyeShowEye = com.vivo.nfcbaseapp.R.styleable.editTextViewWithEye_editTextViewWithEyeShowEye;
    public static final int[] mixKeyButton = com.vivo.nfcbaseapp.R.styleable.mixKeyButton;
    /**
     * The mixKeyButton indices below are read from the TypedArray of the mixKeyButton array.
     */
    public static final int mixKeyButtonKeyChar = com.vivo.nfcbaseapp.R.styleable.mixKeyButton_mixKeyButtonKeyChar;
    public static final int mixKeyButtonTextViewResId = com.vivo.nfcbaseapp.R.styleable.mixKeyButton_mixKeyButtonTextViewResId;
    public static final int[] passwordFrame = com.vivo.nfcbaseapp.R.styleable.passwordFrame;
    /**
     * The passwordFrame indices are valid only with the passwordFrame array.
     */
    public static final int passwordFrameDotMargin = com.vivo.nfcbaseapp.R.styleable.passwordFrame_passwordFrameDotMargin;
    public static final int passwordFrameDotSize = com.vivo.nfcbaseapp.R.styleable.passwordFrame_passwordFrameDotSize;
    public static final int passwordFrameInputCount = com.vivo.nfcbaseapp.R.styleable.passwordFrame_passwordFrameInputCount;
    public static final int[] passwordKeyBoard = com.vivo.nfcbaseapp.R.styleable.passwordKeyBoard;
    /**
     * The passwordKeyBoard indices pair with the passwordKeyBoard array.
     */
    public static final int passwordKeyBoardIsLand = com.vivo.nfcbaseapp.R.styleable.passwordKeyBoard_passwordKeyBoardIsLand;
    public static final int passwordKeyBoardLayoutSizeMode = com.vivo.nfcbaseapp.R.styleable.passwordKeyBoard_passwordKeyBoardLayoutSizeMode;
}
