/*
 * Holds attribute constants for custom views in two forms: fixed int literals (small position
 * numbers and arrays of attribute ids) and named fields that copy styleable arrays and positions
 * from the generated R class. A caller passes one int[] to Context.obtainStyledAttributes and then
 * uses a position constant from the same group to read one slot of the returned TypedArray, so an
 * array and its positions must come from the same group. The class has only static fields and no
 * methods.
 */
package com.vivo.pay.base.common;

// Attribute ids and attribute indices.
public final class AttrIds {
	/**
	 * Position values run from 0 to 12 and repeat: attrValue1 and attrValue5 are both 3, for
	 * example. No code can tell such fields apart by value, and two of them used as case labels in
	 * one switch would not compile. As literal constant expressions they are copied into calling
	 * classes at compile time, so a changed value takes effect only after those classes are
	 * recompiled.
	 */
	public static final int attrValue1 = 3;
	public static final int attrValue2 = 0;
	public static final int attrValue3 = 1;
	public static final int attrValue4 = 2;
	public static final int attrValue5 = 3;
	public static final int attrValue6 = 1;
	public static final int attrValue7 = 2;
	public static final int attrValue8 = 4;
	public static final int attrValue9 = 5;
	public static final int attrValue10 = 1;
	public static final int attrValue11 = 0;
	public static final int attrValue12 = 2;
	public static final int attrValue13 = 3;
	public static final int attrValue14 = 5;
	public static final int attrValue15 = 4;
	public static final int attrValue16 = 1;
	public static final int attrValue17 = 1;
	public static final int attrValue18 = 0;
	public static final int attrValue19 = 0;
	public static final int attrValue20 = 3;
	public static final int attrValue21 = 2;
	public static final int attrValue22 = 0;
	public static final int attrValue23 = 0;
	public static final int attrValue24 = 1;
	public static final int attrValue25 = 1;
	public static final int attrValue26 = 10;
	public static final int attrValue27 = 3;
	public static final int attrValue28 = 4;
	public static final int attrValue29 = 7;
	public static final int attrValue30 = 11;
	public static final int attrValue31 = 12;
	public static final int attrValue32 = 0;
	public static final int attrValue33 = 0;
	public static final int attrValue34 = 5;
	public static final int attrValue35 = 3;
	public static final int attrValue36 = 2;
	public static final int attrValue37 = 4;
	public static final int attrValue38 = 6;
	public static final int attrValue39 = 8;
	public static final int attrValue40 = 0;
	public static final int attrValue41 = 1;
	public static final int attrValue42 = 0;
	public static final int attrValue43 = 1;
	public static final int attrValue44 = 2;
	public static final int attrValue45 = 0;
	public static final int attrValue46 = 1;
	public static final int attrValue47 = 0;
	public static final int attrValue48 = 2;
	public static final int attrValue49 = 7;
	public static final int attrValue50 = 5;
	public static final int attrValue51 = 6;
	public static final int attrValue52 = 7;
	public static final int attrValue53 = 3;
	public static final int attrValue54 = 4;
	/**
	 * Literal attribute id arrays hold from 1 to 13 entries, and a position used with one of them
	 * must be below its length. For example, 12, the largest position above, fits only attrArray7
	 * with its 13 entries, while attrArray6 and attrArray8, with one entry each, accept only
	 * position 0.
	 */
	public static final int[] attrArray1 = { 0x7f0400ad, 0x7f0400ae, 0x7f0400af, 0x7f0400b0 };
	public static final int[] attrArray2 = { 0x7f0400b1, 0x7f0400b2, 0x7f0400b3, 0x7f0400b4, 0x7f0400b5, 0x7f0400b6 };
	public static final int[] attrArray3 = { 0x7f0400a7, 0x7f0400a8, 0x7f0400a9, 0x7f0400aa, 0x7f0400ab, 0x7f0400ac };
	public static final int[] attrArray4 = { 0x7f040296, 0x7f0402a1 };
	public static final int[] attrArray5 = { 0x7f0401cb, 0x7f040239, 0x7f04023a, 0x7f04023b };
	public static final int[] attrArray6 = { 0x7f0402a0 };
	public static final int[] attrArray7 = { 0x7f040075, 0x7f040076, 0x7f040077, 0x7f040078, 0x7f040079, 0x7f04007a, 0x7f04007b, 0x7f04007c, 0x7f04007d, 0x7f04007e, 0x7f04007f, 0x7f040080, 0x7f040397 };
	public static final int[] attrArray8 = { 0x7f04059e };
	public static final int[] attrArray9 = { 0x7f040101, 0x7f0403bc, 0x7f0403de, 0x7f0403df, 0x7f0403e0, 0x7f0403e1, 0x7f0403e2, 0x7f0403e3, 0x7f04044b };
	public static final int[] attrArray10 = { 0x7f04041c, 0x7f040428 };
	public static final int[] attrArray11 = { 0x7f040013, 0x7f040014, 0x7f040424 };
	public static final int[] attrArray12 = { 0x7f040422, 0x7f040423 };
	public static final int[] attrArray13 = { 0x7f04041d, 0x7f04041e, 0x7f04041f, 0x7f040420, 0x7f040421, 0x7f040425, 0x7f040426, 0x7f040427 };

	// Named styleables and indices the views read, pointing at the declared styleables.
	public static final int[] commonButtonView = com.vivo.nfcbaseapp.R.styleable.commonButtonView;
	/**
	 * Each position is the slot of that attribute inside the commonButtonView array. For example,
	 * after a = context.obtainStyledAttributes(attrs, commonButtonView),
	 * a.getBoolean(commonButtonViewSolid, false) returns the default false when the layout leaves
	 * that attribute out. The TypedArray is to be recycled once reading is done.
	 */
	public static final int commonButtonViewOutlined = com.vivo.nfcbaseapp.R.styleable.commonButtonView_commonButtonViewOutlined;
	public static final int commonButtonViewSolid = com.vivo.nfcbaseapp.R.styleable.commonButtonView_commonButtonViewSolid;
	public static final int[] cusTypefaceTextView = com.vivo.nfcbaseapp.R.styleable.cusTypefaceTextView;
	public static final int cusTypefaceTextViewFontStyle = com.vivo.nfcbaseapp.R.styleable.cusTypefaceTextView_cusTypefaceTextViewFontStyle;
	public static final int cusTypefaceTextViewFontWeight = com.vivo.nfcbaseapp.R.styleable.cusTypefaceTextView_cusTypefaceTextViewFontWeight;
	public static final int cusTypefaceTextViewTextSize = com.vivo.nfcbaseapp.R.styleable.cusTypefaceTextView_cusTypefaceTextViewTextSize;
	public static final int cusTypefaceTextViewTypeface = com.vivo.nfcbaseapp.R.styleable.cusTypefaceTextView_cusTypefaceTextViewTypeface;
	/**
	 * melmeRaRoundView and the MelmeRaRoundView group further down are distinct styleables whose
	 * names differ only in letter case. Java keeps them as separate fields, so a position taken
	 * from one group and used with the other group's array selects a slot laid out for a different
	 * attribute list.
	 */
	public static final int[] melmeRaRoundView = com.vivo.nfcbaseapp.R.styleable.melmeRaRoundView;
	public static final int melmeRaRoundViewRadius = com.vivo.nfcbaseapp.R.styleable.melmeRaRoundView_melmeRaRoundViewRadius;
	public static final int melmeRaRoundViewStrokeColor = com.vivo.nfcbaseapp.R.styleable.melmeRaRoundView_melmeRaRoundViewStrokeColor;
	public static final int melmeRaRoundViewStrokeWidth = com.vivo.nfcbaseapp.R.styleable.melmeRaRoundView_melmeRaRoundViewStrokeWidth;
	public static final int melmeRaRoundViewType = com.vivo.nfcbaseapp.R.styleable.melmeRaRoundView_melmeRaRoundViewType;
	/**
	 * Field names copy the R names with the styleable prefix dropped, e.g.
	 * melmeRaShade_melmeRaShadeShadowDx becomes melmeRaShadeShadowDx. If the attribute is renamed
	 * or removed in its styleable declaration, this line stops compiling rather than failing at
	 * run time.
	 */
	public static final int[] melmeRaShade = com.vivo.nfcbaseapp.R.styleable.melmeRaShade;
	public static final int melmeRaShadeCornerRadius = com.vivo.nfcbaseapp.R.styleable.melmeRaShade_melmeRaShadeCornerRadius;
	public static final int melmeRaShadeShadowColor = com.vivo.nfcbaseapp.R.styleable.melmeRaShade_melmeRaShadeShadowColor;
	public static final int melmeRaShadeShadowDx = com.vivo.nfcbaseapp.R.styleable.melmeRaShade_melmeRaShadeShadowDx;
	public static final int melmeRaShadeShadowDy = com.vivo.nfcbaseapp.R.styleable.melmeRaShade_melmeRaShadeShadowDy;
	public static final int melmeRaShadeShadowInset = com.vivo.nfcbaseapp.R.styleable.melmeRaShade_melmeRaShadeShadowInset;
	public static final int[] nfcNestedScrollLayout = com.vivo.nfcbaseapp.R.styleable.nfcNestedScrollLayout;
	public static final int nfcNestedScrollLayoutToolbarId = com.vivo.nfcbaseapp.R.styleable.nfcNestedScrollLayout_nfcNestedScrollLayoutToolbarId;
	public static final int[] roundView = com.vivo.nfcbaseapp.R.styleable.roundView;
	public static final int roundViewCornerRadius = com.vivo.nfcbaseapp.R.styleable.roundView_roundViewCornerRadius;
	public static final int roundViewShape = com.vivo.nfcbaseapp.R.styleable.roundView_roundViewShape;
	public static final int roundViewStrokeColor = com.vivo.nfcbaseapp.R.styleable.roundView_roundViewStrokeColor;
	public static final int roundViewStrokeWidth = com.vivo.nfcbaseapp.R.styleable.roundView_roundViewStrokeWidth;
	/**
	 * Positions in this group are named after the attribute alone, without the switchButtonAttrs
	 * prefix, unlike the groups above, which repeat the styleable name in front.
	 */
	public static final int[] switchButtonAttrs = com.vivo.nfcbaseapp.R.styleable.switchButtonAttrs;
	public static final int switchButtonCheckedTrack = com.vivo.nfcbaseapp.R.styleable.switchButtonAttrs_switchButtonCheckedTrack;
	public static final int switchButtonDisabledThumb = com.vivo.nfcbaseapp.R.styleable.switchButtonAttrs_switchButtonDisabledThumb;
	public static final int switchButtonInterpolator = com.vivo.nfcbaseapp.R.styleable.switchButtonAttrs_switchButtonInterpolator;
	public static final int switchButtonPaddingBottom = com.vivo.nfcbaseapp.R.styleable.switchButtonAttrs_switchButtonPaddingBottom;
	public static final int switchButtonPaddingTop = com.vivo.nfcbaseapp.R.styleable.switchButtonAttrs_switchButtonPaddingTop;
	public static final int switchButtonThumb = com.vivo.nfcbaseapp.R.styleable.switchButtonAttrs_switchButtonThumb;
	public static final int switchButtonThumbOverflow = com.vivo.nfcbaseapp.R.styleable.switchButtonAttrs_switchButtonThumbOverflow;
	public static final int switchButtonUncheckedTrack = com.vivo.nfcbaseapp.R.styleable.switchButtonAttrs_switchButtonUncheckedTrack;
	// Named attributes of MelmeRaRoundView.
	public static final int[] MelmeRaRoundView = com.vivo.nfcbaseapp.R.styleable.MelmeRaRoundView;
	/**
	 * These fields keep the full underscore R name, e.g. MelmeRaRoundView_cornerRadius, unlike the
	 * camel-case position fields above.
	 */
	public static final int MelmeRaRoundView_cornerRadius = com.vivo.nfcbaseapp.R.styleable.MelmeRaRoundView_cornerRadius;
	public static final int MelmeRaRoundView_cornerType = com.vivo.nfcbaseapp.R.styleable.MelmeRaRoundView_cornerType;
	public static final int MelmeRaRoundView_strokeColor = com.vivo.nfcbaseapp.R.styleable.MelmeRaRoundView_strokeColor;
	public static final int MelmeRaRoundView_strokeWidth = com.vivo.nfcbaseapp.R.styleable.MelmeRaRoundView_strokeWidth;
}
