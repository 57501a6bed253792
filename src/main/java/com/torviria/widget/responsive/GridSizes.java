package com.torviria.widget.responsive;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The grid sizes of the responsive layout: columns and margins (dp) of the small, medium and large
 * grid, and the grid a window of a given width uses.
 */
public final class GridSizes {
    /** Gutter between columns, in dp. */
    public static final int GUTTER = 8;
    /** Margin of the cards' grid, in dp. */
    public static final int CARD_MARGIN = 12;

    /** Windows narrower than 600 dp (and freeform windows): 4 columns. */
    public static final class SmallSize {
        public static final int columnCount = 4;
        public static final int margin = 24;
        public static final int maxWidth = 600;
    }

    /** Windows from 600 dp to 840 dp: 8 columns. */
    public static final class MediumSize {
        public static final int columnCount = 8;
        public static final int margin = 32;
        public static final int maxWidth = 840;
    }

    /** Windows of 840 dp and wider: 12 columns. */
    public static final class LargeSize {
        public static final int columnCount = 12;
        public static final int margin = 40;
    }

    private static final GridSizes INSTANCE = new GridSizes();

    private GridSizes() {
    }

    public static GridSizes getInstance() {
        return INSTANCE;
    }

    /** The screen's current density in dpi. */
    public static int getDensityDpi() {
        // Read from the system resources, so it reflects the display as a whole, not any per-app
        // configuration.
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    /** The device's default (stable) density in dpi, before any display-size change. */
    public static double getDefaultDpi() {
        // DENSITY_DEVICE_STABLE needs API 24. The int is widened to double.
        return DisplayMetrics.DENSITY_DEVICE_STABLE;
    }

    /**
     * The grid of a window: layout 2 (small), 4 (medium) or 8 (large) by its width; a freeform
     * window always uses the small grid.
     *
     * @param windowWidth the window width in px
     * @param freeform    whether the window is a freeform window
     */
    public GridLayoutCalculator getGridSystem(int windowWidth, boolean freeform) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Converts to dp and rounds. For example, 1080 px at density 2.625 gives 411 dp, the small
        // grid. A density of 0 or less treats the pixels as dp.
        int widthDp = density > 0 ? Math.round(windowWidth / density) : windowWidth;
        // The upper bounds are exclusive: exactly 600 dp gets the medium grid and exactly 840 dp
        // the large grid.
        if (freeform || widthDp < SmallSize.maxWidth) {
            return new GridLayoutCalculator(windowWidth, 2, widthDp, SmallSize.columnCount, GUTTER, SmallSize.margin, CARD_MARGIN);
        }
        if (widthDp < MediumSize.maxWidth) {
            return new GridLayoutCalculator(windowWidth, 4, widthDp, MediumSize.columnCount, GUTTER, MediumSize.margin, CARD_MARGIN);
        }
        return new GridLayoutCalculator(windowWidth, 8, widthDp, LargeSize.columnCount, GUTTER, LargeSize.margin, CARD_MARGIN);
    }
}
