package com.vivo.pay.base.common;

// Resource ids.
public final class StringIds {
	/**
	 * Every string id carries type byte 0x11; stringId1 holds the larger index 0x0131, so the list
	 * is not sorted.
	 */
	public static final int stringId1 = 0x7f110131;
	public static final int stringId2 = 0x7f11002a;
	public static final int stringId3 = 0x7f1100a2;
	public static final int stringId4 = 0x7f1100fc;
	public static final int stringId5 = 0x7f1100fd;
	public static final int stringId6 = 0x7f1100ff;
	public static final int stringId7 = 0x7f1100fe;
	public static final int stringId8 = 0x7f110100;
	public static final int stringId9 = 0x7f11012f;
	public static final int stringId10 = 0x7f110187;
	public static final int stringId11 = 0x7f11018e;
	public static final int stringId12 = 0x7f1101cc;
	public static final int stringId13 = 0x7f1101dc;
	public static final int stringId14 = 0x7f1101cd;
	public static final int stringId15 = 0x7f1101dd;
	public static final int stringId16 = 0x7f1101f8;
	public static final int stringId17 = 0x7f110224;
	public static final int stringId18 = 0x7f110210;
	/**
	 * Neighbouring names do not imply neighbouring ids, as stringId19 is 0x0225 and stringId20 is
	 * 0x0267.
	 */
	public static final int stringId19 = 0x7f110225;
	public static final int stringId20 = 0x7f110267;
	public static final int stringId21 = 0x7f110238;
	public static final int stringId22 = 0x7f11022a;
	public static final int stringId23 = 0x7f110265;
	public static final int stringId24 = 0x7f110266;
	public static final int stringId25 = 0x7f11026a;
	public static final int stringId26 = 0x7f110268;
	public static final int stringId27 = 0x7f11026b;
	public static final int stringId28 = 0x7f11026e;
	public static final int stringId29 = 0x7f11026c;
	public static final int stringId30 = 0x7f11026f;
	public static final int stringId31 = 0x7f110270;
	public static final int stringId32 = 0x7f1102fa;
	public static final int stringId33 = 0x7f110277;
	public static final int stringId34 = 0x7f11028d;
	public static final int stringId35 = 0x7f1102a6;
	public static final int stringId36 = 0x7f1102fc;
	public static final int stringId37 = 0x7f1102fe;
	public static final int stringId38 = 0x7f110311;
	public static final int stringId39 = 0x7f110300;
	public static final int stringId40 = 0x7f1104fe;
	public static final int stringId41 = 0x7f1104ff;

}
