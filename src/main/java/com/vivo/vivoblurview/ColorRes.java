/*
 * Gives short names in this package to twelve colour resource ids of the switch, taken from
 * another module's R class. Code here can then refer to them without naming that module. Only ids
 * are stored; the colours are looked up by whatever passes an id to the resources.
 */
package com.vivo.vivoblurview;

/** Colour ids of the move-bool switch (track, thumb and outline, on and off, day and dark theme). */
public final class ColorRes {
    /**
     * Each constant is an int resource id, not a colour value.
     */
    public static final int trackOff = com.vivo.nfcbaseapp.R.color.trackOff;
    public static final int trackOn = com.vivo.nfcbaseapp.R.color.trackOn;
    public static final int thumbOff = com.vivo.nfcbaseapp.R.color.thumbOff;
    public static final int thumbOn = com.vivo.nfcbaseapp.R.color.thumbOn;
    public static final int strokeOff = com.vivo.nfcbaseapp.R.color.strokeOff;
    public static final int strokeOn = com.vivo.nfcbaseapp.R.color.strokeOn;
    public static final int darkTrackOff = com.vivo.nfcbaseapp.R.color.darkTrackOff;
    public static final int darkTrackOn = com.vivo.nfcbaseapp.R.color.darkTrackOn;
    public static final int darkThumbOff = com.vivo.nfcbaseapp.R.color.darkThumbOff;
    public static final int darkThumbOn = com.vivo.nfcbaseapp.R.color.darkThumbOn;
    public static final int darkStrokeOff = com.vivo.nfcbaseapp.R.color.darkStrokeOff;
    public static final int darkStrokeOn = com.vivo.nfcbaseapp.R.color.darkStrokeOn;

    /**
     * Private constructor: the class is only a set of static ids.
     */
    private ColorRes() {
    }
}
