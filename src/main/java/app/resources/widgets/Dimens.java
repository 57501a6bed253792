package app.resources.widgets;

/**
 * Dimension resource ids used by widgets. Consecutive names need not have ascending values, for
 * example dimen17 is larger than dimen18.
 */
public final class Dimens {
    
    public static final int dimen1 = 2131165427;
    public static final int dimen2 = 2131165356;
    public static final int dimen3 = 2131165370;
    public static final int dimen4 = 2131165371;
    public static final int dimen5 = 2131165394;
    public static final int dimen6 = 2131165422;
    public static final int dimen7 = 2131165418;
    public static final int dimen8 = 2131165423;
    public static final int dimen9 = 2131165424;
    public static final int dimen10 = 2131165441;
    public static final int dimen11 = 2131165446;
    public static final int dimen12 = 2131165466;
    public static final int dimen13 = 2131165485;
    public static final int dimen14 = 2131165482;
    public static final int dimen15 = 2131165486;
    public static final int dimen16 = 2131165487;
    public static final int dimen17 = 2131165566;
    public static final int dimen18 = 2131165488;
    public static final int dimen19 = 2131165568;
    public static final int dimen20 = 2131165575;
    public static final int dimen21 = 2131165572;
}
