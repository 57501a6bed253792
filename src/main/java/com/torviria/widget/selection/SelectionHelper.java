/*
 * Static helpers that give selection controls their colours, a size and a state table. Most
 * methods ignore the Context and return a fixed constant, 0 or false. Only getCheckedColor reads
 * the device type, and only createStateMatrix reads the ROM version.
 */
package com.torviria.widget.selection;

import android.content.Context;

import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.VRomVersionUtils;

public class SelectionHelper {
    public static int getDefaultInset(Context context) {
        return 0;
    }

    public static int getDefaultOffset(Context context) {
        return 0;
    }

    public static int getCheckedColor(Context context) {
        // Returns a pixel size read from dimenStateRadius on tablets or from dimenStateInset
        // otherwise, using the safe dimension lookup.
        return ResourcesUtils.getDimensionPixelSizeSafe(context, DeviceTypeUtils.isTablet() ? SelectionDimens.dimenStateRadius : SelectionDimens.dimenStateInset);
    }

    /**
     * Returns colorUncheckedPressed. getUncheckedColor returns colorDisabled, and getHoverColor
     * returns colorUncheckedNormal.
     */
    public static int getDisabledColor(Context context) {
        return SelectionColors.colorUncheckedPressed;
    }

    public static int getFocusedColor(Context context) {
        return SelectionColors.colorFocused;
    }

    public static int getHoverColor(Context context) {
        return SelectionColors.colorUncheckedNormal;
    }

    public static int getPressedColor(Context context) {
        return SelectionColors.colorCheckedPressed;
    }

    public static int getPrimaryColor(Context context) {
        return SelectionColors.colorCheckedNormal;
    }

    public static int getUncheckedColor(Context context) {
        return SelectionColors.colorDisabled;
    }

    public static boolean isStateMatrixSupported(Context context, SelectionStateProvider selectionStateProvider) {
        return false;
    }

    public static boolean isLegacyStyle(Context context) {
        return false;
    }

    public static SelectionStateProvider createStateMatrix(Context context, int typeId) {
        // Version 14.0 or above, or a typeId equal to VCheckBox.TYPE_NEW_STYLE, selects
        // ModernSelectionStateTable. For example, version 13.5 with any other type gives
        // SelectionStateTable. A new object is built on each call.
        return (VRomVersionUtils.getMergedRomVersion(context) >= 14.0f || typeId == VCheckBox.TYPE_NEW_STYLE) ? new ModernSelectionStateTable() : new SelectionStateTable();
    }

    public static SelectionStateProvider createSimpleStateMatrix(Context context, int typeId) {
        // Context and typeId are ignored.
        return new SimpleSelectionStateTable();
    }
}
