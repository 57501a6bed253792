/*
 * Tracks the responsive state of the activity that an attached callback supplies, and reports it
 * to that callback. attachSubject must come first: it stores the callback, takes the first state
 * from ResponsiveCalculator, copies it into previousState and reports it. Each configuration
 * change saves the current state into previousState, computes a new one and calls
 * onConfigurationChanged2 with a flag. The flag says whether category, device state, ROM state,
 * window state and model are all unchanged.
 */
package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.res.Configuration;

public class ResponsiveStateManager {
    protected ResponsiveInfo currentState;
    private ResponsiveCallback subject;
    /**
     * Final and updated with copyFrom, so the same object is reused on every change.
     */
    protected final ResponsiveInfo previousState = new ResponsiveInfo();

    public void onConfigurationChanged(Configuration configuration) {
        // The copy has to happen before the new state is computed; otherwise previous and current
        // would hold the same values.
        this.previousState.copyFrom(this.currentState);
        this.currentState = ResponsiveCalculator.getActivityInfo(getActivity());
        dispatchConfigurationChange(configuration, this.currentState);
    }

    public void attachSubject(ResponsiveCallback subject) {
        this.subject = subject;
        this.currentState = ResponsiveCalculator.getActivityInfo(getActivity());
        this.previousState.copyFrom(this.currentState);
        if (this.subject != null) {
            this.subject.onResponsiveStateChanged(this.currentState);
        }
    }

    public Activity getActivity() {
        // Without an attached callback there is no activity, and null is returned.
        if (this.subject != null) {
            return this.subject.getResponsiveSubject();
        }
        return null;
    }

    protected boolean isSameState(ResponsiveInfo previousState, ResponsiveInfo responsiveInfo) {
        // If either state is null, the result is false. Otherwise the five fields are compared
        // with !=, so any single difference makes the states not the same.
        return (previousState == null || responsiveInfo == null || previousState.getCategory() != responsiveInfo.getCategory() || previousState.getDeviceState() != responsiveInfo.getDeviceState() || previousState.getRomState() != responsiveInfo.getRomState() || previousState.getWindowState() != responsiveInfo.getWindowState() || previousState.getModel() != responsiveInfo.getModel()) ? false : true;
    }

    public void dispatchConfigurationChange(Configuration configuration, ResponsiveInfo responsiveConfiguration) {
        if (this.subject != null) {
            // Compares the stored current and previous states, not the argument passed in. Order
            // does not matter because the check is symmetric.
            boolean isSameState = isSameState(this.currentState, this.previousState);
            this.subject.onConfigurationChanged2(configuration, responsiveConfiguration, isSameState);
        }
    }
}
