/*
 * Concrete dialog type returned by Builder.create. Its constructor passes every argument unchanged
 * to PrivacyComplianceDialog, which stores them and builds the inner dialog. An instance is
 * therefore ready to show once constructed.
 */
package com.torviria.widget.privacycompliance;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class PrivacyComplianceDialogImpl extends PrivacyComplianceDialog {
    protected PrivacyComplianceDialogImpl(Context context, int theme, Object icon, CharSequence title, CharSequence message, CharSequence extraText, View view, ArrayList<String> checkBoxLabels, CharSequence positiveText, CharSequence negativeText, int buttonColor, PrivacyComplianceListener listener, int checkedIndex, boolean forceRomStyle, boolean allowSameColor) {
        super(context, theme, icon, title, message, extraText, view, checkBoxLabels, positiveText, negativeText, buttonColor, listener, checkedIndex, forceRomStyle, allowSameColor);
    }
}
