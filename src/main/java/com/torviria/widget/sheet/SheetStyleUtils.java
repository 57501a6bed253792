package com.torviria.widget.sheet;

import android.content.Context;

import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VRomVersionUtils;

/**
 * Which look the bottom sheet takes: the ROM's own (sizes by ROM version) or a custom one off the
 * vendor's phones, there themed (global theme), medium (the vendor OS line) or large; compact on
 * flip phones.
 */
public final class SheetStyleUtils {
    private SheetStyleUtils() {
    }

    /** Off the vendor's phones the sheet uses its own style instead of the ROM's. */
    public static boolean isCustomStyle() {
        // Takes no context, so it can be asked before any view exists.
        return !VRomVersionUtils.isVivoPhone();
    }

    public static boolean isThemeStyle(Context context) {
        return ResourceUtils.isApplyGlobalTheme(context);
    }

    public static boolean isMediumStyle(Context context) {
        return ResourceUtils.isRomOs(context);
    }

    public static boolean isCompactStyle() {
        return DeviceTypeUtils.isFlip();
    }
}
