/*
 * Holds fifty-one fixed view id constants followed by aliases that forward to id entries of the R
 * class. Alias names fall into families: dialog parts (buttons, title, message, checkbox), refresh
 * header and footer, loading and error views, left, middle and right title slots, and date and
 * region wheels. The numbered literals are copied into callers at compile time and do not follow
 * later changes to R. The aliases are looked up through R and fail to compile if an entry there is
 * renamed.
 */
package app.resources.widgets;

public final class Ids {
    
    /**
     * No two of these fifty-one values repeat, so all can be case labels in one switch.
     * Declaration order is not value order: id1 is 2131362136 while id2 is 2131362116.
     */
    public static final int id1 = 2131362136;
    public static final int id2 = 2131362116;
    public static final int id3 = 2131362128;
    public static final int id4 = 2131362129;
    public static final int id5 = 2131362130;
    public static final int id6 = 2131362133;
    public static final int id7 = 2131362131;
    public static final int id8 = 2131362134;
    public static final int id9 = 2131362135;
    public static final int id10 = 2131362138;
    public static final int id11 = 2131362139;
    public static final int id12 = 2131362140;
    public static final int id13 = 2131362143;
    public static final int id14 = 2131362142;
    public static final int id15 = 2131362147;
    public static final int id16 = 2131362148;
    public static final int id17 = 2131362281;
    public static final int id18 = 2131362255;
    public static final int id19 = 2131362443;
    public static final int id20 = 2131362481;
    public static final int id21 = 2131362461;
    public static final int id22 = 2131362459;
    public static final int id23 = 2131362462;
    public static final int id24 = 2131362463;
    public static final int id25 = 2131362512;
    public static final int id26 = 2131362483;
    public static final int id27 = 2131362513;
    public static final int id28 = 2131362519;
    public static final int id29 = 2131362518;
    public static final int id30 = 2131362520;
    public static final int id31 = 2131362521;
    public static final int id32 = 2131362744;
    public static final int id33 = 2131362549;
    public static final int id34 = 2131362522;
    public static final int id35 = 2131362523;
    public static final int id36 = 2131362525;
    public static final int id37 = 2131362550;
    public static final int id38 = 2131362551;
    public static final int id39 = 2131362578;
    public static final int id40 = 2131362552;
    public static final int id41 = 2131362579;
    public static final int id42 = 2131362732;
    public static final int id43 = 2131362759;
    public static final int id44 = 2131362746;
    public static final int id45 = 2131362745;
    public static final int id46 = 2131362747;
    public static final int id47 = 2131362761;
    public static final int id48 = 2131362766;
    public static final int id49 = 2131362824;
    public static final int id50 = 2131362878;
    public static final int id51 = 2131362762;

    // Named fields the callers use, each pointing at the resource of that name.
    public static final int arrow_image = com.vivo.nfcbaseapp.R.id.arrow_image;
    public static final int buttonBar = com.vivo.nfcbaseapp.R.id.buttonBar;
    public static final int checkBox = com.vivo.nfcbaseapp.R.id.checkBox;
    /**
     * cityWheelView, provinceWheelView and regionWheelView each have their own id, so code can
     * find each wheel separately even when all three sit in one layout.
     */
    public static final int cityWheelView = com.vivo.nfcbaseapp.R.id.cityWheelView;
    public static final int customViewContainer = com.vivo.nfcbaseapp.R.id.customViewContainer;
    /**
     * day_wheel, month_wheel and year_wheel are distinct ids, so a date picker looks up each wheel
     * by its own id rather than by position.
     */
    public static final int day_wheel = com.vivo.nfcbaseapp.R.id.day_wheel;
    public static final int endIconView = com.vivo.nfcbaseapp.R.id.endIconView;
    public static final int footerIconView = com.vivo.nfcbaseapp.R.id.footerIconView;
    public static final int footerLayout = com.vivo.nfcbaseapp.R.id.footerLayout;
    public static final int footer_hint_text = com.vivo.nfcbaseapp.R.id.footer_hint_text;
    /**
     * footer_progress, header_progress, loading_progress, refresh_progress and
     * title_middle_progress are five separate ids. A lookup by one never returns a view declared
     * with another.
     */
    public static final int footer_progress = com.vivo.nfcbaseapp.R.id.footer_progress;
    public static final int header_progress = com.vivo.nfcbaseapp.R.id.header_progress;
    public static final int header_secondary_text = com.vivo.nfcbaseapp.R.id.header_secondary_text;
    public static final int hint_text = com.vivo.nfcbaseapp.R.id.hint_text;
    public static final int iconView = com.vivo.nfcbaseapp.R.id.iconView;
    public static final int indicatorLayoutId = com.vivo.nfcbaseapp.R.id.indicatorLayoutId;
    public static final int iv_loading_pic = com.vivo.nfcbaseapp.R.id.iv_loading_pic;
    public static final int iv_loading_title = com.vivo.nfcbaseapp.R.id.iv_loading_title;
    /**
     * leftButton and rightButton are separate from negativeButton, neutralButton and
     * positiveButton, so code that looks up one set does not match views tagged with the other.
     */
    public static final int leftButton = com.vivo.nfcbaseapp.R.id.leftButton;
    public static final int loadingAnimationView = com.vivo.nfcbaseapp.R.id.loadingAnimationView;
    public static final int loading_container = com.vivo.nfcbaseapp.R.id.loading_container;
    public static final int loading_error_container = com.vivo.nfcbaseapp.R.id.loading_error_container;
    public static final int loading_error_text = com.vivo.nfcbaseapp.R.id.loading_error_text;
    public static final int loading_progress = com.vivo.nfcbaseapp.R.id.loading_progress;
    public static final int loading_text = com.vivo.nfcbaseapp.R.id.loading_text;
    public static final int messageView = com.vivo.nfcbaseapp.R.id.messageView;
    public static final int month_wheel = com.vivo.nfcbaseapp.R.id.month_wheel;
    public static final int negativeButton = com.vivo.nfcbaseapp.R.id.negativeButton;
    public static final int neutralButton = com.vivo.nfcbaseapp.R.id.neutralButton;
    public static final int no_more_container = com.vivo.nfcbaseapp.R.id.no_more_container;
    public static final int no_more_text = com.vivo.nfcbaseapp.R.id.no_more_text;
    public static final int positiveButton = com.vivo.nfcbaseapp.R.id.positiveButton;
    public static final int provinceWheelView = com.vivo.nfcbaseapp.R.id.provinceWheelView;
    public static final int pullAnimationView = com.vivo.nfcbaseapp.R.id.pullAnimationView;
    public static final int refresh_progress = com.vivo.nfcbaseapp.R.id.refresh_progress;
    public static final int refresh_status_text = com.vivo.nfcbaseapp.R.id.refresh_status_text;
    public static final int regionWheelView = com.vivo.nfcbaseapp.R.id.regionWheelView;
    public static final int rightButton = com.vivo.nfcbaseapp.R.id.rightButton;
    public static final int secondTitle = com.vivo.nfcbaseapp.R.id.secondTitle;
    public static final int startIconView = com.vivo.nfcbaseapp.R.id.startIconView;
    public static final int subMessageView = com.vivo.nfcbaseapp.R.id.subMessageView;
    /**
     * title and titleView are separate entries; finding a view by one does not find a view
     * declared with the other.
     */
    public static final int title = com.vivo.nfcbaseapp.R.id.title;
    public static final int titleView = com.vivo.nfcbaseapp.R.id.titleView;
    /**
     * The left and right title slots each have layout, image and text ids, while the middle slot
     * has layout, progress and text but no image.
     */
    public static final int title_left_image = com.vivo.nfcbaseapp.R.id.title_left_image;
    public static final int title_left_layout = com.vivo.nfcbaseapp.R.id.title_left_layout;
    public static final int title_left_text = com.vivo.nfcbaseapp.R.id.title_left_text;
    public static final int title_middle_layout = com.vivo.nfcbaseapp.R.id.title_middle_layout;
    public static final int title_middle_progress = com.vivo.nfcbaseapp.R.id.title_middle_progress;
    public static final int title_middle_text = com.vivo.nfcbaseapp.R.id.title_middle_text;
    public static final int title_right_image = com.vivo.nfcbaseapp.R.id.title_right_image;
    public static final int title_right_layout = com.vivo.nfcbaseapp.R.id.title_right_layout;
    public static final int title_right_text = com.vivo.nfcbaseapp.R.id.title_right_text;
    public static final int tv_loading_tip = com.vivo.nfcbaseapp.R.id.tv_loading_tip;
    public static final int year_wheel = com.vivo.nfcbaseapp.R.id.year_wheel;
}
