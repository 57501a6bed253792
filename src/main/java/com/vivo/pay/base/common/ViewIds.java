/*
 * Holds view ids for callers, as 47 fixed literals and as named fields copying entries of the
 * generated R id table. A named id is passed to findViewById on a view or activity. That lookup
 * returns null when the inflated hierarchy has no view with the id, so a field here does not
 * ensure the view exists in every layout.
 */
package com.vivo.pay.base.common;

// Resource ids.
public final class ViewIds {
	/**
	 * The 47 literals are all distinct, and as constant expressions they are compiled into
	 * callers, so a change here takes effect only after those callers are rebuilt.
	 */
	public static final int viewId1 = 0x7f0a01d4;
	public static final int viewId2 = 0x7f0a00a0;
	public static final int viewId3 = 0x7f0a00ef;
	public static final int viewId4 = 0x7f0a0127;
	public static final int viewId5 = 0x7f0a0128;
	public static final int viewId6 = 0x7f0a0165;
	public static final int viewId7 = 0x7f0a0139;
	public static final int viewId8 = 0x7f0a016c;
	public static final int viewId9 = 0x7f0a018a;
	public static final int viewId10 = 0x7f0a0243;
	public static final int viewId11 = 0x7f0a0265;
	public static final int viewId12 = 0x7f0a0269;
	public static final int viewId13 = 0x7f0a0286;
	public static final int viewId14 = 0x7f0a0285;
	public static final int viewId15 = 0x7f0a029d;
	public static final int viewId16 = 0x7f0a029e;
	public static final int viewId17 = 0x7f0a02df;
	public static final int viewId18 = 0x7f0a029f;
	public static final int viewId19 = 0x7f0a02e4;
	public static final int viewId20 = 0x7f0a02fc;
	public static final int viewId21 = 0x7f0a02f6;
	public static final int viewId22 = 0x7f0a02f5;
	public static final int viewId23 = 0x7f0a02f7;
	public static final int viewId24 = 0x7f0a02fb;
	public static final int viewId25 = 0x7f0a02fe;
	public static final int viewId26 = 0x7f0a02fd;
	public static final int viewId27 = 0x7f0a02ff;
	public static final int viewId28 = 0x7f0a0301;
	public static final int viewId29 = 0x7f0a0300;
	public static final int viewId30 = 0x7f0a0302;
	public static final int viewId31 = 0x7f0a0334;
	public static final int viewId32 = 0x7f0a0547;
	public static final int viewId33 = 0x7f0a03c9;
	public static final int viewId34 = 0x7f0a038c;
	public static final int viewId35 = 0x7f0a0390;
	public static final int viewId36 = 0x7f0a03ad;
	public static final int viewId37 = 0x7f0a03ca;
	public static final int viewId38 = 0x7f0a03ce;
	public static final int viewId39 = 0x7f0a03d8;
	public static final int viewId40 = 0x7f0a03d7;
	public static final int viewId41 = 0x7f0a04f6;
	public static final int viewId42 = 0x7f0a052d;
	public static final int viewId43 = 0x7f0a05a5;
	public static final int viewId44 = 0x7f0a0573;
	public static final int viewId45 = 0x7f0a055c;
	public static final int viewId46 = 0x7f0a0598;
	public static final int viewId47 = 0x7f0a05a7;

	// Named fields the callers use, each pointing at the resource of that name.
	public static final int backspaceButton = com.vivo.nfcbaseapp.R.id.backspaceButton;
	/**
	 * Field names equal the R id names exactly, underscore ones such as cb_no_remind and
	 * tv_content included. An id dropped from every resource file stops this class compiling.
	 */
	public static final int cb_no_remind = com.vivo.nfcbaseapp.R.id.cb_no_remind;
	public static final int clickPanel = com.vivo.nfcbaseapp.R.id.clickPanel;
	public static final int closeButton = com.vivo.nfcbaseapp.R.id.closeButton;
	/**
	 * findViewById returns the first match it finds in the hierarchy. If one inflated layout used
	 * an id such as container or content more than once, only that first view would be found.
	 */
	public static final int container = com.vivo.nfcbaseapp.R.id.container;
	public static final int containerLayout = com.vivo.nfcbaseapp.R.id.containerLayout;
	public static final int content = com.vivo.nfcbaseapp.R.id.content;
	public static final int contentLayout = com.vivo.nfcbaseapp.R.id.contentLayout;
	public static final int countdownText = com.vivo.nfcbaseapp.R.id.countdownText;
	public static final int editText = com.vivo.nfcbaseapp.R.id.editText;
	public static final int errorStub = com.vivo.nfcbaseapp.R.id.errorStub;
	/**
	 * Any id here, fastClickTag included, can be used as a key for View.setTag(int, Object) as
	 * well as for findViewById.
	 */
	public static final int fastClickTag = com.vivo.nfcbaseapp.R.id.fastClickTag;
	public static final int keyDelete = com.vivo.nfcbaseapp.R.id.keyDelete;
	public static final int keyTip = com.vivo.nfcbaseapp.R.id.keyTip;
	public static final int keyboardView = com.vivo.nfcbaseapp.R.id.keyboardView;
	public static final int ll_no_remind = com.vivo.nfcbaseapp.R.id.ll_no_remind;
	public static final int nextButton = com.vivo.nfcbaseapp.R.id.nextButton;
	public static final int passwordFrame = com.vivo.nfcbaseapp.R.id.passwordFrame;
	public static final int passwordInput = com.vivo.nfcbaseapp.R.id.passwordInput;
	public static final int passwordKeyboard = com.vivo.nfcbaseapp.R.id.passwordKeyboard;
	public static final int taskCompletesConfirm = com.vivo.nfcbaseapp.R.id.taskCompletesConfirm;
	public static final int taskCompletesMessage = com.vivo.nfcbaseapp.R.id.taskCompletesMessage;
	public static final int tip = com.vivo.nfcbaseapp.R.id.tip;
	public static final int tipText = com.vivo.nfcbaseapp.R.id.tipText;
	/**
	 * The title fields form left, middle and right groups: left and right each have Image, Layout
	 * and Text, and middle has Layout, Progress and Text. titleStaticText and titleText stand
	 * outside these groups. Each id finds a single view, so a group is updated one field at a
	 * time.
	 */
	public static final int titleLeftImage = com.vivo.nfcbaseapp.R.id.titleLeftImage;
	public static final int titleLeftLayout = com.vivo.nfcbaseapp.R.id.titleLeftLayout;
	public static final int titleLeftText = com.vivo.nfcbaseapp.R.id.titleLeftText;
	public static final int titleMiddleLayout = com.vivo.nfcbaseapp.R.id.titleMiddleLayout;
	public static final int titleMiddleProgress = com.vivo.nfcbaseapp.R.id.titleMiddleProgress;
	public static final int titleMiddleText = com.vivo.nfcbaseapp.R.id.titleMiddleText;
	public static final int titleRightImage = com.vivo.nfcbaseapp.R.id.titleRightImage;
	public static final int titleRightLayout = com.vivo.nfcbaseapp.R.id.titleRightLayout;
	public static final int titleRightText = com.vivo.nfcbaseapp.R.id.titleRightText;
	public static final int titleStaticText = com.vivo.nfcbaseapp.R.id.titleStaticText;
	public static final int titleText = com.vivo.nfcbaseapp.R.id.titleText;
	public static final int tv_content = com.vivo.nfcbaseapp.R.id.tv_content;
}
