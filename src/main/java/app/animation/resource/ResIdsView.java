package app.animation.resource;

/**
 * Holds view identifier constants. The last field copies its identifier from a generated R class
 * instead of using a literal.
 */
public final class ResIdsView {
    /**
     * These literals must match the identifiers the resource build assigns, or view lookups will
     * return the wrong view or none.
     */
    public static final int VIEW_01 = 2131362663;
    public static final int VIEW_02 = 2131362651;
    public static final int VIEW_03 = 2131362655;
    public static final int VIEW_04 = 2131362656;
    public static final int VIEW_05 = 2131362657;
    public static final int VIEW_06 = 2131362660;
    public static final int VIEW_07 = 2131362658;
    public static final int VIEW_08 = 2131362661;
    public static final int VIEW_09 = 2131362662;
    public static final int VIEW_10 = 2131363023;
    public static final int VIEW_11 = 2131363024;
    public static final int VIEW_12 = 2131363027;
    public static final int VIEW_13 = 2131363029;
    public static final int VIEW_14 = 2131363028;

    /** Named field the callers use: the view tag key marking a view whose blur material is cleared. */
    public static final int mk_blur_material_flag = com.vivo.nfcbaseapp.R.id.mk_blur_material_flag;
}
