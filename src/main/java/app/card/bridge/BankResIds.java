/*
 * Holds two fixed int resource ids, for a banner icon and layout.
 */
package app.card.bridge;

public final class BankResIds {

    public static final int bannerIconRes = 2131820659;
    public static final int bannerLayoutRes = 2131820663;

}
