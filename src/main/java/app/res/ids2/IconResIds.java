/*
 * Holds drawable resource IDs as int fields in two unrelated groups: numbered fields with literal
 * values and named fields that copy entries of the generated Android R class. Nothing runs here
 * and no state changes; callers read a field wherever a drawable ID is needed. Because the groups
 * are separate, a rebuild that renumbers resources updates the named fields but leaves the literal
 * ones as written.
 */
package app.res.ids2;

public final class IconResIds {

    /**
     * Each numbered field is a compile-time constant, so Java copies its value into every class
     * that reads it, and a new value here reaches a caller only once that caller is recompiled as
     * well. Being constants, these fields can also serve as case labels in a switch, and all
     * thirty-nine values differ, so no two labels would clash.
     */
    public static final int icon1 = 2131231649;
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
    /**
     * Field numbers do not follow value order: icon2 is lower than icon1, and icon14 sits between
     * icon12 and icon13. Code must not treat iconN as a sorted or contiguous range, or step from
     * one field to the next by adding one.
     */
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

    // Named fields the callers use, each pointing at the resource of that name.
    public static final int BANNER_PLACEHOLDER = com.vivo.nfcbaseapp.R.drawable.banner_placeholder;
    /**
     * Each named field takes the value of the R.drawable entry it names, and the resource name is
     * not always the field name: cardPlaceholder reads card_placeholder, defaultCardIcon reads
     * default_card_icon and ICON_QR_CODE reads icon_qr_code. Search by the resource name when
     * tracing where a drawable comes from. Whether these fields work as switch labels depends on
     * R's fields being constants, which the literal group does not need.
     */
    public static final int BG_DEFAULT = com.vivo.nfcbaseapp.R.drawable.bg_default;
    public static final int BG_PAD = com.vivo.nfcbaseapp.R.drawable.bg_pad;
    public static final int ICON_QR_CODE = com.vivo.nfcbaseapp.R.drawable.icon_qr_code;
    public static final int ICON_QR_UNAVAILABLE = com.vivo.nfcbaseapp.R.drawable.icon_qr_unavailable;
    public static final int LOGO_PLACEHOLDER = com.vivo.nfcbaseapp.R.drawable.logo_placeholder;
    public static final int banner_background = com.vivo.nfcbaseapp.R.drawable.banner_background;
    public static final int campus_masked = com.vivo.nfcbaseapp.R.drawable.campus_masked;
    /**
     * campus_masked_shandong and campus_unmasked_shandong copy their own R entries, separate from
     * campus_masked and campus_unmasked, so replacing one image leaves its counterpart unchanged.
     */
    public static final int campus_masked_shandong = com.vivo.nfcbaseapp.R.drawable.campus_masked_shandong;
    public static final int campus_photo_default = com.vivo.nfcbaseapp.R.drawable.campus_photo_default;
    public static final int campus_unmasked = com.vivo.nfcbaseapp.R.drawable.campus_unmasked;
    public static final int campus_unmasked_shandong = com.vivo.nfcbaseapp.R.drawable.campus_unmasked_shandong;
    public static final int cardPlaceholder = com.vivo.nfcbaseapp.R.drawable.card_placeholder;
    public static final int card_image_placeholder = com.vivo.nfcbaseapp.R.drawable.card_image_placeholder;
    public static final int defaultBackgroundIcon = com.vivo.nfcbaseapp.R.drawable.default_background_icon;
    public static final int defaultCardIcon = com.vivo.nfcbaseapp.R.drawable.default_card_icon;
    public static final int defaultImage = com.vivo.nfcbaseapp.R.drawable.default_image;
    public static final int defaultSmallImage = com.vivo.nfcbaseapp.R.drawable.default_small_image;
    public static final int eid_card_default = com.vivo.nfcbaseapp.R.drawable.eid_card_default;
    public static final int entryIcon1 = com.vivo.nfcbaseapp.R.drawable.entry_icon1;
    public static final int entryIcon2 = com.vivo.nfcbaseapp.R.drawable.entry_icon2;
    public static final int entryIcon3 = com.vivo.nfcbaseapp.R.drawable.entry_icon3;
    public static final int entryIcon4 = com.vivo.nfcbaseapp.R.drawable.entry_icon4;
    public static final int entryIcon5 = com.vivo.nfcbaseapp.R.drawable.entry_icon5;
    public static final int entryIcon7 = com.vivo.nfcbaseapp.R.drawable.entry_icon7;
    public static final int ic_card_status_6 = com.vivo.nfcbaseapp.R.drawable.ic_card_status_6;
    public static final int ic_encrypted = com.vivo.nfcbaseapp.R.drawable.ic_encrypted;
    public static final int ic_expire_state_1 = com.vivo.nfcbaseapp.R.drawable.ic_expire_state_1;
    public static final int ic_expire_state_2 = com.vivo.nfcbaseapp.R.drawable.ic_expire_state_2;
    public static final int ic_guide_item = com.vivo.nfcbaseapp.R.drawable.ic_guide_item;
    public static final int ic_guide_item_new = com.vivo.nfcbaseapp.R.drawable.ic_guide_item_new;
    public static final int ic_masked = com.vivo.nfcbaseapp.R.drawable.ic_masked;
    public static final int ic_masked_alt = com.vivo.nfcbaseapp.R.drawable.ic_masked_alt;
    public static final int ic_nfc = com.vivo.nfcbaseapp.R.drawable.ic_nfc;
    public static final int ic_plain = com.vivo.nfcbaseapp.R.drawable.ic_plain;
    public static final int ic_plain_alt = com.vivo.nfcbaseapp.R.drawable.ic_plain_alt;
    public static final int iconFingerprint = com.vivo.nfcbaseapp.R.drawable.icon_fingerprint;
    public static final int iconWarning = com.vivo.nfcbaseapp.R.drawable.icon_warning;
    public static final int indicatorFocused = com.vivo.nfcbaseapp.R.drawable.indicator_focused;
    public static final int indicatorNormal = com.vivo.nfcbaseapp.R.drawable.indicator_normal;
    public static final int lockIcon = com.vivo.nfcbaseapp.R.drawable.lock_icon;
    public static final int notification_icon = com.vivo.nfcbaseapp.R.drawable.notification_icon;
    public static final int placeholderIcon = com.vivo.nfcbaseapp.R.drawable.placeholder_icon;
    public static final int tipIcon = com.vivo.nfcbaseapp.R.drawable.tip_icon;
    public static final int trailingIconNew = com.vivo.nfcbaseapp.R.drawable.trailing_icon_new;
    public static final int trailingIconOld = com.vivo.nfcbaseapp.R.drawable.trailing_icon_old;
}
