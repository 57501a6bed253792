/*
 * Drawable ids in two groups: drawableId01 to drawableId22 are literal integers assigned in the
 * static block, and the named fields after it copy another package's drawable constants. Because
 * the literals are set in a static initializer rather than at declaration, they are not
 * compile-time constants, so callers read them at run time instead of inlining them when they
 * compile.
 */
package mifare.res.ids;

public final class DrawableIds {
    public static final int drawableId01;
    public static final int drawableId02;
    public static final int drawableId03;
    public static final int drawableId04;
    public static final int drawableId05;
    public static final int drawableId06;
    public static final int drawableId07;
    public static final int drawableId08;
    public static final int drawableId09;
    public static final int drawableId10;
    public static final int drawableId11;
    public static final int drawableId12;
    public static final int drawableId13;
    public static final int drawableId14;
    public static final int drawableId15;
    public static final int drawableId16;
    public static final int drawableId17;
    public static final int drawableId18;
    public static final int drawableId19;
    public static final int drawableId20;
    public static final int drawableId21;
    public static final int drawableId22;

    static {
        drawableId01 = 0x7f080445;
        drawableId02 = 0x7f08037c;
        drawableId03 = 0x7f08038a;
        drawableId04 = 0x7f0803f7;
        drawableId05 = 0x7f08040c;
        drawableId06 = 0x7f080442;
        drawableId07 = 0x7f08042d;
        drawableId08 = 0x7f080443;
        drawableId09 = 0x7f080444;
        drawableId10 = 0x7f080446;
        drawableId11 = 0x7f080448;
        drawableId12 = 0x7f080449;
        drawableId13 = 0x7f08044b;
        drawableId14 = 0x7f08044a;
        drawableId15 = 0x7f08044c;
        drawableId16 = 0x7f08044d;
        drawableId17 = 0x7f08044f;
        drawableId18 = 0x7f08044e;
        drawableId19 = 0x7f080556;
        drawableId20 = 0x7f080558;
        drawableId21 = 0x7f080557;
        drawableId22 = 0x7f08065f;
    }
    /**
     * These copied values track that package's build, while the literals above stay fixed unless
     * edited by hand.
     */
    public static final int share_disclaimer_drawable = com.vivo.nfcbaseapp.R.drawable.share_disclaimer_drawable;
    public static final int help_image_one = com.vivo.nfcbaseapp.R.drawable.help_image_one;
    public static final int help_image_two = com.vivo.nfcbaseapp.R.drawable.help_image_two;
    public static final int help_image_three = com.vivo.nfcbaseapp.R.drawable.help_image_three;
    public static final int help_image_four = com.vivo.nfcbaseapp.R.drawable.help_image_four;
    public static final int help_image_five = com.vivo.nfcbaseapp.R.drawable.help_image_five;
    /**
     * Each of the five help images has a plain and a _zh variant; this class exposes both sets and
     * chooses between neither.
     */
    public static final int help_image_one_zh = com.vivo.nfcbaseapp.R.drawable.help_image_one_zh;
    public static final int help_image_two_zh = com.vivo.nfcbaseapp.R.drawable.help_image_two_zh;
    public static final int help_image_three_zh = com.vivo.nfcbaseapp.R.drawable.help_image_three_zh;
    public static final int help_image_four_zh = com.vivo.nfcbaseapp.R.drawable.help_image_four_zh;
    public static final int help_image_five_zh = com.vivo.nfcbaseapp.R.drawable.help_image_five_zh;
    public static final int help_image_card = com.vivo.nfcbaseapp.R.drawable.help_image_card;
    public static final int help_image_card_no_nfc = com.vivo.nfcbaseapp.R.drawable.help_image_card_no_nfc;
    public static final int shape_round_button_10 = com.vivo.nfcbaseapp.R.drawable.shape_round_button_10;
}
