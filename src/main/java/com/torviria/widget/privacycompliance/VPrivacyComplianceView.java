/*
 * View subclass whose two-argument constructor forwards to the three-argument one with style
 * attribute 0, which passes everything to its base class.
 */
package com.torviria.widget.privacycompliance;

import android.content.Context;
import android.util.AttributeSet;

public class VPrivacyComplianceView extends VBasePrivacyComplianceView {
    public VPrivacyComplianceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VPrivacyComplianceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
