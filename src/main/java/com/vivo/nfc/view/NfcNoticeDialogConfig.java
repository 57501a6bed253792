/*
 * Carries the settings for a notice dialog in package-private fields; the texts start with
 * placeholder values until they are set.
 */
package com.vivo.nfc.view;

import android.graphics.Bitmap;

public class NfcNoticeDialogConfig {

    String dialogType;

    String titleText = "TestTitle";

    String contentText = "TestContent";

    boolean showNoRemind = false;

    String confirmText = "Test I know";

    boolean disposeBackKey;
    boolean disposeHomeKey;
    boolean disposeTouchOutside;
    boolean isShowCountDown;
    boolean isOwnerUser;
    String iconName;
    int countDownSeconds;
    Bitmap icon;
    @Override
    public String toString() {
        // The string leaves out iconName, countDownSeconds and icon.
        return "NfcNoticeDialogConfig{" +
                "dialogType='" + dialogType + '\'' +
                ", titleText='" + titleText + '\'' +
                ", contentText='" + contentText + '\'' +
                ", showNoRemind=" + showNoRemind +
                ", confirmText='" + confirmText + '\'' +
                ", disposeBackKey=" + disposeBackKey +
                ", disposeHomeKey=" + disposeHomeKey +
                ", disposeTouchOutside=" + disposeTouchOutside +
                ", isShowCountDown=" + isShowCountDown +
                ", isOwnerUser=" + isOwnerUser +
                '}';
    }

}
