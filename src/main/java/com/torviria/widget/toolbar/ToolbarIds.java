/*
 * Fixed resource id constants for the toolbar package. The number in each name does not follow the
 * order of the values, so pick a constant by its name and never by its position or by arithmetic
 * on a neighbour.
 */
package com.torviria.widget.toolbar;

public final class ToolbarIds {
    public static final int toolbarResId01 = 2131231950;
    /**
     * 02 to 04 hold 2131231850 to 2131231852, the only values below 2131231944, while 01 sits
     * above them at 2131231950.
     */
    public static final int toolbarResId02 = 2131231850;
    public static final int toolbarResId03 = 2131231851;
    public static final int toolbarResId04 = 2131231852;
    /**
     * 05 to 07 end in 944, 947 and 945, out of name order.
     */
    public static final int toolbarResId05 = 2131231944;
    public static final int toolbarResId06 = 2131231947;
    public static final int toolbarResId07 = 2131231945;
    public static final int toolbarResId08 = 2131231948;
    public static final int toolbarResId09 = 2131231949;
    public static final int toolbarResId10 = 2131231951;
    public static final int toolbarResId11 = 2131231952;
    public static final int toolbarResId12 = 2131231953;
    /**
     * Neighbouring names often hold swapped values: 13 and 14 end in 955 and 954, 17 and 18 in 959
     * and 958, 21 and 22 in 962 and 961.
     */
    public static final int toolbarResId13 = 2131231955;
    public static final int toolbarResId14 = 2131231954;
    public static final int toolbarResId15 = 2131231956;
    public static final int toolbarResId16 = 2131231957;
    public static final int toolbarResId17 = 2131231959;
    public static final int toolbarResId18 = 2131231958;
    public static final int toolbarResId19 = 2131231960;
    public static final int toolbarResId20 = 2131231965;
    public static final int toolbarResId21 = 2131231962;
    public static final int toolbarResId22 = 2131231961;
    public static final int toolbarResId23 = 2131231963;
    public static final int toolbarResId24 = 2131231964;
    public static final int toolbarResId25 = 2131231967;
    public static final int toolbarResId26 = 2131231966;
    public static final int toolbarResId27 = 2131231968;
    public static final int toolbarResId28 = 2131231970;
    public static final int toolbarResId29 = 2131231969;
    public static final int toolbarResId30 = 2131231971;
    public static final int toolbarResId31 = 2131231972;
    /**
     * 32 holds 2131231983, above 33 to 42, whose values cover 973 to 982 out of order.
     */
    public static final int toolbarResId32 = 2131231983;
    public static final int toolbarResId33 = 2131231976;
    public static final int toolbarResId34 = 2131231973;
    public static final int toolbarResId35 = 2131231974;
    public static final int toolbarResId36 = 2131231975;
    public static final int toolbarResId37 = 2131231977;
    public static final int toolbarResId38 = 2131231978;
    public static final int toolbarResId39 = 2131231980;
    public static final int toolbarResId40 = 2131231979;
    public static final int toolbarResId41 = 2131231981;
    public static final int toolbarResId42 = 2131231982;
    public static final int toolbarResId43 = 2131231987;
    public static final int toolbarResId44 = 2131231985;
    public static final int toolbarResId45 = 2131231984;
    public static final int toolbarResId46 = 2131231986;
    public static final int toolbarResId47 = 2131231988;
    public static final int toolbarResId48 = 2131231990;
    public static final int toolbarResId49 = 2131231991;
    public static final int toolbarResId50 = 2131231992;
    public static final int toolbarResId51 = 2131231993;
    public static final int toolbarResId52 = 2131231994;
    /**
     * 53 holds 2131231989, which falls between the values of 47 and 48.
     */
    public static final int toolbarResId53 = 2131231989;
}
