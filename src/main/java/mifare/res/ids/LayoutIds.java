/*
 * Layout ids: layoutId01 to layoutId12 are literal integers assigned in a static block, and six
 * named fields copy layout constants from another package.
 */
package mifare.res.ids;

public final class LayoutIds {
    public static final int layoutId01;
    public static final int layoutId02;
    public static final int layoutId03;
    public static final int layoutId04;
    public static final int layoutId05;
    public static final int layoutId06;
    public static final int layoutId07;
    public static final int layoutId08;
    public static final int layoutId09;
    public static final int layoutId10;
    public static final int layoutId11;
    public static final int layoutId12;

    static {
        layoutId01 = 0x7f0d00f9;
        layoutId02 = 0x7f0d0023;
        layoutId03 = 0x7f0d005c;
        layoutId04 = 0x7f0d005d;
        layoutId05 = 0x7f0d005e;
        layoutId06 = 0x7f0d0091;
        layoutId07 = 0x7f0d0090;
        layoutId08 = 0x7f0d00a5;
        layoutId09 = 0x7f0d00f8;
        layoutId10 = 0x7f0d012b;
        layoutId11 = 0x7f0d012c;
        layoutId12 = 0x7f0d0136;
    }

    /**
     * nfcMenuItem and pagerGridItem are camel-case names for constants whose source names are
     * snake case, so a search for one spelling will not find the other.
     */
    public static final int receive_share_wifi_notice = com.vivo.nfcbaseapp.R.layout.receive_share_wifi_notice;
    public static final int nfcMenuItem = com.vivo.nfcbaseapp.R.layout.nfc_menu_item;
    public static final int nfc_help_layout = com.vivo.nfcbaseapp.R.layout.nfc_help_layout;
    public static final int wallet_vivo_first_open_nfc_dialog_activity = com.vivo.nfcbaseapp.R.layout.wallet_vivo_first_open_nfc_dialog_activity;
    public static final int wallet_vivo_first_open_nfc_dialog_activity_origin = com.vivo.nfcbaseapp.R.layout.wallet_vivo_first_open_nfc_dialog_activity_origin;
    public static final int pagerGridItem = com.vivo.nfcbaseapp.R.layout.pager_grid_item;
}
