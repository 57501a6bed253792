/*
 * Holds string resource IDs, plus three raw-resource IDs, as int fields: four numbered literal
 * fields and named fields that copy entries of the generated R class. Nothing is read, formatted
 * or stored here; callers take a field and resolve it themselves. Only the named fields follow R
 * when the resource build assigns new IDs.
 */
package app.res.ids2;

public final class StringResIds {

    /**
     * These four literals are compile-time constants, inlined into every class that reads them, so
     * a new value reaches callers only after they are recompiled; they are distinct from one
     * another and may be used as switch labels.
     */
    public static final int string1 = 2131755032;
    public static final int string2 = 2131755048;
    public static final int string3 = 2131755049;
    public static final int string4 = 2131755059;

    // Named fields the callers use, each pointing at the resource of that name.
    public static final int dp_antenna_title = com.vivo.nfcbaseapp.R.string.dp_antenna_title;
    public static final int dp_balance_format = com.vivo.nfcbaseapp.R.string.dp_balance_format;
    /**
     * The numbers in dp_fail_9313, dp_fail_9401 and dp_fail_9402 belong only to the resource
     * names; each field holds its own resource ID, so the suffix cannot be derived from the field
     * value or used to compute it.
     */
    public static final int dp_fail_9313 = com.vivo.nfcbaseapp.R.string.dp_fail_9313;
    public static final int dp_fail_9401 = com.vivo.nfcbaseapp.R.string.dp_fail_9401;
    public static final int dp_fail_9402 = com.vivo.nfcbaseapp.R.string.dp_fail_9402;
    public static final int dp_fail_common = com.vivo.nfcbaseapp.R.string.dp_fail_common;
    public static final int dp_need_verify = com.vivo.nfcbaseapp.R.string.dp_need_verify;
    public static final int dp_pay_done = com.vivo.nfcbaseapp.R.string.dp_pay_done;
    public static final int dp_retry_remaining = com.vivo.nfcbaseapp.R.string.dp_retry_remaining;

    // Named resources used by the swipe screen.
    public static final int accessibility_card_deselected = com.vivo.nfcbaseapp.R.string.accessibility_card_deselected;
    public static final int accessibility_card_selected = com.vivo.nfcbaseapp.R.string.accessibility_card_selected;
    public static final int campus_dept_prefix = com.vivo.nfcbaseapp.R.string.campus_dept_prefix;
    public static final int campus_name_prefix = com.vivo.nfcbaseapp.R.string.campus_name_prefix;
    public static final int campus_number_prefix = com.vivo.nfcbaseapp.R.string.campus_number_prefix;
    public static final int cardName1a = com.vivo.nfcbaseapp.R.string.cardName1a;
    public static final int cardName1b = com.vivo.nfcbaseapp.R.string.cardName1b;
    public static final int cardName2 = com.vivo.nfcbaseapp.R.string.cardName2;
    public static final int cardName3 = com.vivo.nfcbaseapp.R.string.cardName3;
    public static final int cardName5 = com.vivo.nfcbaseapp.R.string.cardName5;
    public static final int cardName6 = com.vivo.nfcbaseapp.R.string.cardName6;
    public static final int cardName7 = com.vivo.nfcbaseapp.R.string.cardName7;
    public static final int common_more = com.vivo.nfcbaseapp.R.string.common_more;
    public static final int common_nfc_card_empty = com.vivo.nfcbaseapp.R.string.common_nfc_card_empty;
    public static final int common_nfc_loading = com.vivo.nfcbaseapp.R.string.common_nfc_loading;
    /**
     * default_json copies an R.raw entry, not R.string, and so do flingArrowView and
     * gestureDetector below. They identify raw resource files even though they sit among string
     * IDs, so code that treats every field in this class as a string ID has to leave these three
     * out.
     */
    public static final int default_json = com.vivo.nfcbaseapp.R.raw.default_json;
    /**
     * Subtitle fields exist for suffixes 1 to 5 and 7, the same set as the entryTitle fields below
     * and the entryIcon fields in IconResIds. A caller that picks an entry's title, subtitle and
     * icon by suffix relies on all three sets matching, so add or remove them together.
     */
    public static final int entrySubtitle1 = com.vivo.nfcbaseapp.R.string.entrySubtitle1;
    public static final int entrySubtitle2 = com.vivo.nfcbaseapp.R.string.entrySubtitle2;
    public static final int entrySubtitle3 = com.vivo.nfcbaseapp.R.string.entrySubtitle3;
    public static final int entrySubtitle4 = com.vivo.nfcbaseapp.R.string.entrySubtitle4;
    public static final int entrySubtitle5 = com.vivo.nfcbaseapp.R.string.entrySubtitle5;
    public static final int entrySubtitle7 = com.vivo.nfcbaseapp.R.string.entrySubtitle7;
    public static final int entryTitle1 = com.vivo.nfcbaseapp.R.string.entryTitle1;
    public static final int entryTitle2 = com.vivo.nfcbaseapp.R.string.entryTitle2;
    public static final int entryTitle3 = com.vivo.nfcbaseapp.R.string.entryTitle3;
    public static final int entryTitle4 = com.vivo.nfcbaseapp.R.string.entryTitle4;
    public static final int entryTitle5 = com.vivo.nfcbaseapp.R.string.entryTitle5;
    public static final int entryTitle7 = com.vivo.nfcbaseapp.R.string.entryTitle7;
    public static final int err_code = com.vivo.nfcbaseapp.R.string.err_code;
    public static final int flingArrowView = com.vivo.nfcbaseapp.R.raw.fling_arrow_view;
    public static final int gestureDetector = com.vivo.nfcbaseapp.R.raw.gesture_detector;
    public static final int guide_tts_welcome_use = com.vivo.nfcbaseapp.R.string.guide_tts_welcome_use;
    public static final int other_cards = com.vivo.nfcbaseapp.R.string.other_cards;
    public static final int refuse_support_device = com.vivo.nfcbaseapp.R.string.refuse_support_device;
    public static final int report_campus_card = com.vivo.nfcbaseapp.R.string.report_campus_card;
    public static final int setting_dialog_title = com.vivo.nfcbaseapp.R.string.setting_dialog_title;
    public static final int swipe_amount_format = com.vivo.nfcbaseapp.R.string.swipe_amount_format;
    public static final int swipe_balance_format = com.vivo.nfcbaseapp.R.string.swipe_balance_format;
    public static final int swipe_tips = com.vivo.nfcbaseapp.R.string.swipe_tips;
    public static final int tipSubtitle = com.vivo.nfcbaseapp.R.string.tipSubtitle;
    public static final int tipTitle = com.vivo.nfcbaseapp.R.string.tipTitle;
    public static final int trip_button_in = com.vivo.nfcbaseapp.R.string.trip_button_in;
    public static final int trip_title_arrive = com.vivo.nfcbaseapp.R.string.trip_title_arrive;
    public static final int trip_title_on = com.vivo.nfcbaseapp.R.string.trip_title_on;
}
