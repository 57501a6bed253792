package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;

import com.vivo.framework.themeicon.ThemeIconManager;

/**
 * The toolkit's theme and system-colour helper. Widgets ask it, through
 * {@link #applySystemColor(Context, boolean, ISystemColorRom14)}, which colours to use: the
 * system colours the vendor theme service reports (from ROM 14 on, when the widget follows the
 * system colour), the ROM 13 style accent, or their own defaults. Named palette colours
 * ({@link #getSystemColor(Context, String, String)}) come from the vendor framework's colour
 * resources ({@code vivo:color/<group>_<key>}); where the framework lacks one the answer is 0, and
 * the widgets keep their defaults.
 */
public final class VThemeIconUtils {
    public static final String ACCENT_DAY_LEVEL = "accent_day_level";
    public static final String ACCENT_NIGHT_LEVEL = "accent_night_level";
    public static final String ASSIST_TEXT_COLOR_INDEX = "assist_text_color_index";
    public static final String ASSIST_TEXT_COLOR_NIGHT_INDEX = "assist_text_color_night_index";
    public static final String BACKGROUND_COLOR_INDEX = "background_color_index";
    public static final String BACKGROUND_TONE = "background_tone";
    public static final String COLOR_GROUP_ACCENT = "color_group_accent";
    public static final String COLOR_GROUP_NEUTRAL = "color_group_neutral";
    public static final String COLOR_ROLE_DAY = "color_role_day";
    public static final String COLOR_ROLE_NIGHT = "color_role_night";
    public static final String COLOR_SCHEME = "color_scheme";
    public static final String COLOR_TYPE_ACCENT = "color_type_accent";
    public static final String COLOR_TYPE_NEUTRAL = "color_type_neutral";
    public static final String COLOR_TYPE_PRIMARY = "color_type_primary";
    public static final String COLOR_TYPE_SECONDARY = "color_type_secondary";
    public static final String DARK_PRIMARY_INDEX = "dark_primary_index";
    public static final String DARK_SECONDARY_INDEX = "dark_secondary_index";
    public static final String DAY_BACKGROUND_COLOR = "day_background_color";
    public static final String DAY_BACKGROUND_LEVEL = "day_background_level";
    public static final String DAY_COLOR_LEVEL = "day_color_level";
    public static final String DAY_FRAME_COLOR = "day_frame_color";
    public static final String DAY_FRAME_LEVEL = "day_frame_level";
    public static final String DAY_TICK_COLOR = "day_tick_color";
    public static final String DYNAMIC_BACKGROUND_COLOR = "dynamic_background_color";
    public static final String DYNAMIC_BACKGROUND_COLOR_NIGHT = "dynamic_background_color_night";
    public static final String DYNAMIC_COLOR_KEY = "dynamic_color_key";
    public static final String DYNAMIC_COLOR_LEVEL = "dynamic_color_level";
    public static final String DYNAMIC_COLOR_PRIMARY = "dynamic_color_primary";
    public static final String DYNAMIC_COLOR_TEXT = "dynamic_color_text";
    public static final String DYNAMIC_COLOR_TYPE = "dynamic_color_type";
    public static final String DYNAMIC_LEVEL_PRIMARY_DAY = "dynamic_level_primary_day";
    public static final String DYNAMIC_LEVEL_PRIMARY_NIGHT = "dynamic_level_primary_night";
    public static final String DYNAMIC_LEVEL_TEXT_DAY = "dynamic_level_text_day";
    public static final String DYNAMIC_LEVEL_TEXT_NIGHT = "dynamic_level_text_night";
    public static final String DYNAMIC_TEXT_COLOR = "dynamic_text_color";
    public static final String DYNAMIC_TEXT_COLOR_NIGHT = "dynamic_text_color_night";
    public static final String HIGHLIGHT_PALETTE = "highlight_palette";
    public static final String HIGHLIGHT_TONE_DAY = "highlight_tone_day";
    public static final String LIGHT_PRIMARY_INDEX = "light_primary_index";
    public static final String LIGHT_SECONDARY_INDEX = "light_secondary_index";
    public static final String MY_DYNAMIC_COLOR_DAY = "my_dynamic_color_day";
    public static final String MY_DYNAMIC_COLOR_MAIN = "my_dynamic_color_main";
    public static final String MY_DYNAMIC_COLOR_NIGHT = "my_dynamic_color_night";
    public static final String NEUTRAL_PALETTE = "neutral_palette";
    public static final String NIGHT_BACKGROUND_COLOR = "night_background_color";
    public static final String NIGHT_BACKGROUND_LEVEL = "night_background_level";
    public static final String NIGHT_COLOR_LEVEL = "night_color_level";
    public static final String NIGHT_FRAME_COLOR = "night_frame_color";
    public static final String NIGHT_FRAME_LEVEL = "night_frame_level";
    public static final String NIGHT_TICK_COLOR = "night_tick_color";
    public static final String PALETTE_NEUTRAL = "palette_neutral";
    public static final String PALETTE_PRIMARY = "palette_primary";
    public static final String PRESS_TONE = "press_tone";
    public static final String PRESS_TONE_NIGHT = "press_tone_night";
    public static final String PRESS_TONE_VOS = "press_tone_vos";
    public static final String PRIMARY_COLOR_TYPE = "primary_color_type";
    public static final String SECONDARY_COLOR_TYPE = "secondary_color_type";
    public static final String SELECTOR_PALETTE = "selector_palette";
    public static final String SUBTITLE_COLOR_DAY = "subtitle_color_day";
    public static final String SUBTITLE_COLOR_NIGHT = "subtitle_color_night";
    public static final String SUBTITLE_DAY_COLOR = "subtitle_day_color";
    public static final String SUBTITLE_NIGHT_COLOR = "subtitle_night_color";
    public static final String SYSTEM_COLORS = "system_colors";
    public static final String SYSTEM_COLOR_BACKGROUND = "system_color_background";
    public static final String SYSTEM_COLOR_DARK = "system_color_dark";
    public static final String SYSTEM_COLOR_DAY_LEVEL = "system_color_day_level";
    public static final String SYSTEM_COLOR_FRAME = "system_color_frame";
    public static final String SYSTEM_COLOR_GROUP = "system_color_group";
    public static final String SYSTEM_COLOR_KEY = "system_color_key";
    public static final String SYSTEM_COLOR_LEVEL_DAY = "system_color_level_day";
    public static final String SYSTEM_COLOR_LEVEL_NIGHT = "system_color_level_night";
    public static final String SYSTEM_COLOR_LIGHT = "system_color_light";
    public static final String SYSTEM_COLOR_NIGHT_LEVEL = "system_color_night_level";
    public static final String SYSTEM_COLOR_PRIMARY = "system_color_primary";
    public static final String SYSTEM_COLOR_TYPE = "system_color_type";
    public static final String THEME_COLOR_DAY = "theme_color_day";
    public static final String THEME_COLOR_DEFAULT = "theme_color_default";
    public static final String THEME_COLOR_KEY = "theme_color_key";
    public static final String THEME_COLOR_NIGHT = "theme_color_night";
    public static final String THEME_COLOR_PRIMARY = "theme_color_primary";
    public static final String THEME_COLOR_TYPE = "theme_color_type";
    public static final String THUMB_LEVEL = "thumb_level";
    public static final String TITLE_COLOR_DAY = "title_color_day";
    public static final String TITLE_DAY_COLOR = "title_day_color";
    public static final String TITLE_NIGHT_COLOR = "title_night_color";
    public static final String TONE_BACKGROUND = "tone_background";
    public static final String TONE_DIVIDER_DAY = "tone_divider_day";
    public static final String TONE_ICON_DAY = "tone_icon_day";
    public static final String TONE_ICON_NIGHT = "tone_icon_night";
    public static final String TONE_N10 = "tone_n10";
    public static final String TONE_N40 = "tone_n40";
    public static final String TONE_NIGHT = "tone_night";
    public static final String TONE_NIGHT_LIGHT = "tone_night_light";
    public static final String TONE_NIGHT_MAIN = "tone_night_main";
    public static final String TONE_ON_SURFACE = "tone_on_surface";
    public static final String TONE_SELECTED = "tone_selected";
    public static final String TONE_SELECTOR_NIGHT = "tone_selector_night";
    public static final String TONE_TEXT = "tone_text";
    public static final String TONE_TEXT_DAY = "tone_text_day";
    public static final String TRACK_LEVEL = "track_level";
    public static final String keyRom14Day = "key_rom14_day";
    public static final String keyRom14DayAssistColor1 = "key_rom14_day_assist_color1";
    public static final String keyRom14DayMainColor0 = "key_rom14_day_main_color0";
    public static final String keyRom14DayMainColor2 = "key_rom14_day_main_color2";
    public static final String keyRom14NightAssistColor2 = "key_rom14_night_assist_color2";
    public static final String keyRom14NightMainColor4 = "key_rom14_night_main_color4";
    public static final String keyRom14NightMainColor6 = "key_rom14_night_main_color6";
    public static final String keyRom14Secondary = "key_rom14_secondary";

    /** Number of tones in the palette built from the system primary colour. */
    private static final int PALETTE_SIZE = 12;

    /** Whether the widgets follow the system colour unless told otherwise. */
    private static boolean followSystemColor = true;

    /** Receives the colours a widget should use; every callback is optional. */
    public interface ISystemColorRom14 {
        /** ROM 14+ system colours for day mode (a tone palette, light to dark). */
        default void setSystemColorByDayModeRom14(int[] colors) {
        }

        /** ROM 14+ system colours for night mode. */
        default void setSystemColorNightModeRom14(int[] colors) {
        }

        /** The widget's own default colours. */
        default void setViewDefaultColor() {
        }

        /** ROM 13 and older: the ROM version, for the widget's legacy accent. */
        default void setSystemColorRom13AndLess(float romVersion) {
        }

        /** The app's own dynamic colour. */
        default void setMyDynamicColor() {
        }

        /** The app's own dynamic colour in night mode. */
        default void setMyDynamicColorNightMode() {
        }
    }

    private VThemeIconUtils() {
    }

    public static boolean isNightMode(Context context) {
        // Only the night bits of uiMode count. UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both
        // read as day, and so does a null context.
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Whether the system's colour correction for colour-weak eyes (daltonizer) is on. */
    public static boolean isColorWeakMode(Context context) {
        // A missing setting reads as 0 (off). Only exactly 1 counts as on.
        return context != null && android.provider.Settings.Secure.getInt(context.getContentResolver(),
                "accessibility_display_daltonizer_enabled", 0) == 1;
    }

    /** Whether a night palette has its own night colour (index 3) besides the day one (index 2). */
    public static boolean hasDistinctNightColor(int[] colors) {
        // The length check guards the read of index 3. A 0 there means the palette has no night
        // colour of its own.
        return colors != null && colors.length > 3 && colors[3] != 0;
    }

    /** Whether a system palette (see getSystemColors) is a light one: its middle tone is light. */
    public static boolean isLightColorScheme(int[] colors) {
        // In a 12-tone getSystemColors palette, index 6 is the unblended primary colour, so this
        // tests the primary's relative luminance against 0.5. A null or empty array answers false.
        return colors != null && colors.length > 0
                && androidx.core.graphics.ColorUtils.calculateLuminance(colors[colors.length / 2]) > 0.5d;
    }

    /** Whether widgets follow the system colour by default. */
    public static boolean getFollowSystemColor() {
        // followSystemColor is one static flag for the whole process, and every getter of it below
        // reads the same field.
        return followSystemColor;
    }

    /** Sets whether widgets follow the system colour by default. */
    public static void setFollowSystemColor(boolean follow) {
        followSystemColor = follow;
    }

    public static boolean getDefaultFollowSystemColor() {
        return followSystemColor;
    }

    /**
     * Whether the theme sets a system colour: the theme service reports a colour mode (not 0 or -1)
     * and a primary colour.
     */
    public static boolean isSystemColorEnabled() {
        int mode = ThemeIconManager.getInstance().getSystemColorMode();
        // A mode of 0 or -1 means no colour mode. The primary colour must also be non-zero, so
        // both have to be reported.
        return mode != 0 && mode != -1 && getSystemPrimaryColor() != 0;
    }

    /** Same as {@link #getFollowSystemColor()}. */
    public static boolean isFollowSystemColor() {
        return followSystemColor;
    }

    /** Theme icons do not apply (the theme service reports no fillet). */
    public static boolean isIconThemeDisabled(Context context) {
        return !getThemeIconEnabled();
    }

    public static boolean isFollowSystemColorEnabled() {
        return followSystemColor;
    }

    /** Whether theme icons (fillet, colours) apply; true when the theme service answers. */
    public static boolean getThemeIconEnabled() {
        // A negative fillet level is the theme service's "none". Level 0 is valid and counts as
        // enabled.
        return ThemeIconManager.getInstance().getSystemFilletLevel() >= 0;
    }

    /** The system primary colour the theme service reports, 0 when there is none. */
    public static int getSystemPrimaryColor() {
        int color = ThemeIconManager.getInstance().getSystemPrimaryColor();
        // -1 is mapped to 0 so callers only test against 0. Opaque white (0xFFFFFFFF) is also -1
        // as an int, so a white primary reads as no colour.
        return color == -1 ? 0 : color;
    }

    /** The ROM 13 accent: the system primary colour. */
    public static int getSystemColorRom13() {
        return getSystemPrimaryColor();
    }

    /** Same as {@link #getSystemColorRom13()}. */
    public static int getRom13SystemColor() {
        return getSystemColorRom13();
    }

    /** Same as {@link #getSystemColorRom13()}. */
    public static int getLegacySystemColor() {
        return getSystemColorRom13();
    }

    /**
     * A tone palette from the system primary colour: entry 0 is the lightest (mixed with white),
     * the last the darkest (mixed with black); null when the theme service reports no colour.
     */
    public static int[] getSystemColors(Context context) {
        int primary = getSystemPrimaryColor();
        // With no primary colour callers get null, not an empty array.
        if (primary == 0) {
            return null;
        }
        int[] colors = new int[PALETTE_SIZE];
        int middle = PALETTE_SIZE / 2;
        for (int i = 0; i < PALETTE_SIZE; i++) {
            // This is the distance from the middle index, scaled to 0..1. With 12 tones the middle
            // is 6, so index 0 gives 1, index 6 gives 0 and index 11 gives 5/6.
            float amount = Math.abs(i - middle) / (float) middle;
            // The 0.8 cap keeps some of the primary in every tone. Index 0 mixes 80% white, index
            // 6 is the primary itself, and index 11 mixes about 67% black (5/6 × 0.8).
            colors[i] = blend(primary, i < middle ? Color.WHITE : Color.BLACK, amount * 0.8f);
        }
        return colors;
    }

    private static int blend(int color, int with, float amount) {
        float keep = 1f - amount;
        // Each channel is mixed linearly and the source alpha is kept. A red channel of 200 mixed
        // 0.8 toward white gives 200 × 0.2 + 255 × 0.8 = 244.
        return Color.argb(Color.alpha(color),
                Math.round(Color.red(color) * keep + Color.red(with) * amount),
                Math.round(Color.green(color) * keep + Color.green(with) * amount),
                Math.round(Color.blue(color) * keep + Color.blue(with) * amount));
    }

    /**
     * Tells the widget which colours to use: its defaults when it does not follow the system
     * colour (or none is reported), the ROM 13 accent below ROM 14, else the system palette for the
     * current day/night mode.
     */
    public static void applySystemColor(Context context, boolean follow, ISystemColorRom14 callback) {
        // Without a callback nothing is done.
        if (callback == null) {
            return;
        }
        // Not following, or having no context to read the mode from, falls back to the widget's
        // defaults before any ROM or theme lookup.
        if (!follow || context == null) {
            callback.setViewDefaultColor();
            return;
        }
        float romVersion = VRomVersionUtils.getMergedRomVersion(context);
        // The ROM check comes before the palette lookup. Below ROM 14 the widget gets the legacy
        // callback even when a system colour is set.
        if (romVersion < 14.0f) {
            callback.setSystemColorRom13AndLess(romVersion);
            return;
        }
        int[] colors = getSystemColors(context);
        // On ROM 14+ with no reported primary colour the widget falls back to its defaults, so the
        // palette callbacks are never passed null.
        if (colors == null) {
            callback.setViewDefaultColor();
        } else if (isNightMode(context)) {
            callback.setSystemColorNightModeRom14(colors);
        } else {
            callback.setSystemColorByDayModeRom14(colors);
        }
    }

    /** Same as {@link #applySystemColor(Context, boolean, ISystemColorRom14)}. */
    public static void applySystemColorRom14(Context context, boolean follow, ISystemColorRom14 callback) {
        applySystemColor(context, follow, callback);
    }

    /** Same as {@link #applySystemColor(Context, boolean, ISystemColorRom14)}. */
    public static void dispatchSystemColor(Context context, boolean follow, ISystemColorRom14 callback) {
        applySystemColor(context, follow, callback);
    }

    /** The vendor framework's colour {@code <group>_<key>}, 0 when it has none. */
    public static int getSystemColor(Context context, String group, String key) {
        if (context == null) {
            return 0;
        }
        // The name is joined with an underscore, so group "color_group_accent" with key "tone_n10"
        // looks up vivo:color/color_group_accent_tone_n10. getIdentifier returns 0 when no such
        // resource exists.
        int id = context.getResources().getIdentifier(group + "_" + key, "color", "vivo");
        if (id == 0) {
            return 0;
        }
        try {
            // The colour is resolved against the context theme. A colour whose value is 0 (fully
            // transparent) cannot be told apart from a missing one.
            return context.getResources().getColor(id, context.getTheme());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A theme palette colour; the same lookup as {@link #getSystemColor(Context, String, String)}. */
    public static int getThemeColor(Context context, String palette, String tone) {
        return getSystemColor(context, palette, tone);
    }

    /** A dynamic colour; the same lookup as {@link #getSystemColor(Context, String, String)}. */
    public static int getDynamicColor(Context context, String type, String level) {
        return getSystemColor(context, type, level);
    }

    /** The theme's main colour: the system primary colour, else the theme's colorAccent. */
    public static int getThemeMainColor(Context context) {
        int primary = getSystemPrimaryColor();
        // A 0 from the theme service means none, so the theme accent is the fallback. If both are
        // missing the result is 0.
        return primary != 0 ? primary : getDefaultThemeColor(context);
    }

    /** The context theme's accent colour, 0 when the theme has none. */
    public static int getDefaultThemeColor(Context context) {
        if (context == null) {
            return 0;
        }
        TypedValue value = new TypedValue();
        // With resolveRefs set, a reference to a colour is followed. Only a plain colour int is
        // accepted, so an accent given as a colour state list answers 0.
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return 0;
    }

    /** Same as {@link #getThemeMainColor(Context)}. */
    public static int getDefaultColor(Context context) {
        return getThemeMainColor(context);
    }

    /** The night-mode form of a colour: the same hue with its lightness inverted. */
    public static int getNightModeColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // The HSV value v becomes 1 − v/2, so the result always lies in 0.5..1. For example, 1
        // becomes 0.5, 0 becomes 1 and 0.4 becomes 0.8. Hue and saturation are kept.
        hsv[2] = 1f - hsv[2] * 0.5f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** Same as {@link #getNightModeColor(int)}. */
    public static int toNightModeColor(int color) {
        return getNightModeColor(color);
    }

    /** Same as {@link #getNightModeColor(int)}. */
    public static int toNightColor(int color) {
        return getNightModeColor(color);
    }

    /** The system's corner rounding level (0..3), 1 when the theme service reports none. */
    public static int getFilletLevel() {
        int level = ThemeIconManager.getInstance().getSystemFilletLevel();
        // A negative level becomes 1, the same level used when theme icons are off, so both cases
        // give 12 dp.
        return level < 0 ? 1 : level;
    }

    /**
     * Corner radius in px for a widget kind: the theme's fillet level mapped to 4, 12, 17 or 24 dp
     * when theme icons apply, else 12 dp.
     */
    public static float getFilletRadius(Context context, int widgetKind, boolean themeIconEnabled) {
        int[] radiiDp = {4, 12, 17, 24};
        int level = themeIconEnabled ? getFilletLevel() : 1;
        // The level is clamped to 0..3 so a level above 3 cannot overrun the table; it uses 24 dp.
        // At density 3.0, level 1 gives 12 dp = 36 px.
        int dp = radiiDp[Math.max(0, Math.min(radiiDp.length - 1, level))];
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Same as {@link #getFilletRadius(Context, int, boolean)}. */
    public static float getCornerRadius(Context context, int widgetKind, boolean themeIconEnabled) {
        return getFilletRadius(context, widgetKind, themeIconEnabled);
    }

    /** A theme-configured colour by name; the default when the theme configures none. */
    public static int getThemeColor(String name, int defaultColor) {
        return defaultColor;
    }

    /** A widget colour the theme configures by name; the default when the theme configures none. */
    public static int getThemeColor(Context context, String name, int defaultColor) {
        return getThemeColor(name, defaultColor);
    }

    /** A colour the context's theme configures by name; the default when none. */
    public static int getContextThemeColor(Context context, String name, int defaultColor) {
        return getThemeColor(name, defaultColor);
    }
}
