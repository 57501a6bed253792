/*
 * Holds sixteen fixed color constants followed by aliases that forward to entries of the R class
 * under matching names. The numbered fields are literals that javac copies into each caller, so a
 * change to one only reaches callers once they are recompiled. The aliases take their values from
 * R, and if an entry is renamed there, the reference here fails to compile.
 */
package app.resources.widgets;

public final class Colors {
    
    /**
     * No two numbered fields share a value, so all sixteen can be separate case labels in one
     * switch. Declaration order is not value order: color6 is 2131099852 while color7 is
     * 2131099851.
     */
    public static final int color1 = 2131099914;
    public static final int color2 = 2131099834;
    public static final int color3 = 2131099847;
    public static final int color4 = 2131099848;
    public static final int color5 = 2131099849;
    public static final int color6 = 2131099852;
    public static final int color7 = 2131099851;
    public static final int color8 = 2131099892;
    public static final int color9 = 2131099913;
    public static final int color10 = 2131099916;
    public static final int color11 = 2131099918;
    public static final int color12 = 2131099957;
    public static final int color13 = 2131099963;
    public static final int color14 = 2131099962;
    public static final int color15 = 2131099964;
    public static final int color16 = 2131099965;

    // Named fields the callers use, each pointing at the resource of that name.
    public static final int animation_gradient_left_a = com.vivo.nfcbaseapp.R.color.animation_gradient_left_a;
    public static final int animation_gradient_left_b = com.vivo.nfcbaseapp.R.color.animation_gradient_left_b;
    public static final int animation_gradient_right_a = com.vivo.nfcbaseapp.R.color.animation_gradient_right_a;
    public static final int animation_gradient_right_b = com.vivo.nfcbaseapp.R.color.animation_gradient_right_b;
    public static final int animation_ring_two_color = com.vivo.nfcbaseapp.R.color.animation_ring_two_color;
    public static final int background = com.vivo.nfcbaseapp.R.color.background;
    public static final int color_gray_a = com.vivo.nfcbaseapp.R.color.color_gray_a;
    public static final int common_loading_circle_color = com.vivo.nfcbaseapp.R.color.common_loading_circle_color;
    public static final int common_yellow_color = com.vivo.nfcbaseapp.R.color.common_yellow_color;
    public static final int defaultBackground = com.vivo.nfcbaseapp.R.color.defaultBackground;
    public static final int loading_background = com.vivo.nfcbaseapp.R.drawable.loading_background;
    public static final int loading_button_text_color = com.vivo.nfcbaseapp.R.color.loading_button_text_color;
    public static final int loading_reload_text_color = com.vivo.nfcbaseapp.R.color.loading_reload_text_color;
    public static final int loading_title_text_color = com.vivo.nfcbaseapp.R.color.loading_title_text_color;
    public static final int wheelPickerLine = com.vivo.nfcbaseapp.R.color.wheelPickerLine;
    public static final int wheelPickerScrollItemText = com.vivo.nfcbaseapp.R.color.wheelPickerScrollItemText;
    public static final int wheelPickerSelectedItemText = com.vivo.nfcbaseapp.R.color.wheelPickerSelectedItemText;
}
