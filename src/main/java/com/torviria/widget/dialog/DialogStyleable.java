package com.torviria.widget.dialog;

/**
 * Named dialog attributes (declare-styleable DialogStyleable): the button panel's divider size,
 * the icon title layout and the content paddings of the alert builder.
 */
public final class DialogStyleable {
    /**
     * The index constants below are positions in the typed array obtained with dialogAttrs, and
     * they are only valid against that array.
     */
    public static final int[] dialogAttrs = com.vivo.nfcbaseapp.R.styleable.DialogStyleable;
    public static final int dividerSize = com.vivo.nfcbaseapp.R.styleable.DialogStyleable_dividerSize;
    public static final int customTitleLayout = com.vivo.nfcbaseapp.R.styleable.DialogStyleable_customTitleLayout;
    public static final int contentPaddingTop = com.vivo.nfcbaseapp.R.styleable.DialogStyleable_contentPaddingTop;
    public static final int contentPaddingBottom = com.vivo.nfcbaseapp.R.styleable.DialogStyleable_contentPaddingBottom;
    public static final int contentPaddingTopAlt = com.vivo.nfcbaseapp.R.styleable.DialogStyleable_contentPaddingTopAlt;
    public static final int contentPaddingBottomAlt = com.vivo.nfcbaseapp.R.styleable.DialogStyleable_contentPaddingBottomAlt;

    private DialogStyleable() {
    }
}
