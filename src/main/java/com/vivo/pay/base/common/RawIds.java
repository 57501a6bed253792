package com.vivo.pay.base.common;

// Resource ids.
public final class RawIds {
	/**
	 * Entry index 0 is the first resource of type byte 0x0f.
	 */
	public static final int rawId1 = 0x7f0f0000;

	// Named fields the callers use, each pointing at the resource of that name.
	public static final int countdownSeconds = com.vivo.nfcbaseapp.R.plurals.countdownSeconds;

    // Named resources used by the swipe screen.
    public static final int antennaRawA = com.vivo.nfcbaseapp.R.raw.antenna_raw_a;
    public static final int antennaRawB = com.vivo.nfcbaseapp.R.raw.antenna_raw_b;
    public static final int antennaRawC = com.vivo.nfcbaseapp.R.raw.antenna_raw_c;
    public static final int flip_lottie = com.vivo.nfcbaseapp.R.raw.flip_lottie;
}
