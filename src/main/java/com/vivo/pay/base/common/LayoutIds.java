/*
 * Holds layout resource ids, as 15 fixed literals and as named fields copying entries of the
 * generated R layout table. A named field is what a caller passes to LayoutInflater.inflate or
 * setContentView.
 */
package com.vivo.pay.base.common;

// Resource ids.
public final class LayoutIds {
	/**
	 * All 15 literals are distinct constant expressions and are compiled into callers.
	 */
	public static final int layoutId1 = 0x7f0d00f1;
	public static final int layoutId2 = 0x7f0d0020;
	public static final int layoutId3 = 0x7f0d003f;
	public static final int layoutId4 = 0x7f0d00a0;
	public static final int layoutId5 = 0x7f0d00a1;
	public static final int layoutId6 = 0x7f0d00ee;
	public static final int layoutId7 = 0x7f0d00ed;
	public static final int layoutId8 = 0x7f0d00ef;
	public static final int layoutId9 = 0x7f0d00f0;
	public static final int layoutId10 = 0x7f0d00f2;
	public static final int layoutId11 = 0x7f0d00f3;
	public static final int layoutId12 = 0x7f0d00fc;
	public static final int layoutId13 = 0x7f0d00ff;
	public static final int layoutId14 = 0x7f0d00fe;
	public static final int layoutId15 = 0x7f0d0100;

	// Named fields the callers use, each pointing at the resource of that name.
	public static final int complexKeyboard = com.vivo.nfcbaseapp.R.layout.complex_keyboard;
	/**
	 * Variants of one layout sit side by side under a suffix (Compact, Land, Pad, Small). Each
	 * suffix is its own layout resource, not a resource qualifier, so the caller itself chooses
	 * which field to inflate.
	 */
	public static final int complexKeyboardCompact = com.vivo.nfcbaseapp.R.layout.complex_keyboard_compact;
	public static final int password = com.vivo.nfcbaseapp.R.layout.password;
	public static final int passwordCompact = com.vivo.nfcbaseapp.R.layout.password_compact;
	public static final int passwordInputLayout = com.vivo.nfcbaseapp.R.layout.password_input_layout;
	public static final int passwordInputLayoutCompact = com.vivo.nfcbaseapp.R.layout.password_input_layout_compact;
	public static final int pwdKeyboard = com.vivo.nfcbaseapp.R.layout.pwd_keyboard;
	public static final int pwdKeyboardLand = com.vivo.nfcbaseapp.R.layout.pwd_keyboard_land;
	public static final int pwdKeyboardPad = com.vivo.nfcbaseapp.R.layout.pwd_keyboard_pad;
	public static final int pwdKeyboardSmall = com.vivo.nfcbaseapp.R.layout.pwd_keyboard_small;
	/**
	 * swing_dialog_content keeps its underscore resource name as the field name, unlike the
	 * camel-case fields around it.
	 */
	public static final int swing_dialog_content = com.vivo.nfcbaseapp.R.layout.swing_dialog_content;
	public static final int taskCompletesPopup = com.vivo.nfcbaseapp.R.layout.task_completes_popup;
}
