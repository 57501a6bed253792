package app.res.ids2;

/**
 * These constants follow the same rules: javac inlines them into callers, each name must keep
 * matching its value, and no two may share a value, since duplicates could not both appear as case
 * labels in one switch. Their order is unsorted and has no meaning.
 */
public final class DimenIds {
        public static final int res2131165475 = 2131165475;
        public static final int res2131165416 = 2131165416;
        public static final int res2131165423 = 2131165423;
        public static final int res2131165431 = 2131165431;
        public static final int res2131165440 = 2131165440;
        public static final int res2131165455 = 2131165455;
        public static final int res2131165446 = 2131165446;
        public static final int res2131165460 = 2131165460;
        public static final int res2131165469 = 2131165469;
        public static final int res2131165477 = 2131165477;
        public static final int res2131165883 = 2131165883;
        public static final int res2131165884 = 2131165884;
        public static final int res2131166929 = 2131166929;
        public static final int res2131166928 = 2131166928;
        public static final int res2131166933 = 2131166933;
        public static final int res2131166941 = 2131166941;
        public static final int res2131167003 = 2131167003;
        public static final int res2131166957 = 2131166957;
        public static final int res2131167004 = 2131167004;
        public static final int res2131167071 = 2131167071;
        public static final int res2131167044 = 2131167044;
        public static final int res2131167025 = 2131167025;
        public static final int res2131167064 = 2131167064;
        public static final int res2131167065 = 2131167065;
        public static final int res2131167102 = 2131167102;
        public static final int res2131167073 = 2131167073;
        public static final int res2131167106 = 2131167106;
        public static final int res2131167120 = 2131167120;
        public static final int res2131167107 = 2131167107;
        public static final int res2131167133 = 2131167133;
        public static final int res2131167138 = 2131167138;
        public static final int res2131167228 = 2131167228;
        public static final int res2131167178 = 2131167178;
        public static final int res2131167145 = 2131167145;
        public static final int res2131167153 = 2131167153;
        public static final int res2131167155 = 2131167155;
        public static final int res2131167212 = 2131167212;
        public static final int res2131167215 = 2131167215;
        public static final int res2131167220 = 2131167220;
        public static final int res2131167216 = 2131167216;
        public static final int res2131167221 = 2131167221;
        public static final int res2131167227 = 2131167227;
        public static final int res2131167232 = 2131167232;
        public static final int res2131167230 = 2131167230;
        public static final int res2131167229 = 2131167229;
        public static final int res2131167231 = 2131167231;
        public static final int res2131167233 = 2131167233;
        public static final int res2131167242 = 2131167242;
        public static final int res2131167247 = 2131167247;
        public static final int res2131167271 = 2131167271;
        public static final int res2131167276 = 2131167276;
        public static final int res2131167277 = 2131167277;
        public static final int res2131167234 = 2131167234;

    // Named resources used by the swipe screen (part swipe, main screen).
    public static final int CARD_BAG_BOTTOM_GAP = com.vivo.nfcbaseapp.R.dimen.CARD_BAG_BOTTOM_GAP;
    public static final int CARD_BAG_BOTTOM_HEIGHT = com.vivo.nfcbaseapp.R.dimen.CARD_BAG_BOTTOM_HEIGHT;
    public static final int CARD_EXIT_OFFSET = com.vivo.nfcbaseapp.R.dimen.CARD_EXIT_OFFSET;
    public static final int DIMEN_CARD_WIDTH_THRESHOLD = com.vivo.nfcbaseapp.R.dimen.DIMEN_CARD_WIDTH_THRESHOLD;
    public static final int DIMEN_QR_OFFSET_LEFT = com.vivo.nfcbaseapp.R.dimen.DIMEN_QR_OFFSET_LEFT;
    public static final int DIMEN_QR_OFFSET_RIGHT = com.vivo.nfcbaseapp.R.dimen.DIMEN_QR_OFFSET_RIGHT;
    public static final int DIMEN_QR_TOP_MARGIN = com.vivo.nfcbaseapp.R.dimen.DIMEN_QR_TOP_MARGIN;
    public static final int DP_12 = com.vivo.nfcbaseapp.R.dimen.DP_12;
    public static final int DP_14 = com.vivo.nfcbaseapp.R.dimen.DP_14;
    public static final int DP_16 = com.vivo.nfcbaseapp.R.dimen.DP_16;
    public static final int amount_margin = com.vivo.nfcbaseapp.R.dimen.amount_margin;
    public static final int antennaTitleTopMarginId = com.vivo.nfcbaseapp.R.dimen.antennaTitleTopMarginId;
    public static final int antennaTopMarginId = com.vivo.nfcbaseapp.R.dimen.antennaTopMarginId;
    public static final int antennaTopMarginSmallId = com.vivo.nfcbaseapp.R.dimen.antennaTopMarginSmallId;
    public static final int antenna_icon_padding = com.vivo.nfcbaseapp.R.dimen.antenna_icon_padding;
    public static final int arrowAlphaRange = com.vivo.nfcbaseapp.R.dimen.arrowAlphaRange;
    public static final int bottom_banner_height = com.vivo.nfcbaseapp.R.dimen.bottom_banner_height;
    public static final int cardGap = com.vivo.nfcbaseapp.R.dimen.cardGap;
    public static final int cardImageHeightId = com.vivo.nfcbaseapp.R.dimen.cardImageHeightId;
    public static final int cardImageWidthId = com.vivo.nfcbaseapp.R.dimen.cardImageWidthId;
    public static final int cardSideMarginId = com.vivo.nfcbaseapp.R.dimen.cardSideMarginId;
    public static final int card_bottom_margin = com.vivo.nfcbaseapp.R.dimen.card_bottom_margin;
    public static final int card_height = com.vivo.nfcbaseapp.R.dimen.card_height;
    public static final int card_horizontal_margin = com.vivo.nfcbaseapp.R.dimen.card_horizontal_margin;
    public static final int card_image_unselected_height = com.vivo.nfcbaseapp.R.dimen.card_image_unselected_height;
    public static final int card_info_overlap = com.vivo.nfcbaseapp.R.dimen.card_info_overlap;
    public static final int card_layout_height = com.vivo.nfcbaseapp.R.dimen.card_layout_height;
    public static final int card_layout_width = com.vivo.nfcbaseapp.R.dimen.card_layout_width;
    public static final int card_overlap_offset = com.vivo.nfcbaseapp.R.dimen.card_overlap_offset;
    public static final int card_recycler_item_gap = com.vivo.nfcbaseapp.R.dimen.card_recycler_item_gap;
    public static final int card_width = com.vivo.nfcbaseapp.R.dimen.card_width;
    public static final int cornerRadius = com.vivo.nfcbaseapp.R.dimen.cornerRadius;
    public static final int defaultImageHeight = com.vivo.nfcbaseapp.R.dimen.defaultImageHeight;
    public static final int defaultImageWidth = com.vivo.nfcbaseapp.R.dimen.defaultImageWidth;
    public static final int defaultSmallImageSize = com.vivo.nfcbaseapp.R.dimen.defaultSmallImageSize;
    public static final int expand_card_top = com.vivo.nfcbaseapp.R.dimen.expand_card_top;
    public static final int fling_layout_margin_bottom = com.vivo.nfcbaseapp.R.dimen.fling_layout_margin_bottom;
    public static final int hint_corner_radius = com.vivo.nfcbaseapp.R.dimen.hint_corner_radius;
    public static final int hint_top_left_radius = com.vivo.nfcbaseapp.R.dimen.hint_top_left_radius;
    public static final int multi_window_min_width = com.vivo.nfcbaseapp.R.dimen.multi_window_min_width;
    public static final int page_padding = com.vivo.nfcbaseapp.R.dimen.page_padding;
    public static final int rotateStart = com.vivo.nfcbaseapp.R.dimen.rotateStart;
    public static final int splitMinWidthId = com.vivo.nfcbaseapp.R.dimen.splitMinWidthId;
    public static final int split_screen_width_threshold = com.vivo.nfcbaseapp.R.dimen.split_screen_width_threshold;
    public static final int topOffset = com.vivo.nfcbaseapp.R.dimen.topOffset;
}
