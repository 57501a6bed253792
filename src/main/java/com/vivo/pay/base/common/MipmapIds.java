/*
 * Holds two fixed resource id literals, with no named fields.
 */
package com.vivo.pay.base.common;

// Resource ids.
public final class MipmapIds {
	public static final int mipmapId1 = 0x7f0e0050;
	public static final int mipmapId2 = 0x7f0e0059;

}
