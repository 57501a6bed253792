/*
 * Holds three fixed int resource ids for an icon, description and title.
 */
package app.card.init;

public final class ResIdsMain {

    public static final int iconRes = 2131820968;
    public static final int descRes = 2131820969;
    public static final int titleRes = 2131821018;
}
