/*
 * Holds twenty-one fixed dimension constants followed by aliases to dimen entries of the R class,
 * with names covering loading views, wheel pickers and strokes. The numbered fields are
 * compile-time constants inlined into callers. The aliases resolve through R, so a rename there
 * shows up as a compile error here and not at run time.
 */
package app.resources.widgets;

public final class Dimens {
    
    /**
     * No two numbered fields share a value, and they follow declaration order rather than value
     * order: dimen1 is 2131165427 while dimen2 is 2131165356.
     */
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

    // Named fields the callers use, each pointing at the resource of that name.
    public static final int common_arc_stroke_width = com.vivo.nfcbaseapp.R.dimen.common_arc_stroke_width;
    public static final int common_check_mark_stroke_width = com.vivo.nfcbaseapp.R.dimen.common_check_mark_stroke_width;
    public static final int common_fill_stroke_width = com.vivo.nfcbaseapp.R.dimen.common_fill_stroke_width;
    public static final int common_loading_circle_size = com.vivo.nfcbaseapp.R.dimen.common_loading_circle_size;
    public static final int common_loading_circle_width = com.vivo.nfcbaseapp.R.dimen.common_loading_circle_width;
    public static final int cornerRadius = com.vivo.nfcbaseapp.R.dimen.cornerRadius;
    public static final int loadingSize = com.vivo.nfcbaseapp.R.dimen.loadingSize;
    public static final int loading_anim_margin_top = com.vivo.nfcbaseapp.R.dimen.loading_anim_margin_top;
    public static final int loading_button_height = com.vivo.nfcbaseapp.R.dimen.loading_button_height;
    public static final int loading_button_margin_top = com.vivo.nfcbaseapp.R.dimen.loading_button_margin_top;
    public static final int loading_button_text_size = com.vivo.nfcbaseapp.R.dimen.loading_button_text_size;
    public static final int loading_button_width = com.vivo.nfcbaseapp.R.dimen.loading_button_width;
    /**
     * loading_reload_button_height and loading_button_height point at separate R entries, so
     * changing one height leaves the other as it was.
     */
    public static final int loading_reload_button_height = com.vivo.nfcbaseapp.R.dimen.loading_reload_button_height;
    public static final int loading_text_margin_horizontal = com.vivo.nfcbaseapp.R.dimen.loading_text_margin_horizontal;
    public static final int loading_text_margin_top = com.vivo.nfcbaseapp.R.dimen.loading_text_margin_top;
    public static final int loading_title_line_spacing = com.vivo.nfcbaseapp.R.dimen.loading_title_line_spacing;
    public static final int loading_title_text_size = com.vivo.nfcbaseapp.R.dimen.loading_title_text_size;
    /**
     * wheelItemHeight and wheel_picker_item_height are two separate R entries. A size change made
     * to one does not reach code that reads the other.
     */
    public static final int wheelItemHeight = com.vivo.nfcbaseapp.R.dimen.wheelItemHeight;
    /**
     * The far, scrolling and selected wheel text sizes are three independent entries, so each can
     * differ from the others.
     */
    public static final int wheelPickerFarTextSize = com.vivo.nfcbaseapp.R.dimen.wheelPickerFarTextSize;
    public static final int wheelPickerScrollItemTextSize = com.vivo.nfcbaseapp.R.dimen.wheelPickerScrollItemTextSize;
    public static final int wheelPickerSelectedItemTextSize = com.vivo.nfcbaseapp.R.dimen.wheelPickerSelectedItemTextSize;
    public static final int wheel_picker_item_height = com.vivo.nfcbaseapp.R.dimen.wheel_picker_item_height;
    public static final int wheel_picker_text_padding_left = com.vivo.nfcbaseapp.R.dimen.wheel_picker_text_padding_left;
}
