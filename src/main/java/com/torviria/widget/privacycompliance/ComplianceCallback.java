/*
 * Callbacks for agreeing, for disagreeing, and for a labelled check box changing state.
 */
package com.torviria.widget.privacycompliance;

public interface ComplianceCallback {
    void onAgree();

    void onCheckChanged(String title, boolean isChecked);

    void onDisagree();
}
