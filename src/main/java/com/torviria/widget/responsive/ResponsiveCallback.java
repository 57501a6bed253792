/*
 * Receives responsive-state events. Every method has a default, so an implementer overrides only
 * what it needs. getResponsiveSubject supplies the activity that is measured and returns null by
 * default.
 */
package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.res.Configuration;

public interface ResponsiveCallback {
    default Activity getResponsiveSubject() {
        return null;
    }

    default void onConfigurationChanged2(Configuration newConfig, ResponsiveInfo currentState, boolean isSameState) {
    }

    default void setActivity(Activity activity) {
    }

    default void onResponsiveStateChanged(ResponsiveInfo state) {
    }
}
