/*
 * Holds layout resource IDs as int fields: numbered fields with literal values, then named fields
 * in two groups that copy entries of the generated R class. There is no logic or shared state;
 * callers read a field wherever a layout ID is needed. The literal and copied groups are
 * unrelated, so a resource build that assigns new IDs changes only the copied ones.
 */
package app.res.ids2;

public final class LayoutResIds {

    /**
     * Numbered fields are compile-time constants that Java inlines into each class reading them,
     * so a changed value takes effect in a caller only after that caller is recompiled. All
     * forty-two values differ, so they can be used together as switch case labels or map keys
     * without collisions.
     */
    public static final int layout1 = 2131558510;
    /**
     * Field numbers do not follow value order: layout1 is larger than layout2 through layout9, and
     * layout29 is smaller than layout28. Nothing here makes the fields a sorted or gap-free range,
     * so callers must name each one rather than compute it from another.
     */
    public static final int layout2 = 2131558431;
    public static final int layout3 = 2131558434;
    public static final int layout4 = 2131558440;
    public static final int layout5 = 2131558441;
    public static final int layout6 = 2131558443;
    public static final int layout7 = 2131558442;
    public static final int layout8 = 2131558444;
    public static final int layout9 = 2131558509;
    public static final int layout10 = 2131558515;
    public static final int layout11 = 2131558517;
    public static final int layout12 = 2131558520;
    public static final int layout13 = 2131558522;
    public static final int layout14 = 2131558521;
    public static final int layout15 = 2131558531;
    public static final int layout16 = 2131558532;
    public static final int layout17 = 2131558534;
    public static final int layout18 = 2131558533;
    public static final int layout19 = 2131558535;
    public static final int layout20 = 2131558540;
    public static final int layout21 = 2131558537;
    public static final int layout22 = 2131558536;
    public static final int layout23 = 2131558538;
    public static final int layout24 = 2131558539;
    public static final int layout25 = 2131558542;
    public static final int layout26 = 2131558541;
    public static final int layout27 = 2131558543;
    public static final int layout28 = 2131558659;
    public static final int layout29 = 2131558636;
    public static final int layout30 = 2131558660;
    public static final int layout31 = 2131558667;
    public static final int layout32 = 2131558702;
    public static final int layout33 = 2131558673;
    public static final int layout34 = 2131558668;
    public static final int layout35 = 2131558669;
    public static final int layout36 = 2131558671;
    public static final int layout37 = 2131558677;
    public static final int layout38 = 2131558686;
    public static final int layout39 = 2131558689;
    public static final int layout40 = 2131558687;
    public static final int layout41 = 2131558690;
    public static final int layout42 = 2131558691;

    // Named fields the callers use, each pointing at the resource of that name.
    public static final int CHOOSE_CARD_LAYOUT = com.vivo.nfcbaseapp.R.layout.choose_card_layout;
    public static final int LAYOUT_SWING_EXTRA = com.vivo.nfcbaseapp.R.layout.layout_swing_extra;
    public static final int SWIPE_CARD_LAYOUT = com.vivo.nfcbaseapp.R.layout.swipe_card_layout;
    public static final int activity_auto_swing_setting = com.vivo.nfcbaseapp.R.layout.activity_auto_swing_setting;
    public static final int activity_flip_swipe = com.vivo.nfcbaseapp.R.layout.activity_flip_swipe;
    public static final int activity_no_card = com.vivo.nfcbaseapp.R.layout.activity_no_card;
    public static final int activity_scanned_result = com.vivo.nfcbaseapp.R.layout.activity_scanned_result;
    public static final int activity_select_type = com.vivo.nfcbaseapp.R.layout.activity_select_type;
    public static final int activity_swing_data = com.vivo.nfcbaseapp.R.layout.activity_swing_data;
    public static final int activity_swipe_verify = com.vivo.nfcbaseapp.R.layout.activity_swipe_verify;
    public static final int auto_card_view = com.vivo.nfcbaseapp.R.layout.auto_card_view;
    /**
     * Named fields mix upper case, camel case and snake case, while each reads the snake-case
     * R.layout name: bankCardLayout reads bank_card_layout, CHOOSE_CARD_LAYOUT reads
     * choose_card_layout and dayLayoutId reads day_layout_id. Renaming a field leaves the resource
     * alone, while renaming the resource requires editing the right-hand side here.
     */
    public static final int bankCardLayout = com.vivo.nfcbaseapp.R.layout.bank_card_layout;
    public static final int busCardLayout = com.vivo.nfcbaseapp.R.layout.bus_card_layout;
    public static final int campusCardLayout = com.vivo.nfcbaseapp.R.layout.campus_card_layout;
    public static final int cardNameLayout = com.vivo.nfcbaseapp.R.layout.card_name_layout;
    /**
     * dayLayoutId and nightLayoutId copy two separately named R.layout entries, so which one is
     * used depends on the field a caller reads; nothing in this class picks one by theme.
     */
    public static final int dayLayoutId = com.vivo.nfcbaseapp.R.layout.day_layout_id;
    public static final int defaultLayoutId = com.vivo.nfcbaseapp.R.layout.default_layout_id;
    public static final int double_click_guide_item = com.vivo.nfcbaseapp.R.layout.double_click_guide_item;
    public static final int errorDialog = com.vivo.nfcbaseapp.R.layout.error_dialog;
    public static final int expandedPagerLayout = com.vivo.nfcbaseapp.R.layout.expanded_pager_layout;
    public static final int fingerCodeLayoutId = com.vivo.nfcbaseapp.R.layout.finger_code_layout_id;
    public static final int fingerSwipeLayoutId = com.vivo.nfcbaseapp.R.layout.finger_swipe_layout_id;
    public static final int fragment_choose = com.vivo.nfcbaseapp.R.layout.fragment_choose;
    public static final int fragment_default_card_list = com.vivo.nfcbaseapp.R.layout.fragment_default_card_list;
    public static final int help_popup = com.vivo.nfcbaseapp.R.layout.help_popup;
    public static final int mifareCardLayout = com.vivo.nfcbaseapp.R.layout.mifare_card_layout;
    public static final int nightLayoutId = com.vivo.nfcbaseapp.R.layout.night_layout_id;
    public static final int pagerLayout = com.vivo.nfcbaseapp.R.layout.pager_layout;
    public static final int payCodeFailure = com.vivo.nfcbaseapp.R.layout.pay_code_failure;
    public static final int payCodeSuccess = com.vivo.nfcbaseapp.R.layout.pay_code_success;
    public static final int resultDialog = com.vivo.nfcbaseapp.R.layout.result_dialog;
    public static final int serviceEntryLayout = com.vivo.nfcbaseapp.R.layout.service_entry_layout;
    public static final int swipeModeSetting = com.vivo.nfcbaseapp.R.layout.swipe_mode_setting;
    public static final int switch_card_sheet = com.vivo.nfcbaseapp.R.layout.switch_card_sheet;

    // Named resources used by the swipe screen.
    public static final int activity_swipe = com.vivo.nfcbaseapp.R.layout.activity_swipe;
    /**
     * card_bag_setting_item and shortcut_setting_item copy two distinct R.layout entries, so
     * editing the layout behind one leaves the other as it is.
     */
    public static final int card_bag_setting_item = com.vivo.nfcbaseapp.R.layout.card_bag_setting_item;
    public static final int shortcut_setting_item = com.vivo.nfcbaseapp.R.layout.shortcut_setting_item;
}
