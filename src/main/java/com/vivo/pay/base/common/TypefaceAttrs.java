package com.vivo.pay.base.common;

/**
 * Styleable arrays and attribute indices of the views, named as the views read them.
 */
public final class TypefaceAttrs {

    // Named styleables and indices the views read, pointing at the declared styleables.
    public static final int[] typefaceTextView = com.vivo.nfcbaseapp.R.styleable.typefaceTextView;
    /**
     * The short names stand for the typefaceTextView-prefixed attributes. The indices are only
     * valid in a TypedArray obtained with typefaceTextView.
     */
    public static final int fontFamily = com.vivo.nfcbaseapp.R.styleable.typefaceTextView_typefaceTextViewFontFamily;
    public static final int fontStyle = com.vivo.nfcbaseapp.R.styleable.typefaceTextView_typefaceTextViewFontStyle;
    public static final int typefaceMode = com.vivo.nfcbaseapp.R.styleable.typefaceTextView_typefaceMode;
}
