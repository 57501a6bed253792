/*
 * Holds string resource ids for callers, as 41 fixed literals and as named fields copying entries
 * of the generated R string table. A field holds only the id; the text comes from a call such as
 * Context.getString, or TextView.setText given the id, and is resolved for the current locale at
 * that moment.
 */
package com.vivo.pay.base.common;

// Resource ids.
public final class StringIds {
	/**
	 * All 41 literals are distinct, so they can share one switch as case labels. As constant
	 * expressions they are inlined into callers, so callers must be recompiled after a change
	 * here.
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

	// Named fields the callers use, each pointing at the resource of that name.
	public static final int cancel = com.vivo.nfcbaseapp.R.string.cancel;
	/**
	 * Field names equal the R names exactly, including underscore ones such as go_swing and
	 * privacy_content. Removing or renaming a string resource therefore breaks compilation on its
	 * line here.
	 */
	public static final int cancelButtonText = com.vivo.nfcbaseapp.R.string.cancelButtonText;
	/**
	 * Status texts exist only for the numbers 2 to 5, and card type names only for 5 and 10. Any
	 * other number has no matching field in this class.
	 */
	public static final int cardStatus2Text = com.vivo.nfcbaseapp.R.string.cardStatus2Text;
	public static final int cardStatus3Text = com.vivo.nfcbaseapp.R.string.cardStatus3Text;
	public static final int cardStatus4Text = com.vivo.nfcbaseapp.R.string.cardStatus4Text;
	public static final int cardStatus5Text = com.vivo.nfcbaseapp.R.string.cardStatus5Text;
	public static final int cardTypeName10 = com.vivo.nfcbaseapp.R.string.cardTypeName10;
	public static final int cardTypeName5 = com.vivo.nfcbaseapp.R.string.cardTypeName5;
	/**
	 * Near-duplicate names point at separate resources: close, closeActionLabel and
	 * closeDescription are three distinct ids, as are cancel, cancelButtonText and dialogCancel.
	 * Editing the text of one leaves the others unchanged.
	 */
	public static final int close = com.vivo.nfcbaseapp.R.string.close;
	public static final int closeActionLabel = com.vivo.nfcbaseapp.R.string.closeActionLabel;
	public static final int closeDescription = com.vivo.nfcbaseapp.R.string.closeDescription;
	public static final int confirmButtonText = com.vivo.nfcbaseapp.R.string.confirmButtonText;
	public static final int dialogCancel = com.vivo.nfcbaseapp.R.string.dialogCancel;
	public static final int go_swing = com.vivo.nfcbaseapp.R.string.go_swing;
	/**
	 * The four installWallet fields and the three walletDialog fields are two separate sets of
	 * title, message and confirm texts.
	 */
	public static final int installWalletConfirm = com.vivo.nfcbaseapp.R.string.installWalletConfirm;
	public static final int installWalletMessage = com.vivo.nfcbaseapp.R.string.installWalletMessage;
	public static final int installWalletTip = com.vivo.nfcbaseapp.R.string.installWalletTip;
	public static final int installWalletTitle = com.vivo.nfcbaseapp.R.string.installWalletTitle;
	public static final int nextText = com.vivo.nfcbaseapp.R.string.nextText;
	public static final int nfcExceptionDialogText = com.vivo.nfcbaseapp.R.string.nfcExceptionDialogText;
	public static final int nfcSettingFailedHint = com.vivo.nfcbaseapp.R.string.nfcSettingFailedHint;
	public static final int nfcSettingsDialogText = com.vivo.nfcbaseapp.R.string.nfcSettingsDialogText;
	public static final int nfcSettingsDialogTitle = com.vivo.nfcbaseapp.R.string.nfcSettingsDialogTitle;
	/**
	 * notificationChannelName is only an id. A NotificationChannel constructor takes the name text
	 * itself, so that text has to be resolved, for example with getString, before it is passed in.
	 */
	public static final int notificationChannelName = com.vivo.nfcbaseapp.R.string.notificationChannelName;
	public static final int privacy_content = com.vivo.nfcbaseapp.R.string.privacy_content;
	public static final int pwdKeyboardTip = com.vivo.nfcbaseapp.R.string.pwdKeyboardTip;
	public static final int stringIdUserProtocol = com.vivo.nfcbaseapp.R.string.stringIdUserProtocol;
	public static final int swing_dialog_title = com.vivo.nfcbaseapp.R.string.swing_dialog_title;
	public static final int swing_link = com.vivo.nfcbaseapp.R.string.swing_link;
	public static final int swing_tip = com.vivo.nfcbaseapp.R.string.swing_tip;
	public static final int swipeTip = com.vivo.nfcbaseapp.R.string.swipeTip;
	public static final int swipeTipNfc = com.vivo.nfcbaseapp.R.string.swipeTipNfc;
	public static final int taskCompletesDefaultMessage = com.vivo.nfcbaseapp.R.string.taskCompletesDefaultMessage;
	public static final int user_agreement_name = com.vivo.nfcbaseapp.R.string.user_agreement_name;
	public static final int verifyPwdHeader = com.vivo.nfcbaseapp.R.string.verifyPwdHeader;
	public static final int walletDialogConfirm = com.vivo.nfcbaseapp.R.string.walletDialogConfirm;
	public static final int walletDialogMessage = com.vivo.nfcbaseapp.R.string.walletDialogMessage;
	public static final int walletDialogTitle = com.vivo.nfcbaseapp.R.string.walletDialogTitle;
	public static final int walletNotDefaultHint = com.vivo.nfcbaseapp.R.string.walletNotDefaultHint;
}
