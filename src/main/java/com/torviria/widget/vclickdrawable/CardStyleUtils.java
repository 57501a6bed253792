/*
 * Picks a card background color from the system theme gray value and the brightness of a title
 * color. getCardColor reads the gray through getWindowBgDrawableGray and sorts it into a light
 * band, a mid band or everything else. In each band it then chooses between two theme colors by
 * whether the title luminance exceeds titleGrayThreshold. The four thresholds are public, static
 * and not final, so changing one changes every later call.
 */
package com.torviria.widget.vclickdrawable;

import android.content.Context;
import android.provider.Settings;

import com.torviria.core.utils.ColorLuminanceUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ResourcesUtils;

public class CardStyleUtils {
    public static int lightGrayMax = 255;
    public static int titleGrayThreshold = 215;
    public static int lightGrayMin = 190;
    public static int midGrayMin = 140;

    public static int getWindowBgDrawableGray(Context context) {
        int windowBgDrawableGray = -1;
        try {
            // Yields -1 when the setting is absent, and -1 also remains if the lookup throws;
            // getCardColor sends -1 to its final else band.
            windowBgDrawableGray = Settings.System.getInt(context.getContentResolver(), "theme_gray_value", -1);
        } catch (Exception e) {
            if (OriginLog.debugEnabled) {
                OriginLog.errorWithTag("CardStyleUtils", "getWindowBgDrawableGray" + e.getMessage());
            }
        }
        return windowBgDrawableGray;
    }

    public static int getCardColor(Context context, int titleColor) {
        int windowBgDrawableGray = getWindowBgDrawableGray(context);
        // The luminance is truncated to an int before it is compared with titleGrayThreshold.
        int titleColorGray = (int) ColorLuminanceUtils.getLuminance(titleColor);
        int cardColor;
        // Example: gray 200 lies in 190..255, and a title gray of 220 exceeds 215, so themeId10 is
        // returned; a title gray of exactly 215 gives themeId9.
        if (windowBgDrawableGray >= lightGrayMin && windowBgDrawableGray <= lightGrayMax) {
            cardColor = titleColorGray > titleGrayThreshold ?
                    ResourcesUtils.getColorSafe(context, ThemeColorIds.themeId10) :
                    ResourcesUtils.getColorSafe(context, ThemeColorIds.themeId9);
        } else if (windowBgDrawableGray >= midGrayMin && windowBgDrawableGray < lightGrayMin) {
            // Example: gray 150 lies in 140..189, the upper bound excluded, so the choice is
            // themeId8 or themeId7.
            cardColor = titleColorGray > titleGrayThreshold ?
                    ResourcesUtils.getColorSafe(context, ThemeColorIds.themeId8) :
                    ResourcesUtils.getColorSafe(context, ThemeColorIds.themeId7);
        } else {
            // Covers gray below 140, above 255, or -1 when the setting could not be read.
            cardColor = titleColorGray > titleGrayThreshold ?
                    ResourcesUtils.getColorSafe(context, ThemeColorIds.themeId6) :
                    ResourcesUtils.getColorSafe(context, ThemeColorIds.themeId5);
        }
        if (OriginLog.debugEnabled)
            OriginLog.infoWithTag("CardStyleUtils", "getCardColor windowBgDrawableGray:" + windowBgDrawableGray

                    + " titleColorGray:" + titleColorGray + " cardColor:" + Integer.toHexString(cardColor)
            );
        return cardColor;
    }
}
