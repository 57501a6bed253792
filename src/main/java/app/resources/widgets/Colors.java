package app.resources.widgets;

/**
 * Color resource ids used by widgets. Their order does not follow the numeric values, so a name's
 * position never implies its id.
 */
public final class Colors {
    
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
}
