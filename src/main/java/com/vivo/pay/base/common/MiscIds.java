package com.vivo.pay.base.common;

// Resource ids.

public final class MiscIds {
	/**
	 * Entry index 0 is the first resource of type byte 0x09.
	 */
	public static final int miscId1 = 0x7f090000;

}
