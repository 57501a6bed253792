package app.res.ids2;

/**
 * Each constant is a compile-time int, so the compiler copies its value into every class that
 * reads it. Changing a value here has no effect on already-compiled callers until they are rebuilt
 * too.
 */
public final class IconResIds {

    public static final int icon1 = 2131231649;
    /**
     * Names follow declaration order, not numeric order: icon2 and icon3 are lower than icon1. Do
     * not assume a higher suffix means a higher value.
     */
    public static final int icon2 = 2131231411;
    public static final int icon3 = 2131231412;
    public static final int icon4 = 2131231439;
    public static final int icon5 = 2131231441;
    public static final int icon6 = 2131231605;
    public static final int icon7 = 2131231442;
    public static final int icon8 = 2131231647;
    public static final int icon9 = 2131231648;
    public static final int icon10 = 2131231650;
    public static final int icon11 = 2131231651;
    public static final int icon12 = 2131231672;
    public static final int icon13 = 2131231674;
    public static final int icon14 = 2131231673;
    public static final int icon15 = 2131231675;
    public static final int icon16 = 2131231680;
    public static final int icon17 = 2131231718;
    public static final int icon18 = 2131231681;
    public static final int icon19 = 2131231742;
    public static final int icon20 = 2131231747;
    public static final int icon21 = 2131231744;
    public static final int icon22 = 2131231743;
    public static final int icon23 = 2131231745;
    public static final int icon24 = 2131231746;
    public static final int icon25 = 2131231753;
    public static final int icon26 = 2131231752;
    public static final int icon27 = 2131231824;
    public static final int icon28 = 2131231919;
    public static final int icon29 = 2131231902;
    public static final int icon30 = 2131232105;
    public static final int icon31 = 2131232149;
    public static final int icon32 = 2131232170;
    public static final int icon33 = 2131232151;
    public static final int icon34 = 2131232159;
    public static final int icon35 = 2131232162;
    public static final int icon36 = 2131232171;
    public static final int icon37 = 2131232180;
    public static final int icon38 = 2131232348;
    public static final int icon39 = 2131232181;

    // part swipe (service, receivers, workers)
    public static final int notification_icon = com.vivo.nfcbaseapp.R.drawable.notification_icon;
}
