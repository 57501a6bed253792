package com.torviria.widget.blank;

/**
 * Resource ids kept as plain int constants; the numeric order of the names does not follow the
 * order of the ids.
 */
public final class DimenRes {
    public static final int blankDimen1 = 2131165983;
    public static final int blankDimen10 = 2131165984;
    public static final int blankDimen11 = 2131165985;
    public static final int blankDimen12 = 2131165996;
    public static final int blankDimen13 = 2131165998;
    public static final int blankDimen14 = 2131165997;
    public static final int blankDimen15 = 2131165999;
    public static final int blankDimen16 = 2131166000;
    public static final int blankDimen17 = 2131166006;
    public static final int blankDimen18 = 2131166001;
    public static final int blankDimen19 = 2131166009;
    public static final int blankDimen2 = 2131165971;
    public static final int blankDimen20 = 2131166014;
    public static final int blankDimen21 = 2131166011;
    public static final int blankDimen22 = 2131166010;
    public static final int blankDimen23 = 2131166012;
    public static final int blankDimen24 = 2131166013;
    public static final int blankDimen25 = 2131166017;
    public static final int blankDimen26 = 2131166015;
    public static final int blankDimen27 = 2131166018;
    public static final int blankDimen28 = 2131166452;
    public static final int blankDimen29 = 2131166451;
    public static final int blankDimen3 = 2131165974;
    public static final int blankDimen30 = 2131166453;
    public static final int blankDimen31 = 2131166454;
    public static final int blankDimen32 = 2131166458;
    public static final int blankDimen33 = 2131166455;
    public static final int blankDimen34 = 2131166456;
    public static final int blankDimen35 = 2131166457;
    public static final int blankDimen36 = 2131166459;
    public static final int blankDimen37 = 2131166460;
    public static final int blankDimen38 = 2131166462;
    public static final int blankDimen39 = 2131166461;
    public static final int blankDimen4 = 2131165975;
    public static final int blankDimen40 = 2131166463;
    public static final int blankDimen5 = 2131165976;
    public static final int blankDimen6 = 2131165979;
    public static final int blankDimen7 = 2131165977;
    public static final int blankDimen8 = 2131165981;
    public static final int blankDimen9 = 2131165982;
}
