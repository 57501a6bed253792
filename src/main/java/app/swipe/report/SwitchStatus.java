/*
 * Returns "1" when the feature is disabled and "0" otherwise.
 */
package app.swipe.report;

import app.swipe.util.SwipeTool;

public class SwitchStatus {

    public static String getSwitchValue(){
        return SwipeTool.isFeatureDisabled()?"1":"0";
    }
}
