/*
 * Receives the privacy dialog's events: button clicks, check-box changes, key presses, show,
 * dismiss and cancel. Every method has an empty default, so an implementer overrides only what it
 * needs; onKeyEvent returns false, leaving keys unconsumed.
 */
package com.torviria.widget.privacycompliance;

import android.content.DialogInterface;
import android.view.KeyEvent;

public interface PrivacyComplianceListener {
    default void onCancel(DialogInterface dialog) {
    }

    default void onCheckChanged(String title, boolean isChecked) {
    }

    default void onDismiss() {
    }

    default boolean onKeyEvent(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    default void onNegativeClick() {
    }

    default void onNegativeDialogClick(DialogInterface dialog, int which) {
    }

    default void onPositiveClick() {
    }

    default void onPositiveDialogClick(DialogInterface dialog, int which) {
    }

    default void onShow() {
    }
}
