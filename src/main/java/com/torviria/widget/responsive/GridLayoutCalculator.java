/*
 * Computes the pixel width of one column when sum equal columns fill a window, after taking off a
 * margin on each side and sum - 1 gaps. margins, cardMargins and space are dp values, turned into
 * pixels by DensityUtils.dpToPxSystem each time a width is computed. Results are cached in
 * itemWidth and cardItemWidth. The card flag sends getItemWidth, getMargins and setMargins to the
 * card values, and calculateResponsiveGridWidth uses it to choose the margin and the field it
 * writes. Setters only store values, so a calculate method must run again before the getters show
 * the change.
 */
package com.torviria.widget.responsive;

import com.torviria.core.utils.DensityUtils;

public class GridLayoutCalculator {
    private int cardItemWidth;
    private int cardMargins;
    private boolean card;
    private int itemWidth;
    private int margins;
    private int space;
    private int sum;
    private int width;
    private int windowWidth;
    /**
     * The default of 2 is always replaced by the constructor argument.
     */
    private int layout = 2;

    public GridLayoutCalculator(int windowWidth, int layout, int width, int sum, int space, int margins, int cardMargins) {
        this.windowWidth = windowWidth;
        this.layout = layout;
        this.width = width;
        this.sum = sum;
        this.space = space;
        this.margins = margins;
        this.cardMargins = cardMargins;
        // Both widths are computed here so that either getter is valid right after construction.
        calculateGridItemWidth(this.windowWidth);
        calculateGridCardItemWidth(this.windowWidth);
    }

    public int getSum() {
        return this.sum;
    }

    public int calculateGridCardItemWidth(int width) {
        // Every calculate call replaces windowWidth, so getWindowWidth returns the last width
        // passed.
        this.windowWidth = width;
        int windowW = this.windowWidth - (DensityUtils.dpToPxSystem(this.cardMargins) * 2);
        // Example: window 1080 px, card margin 48 px on each side, space 24 px and sum 4 give
        // (1080 - 96 - 72) / 4 = 228. Integer division drops any remainder, and a sum of zero
        // throws ArithmeticException.
        this.cardItemWidth = (windowW - (DensityUtils.dpToPxSystem(this.space) * (this.sum - 1))) / this.sum;
        ResponsiveLog.info("GridLayout", "calculateGridCardItemWidth " + toString());
        return this.cardItemWidth;
    }

    public int calculateGridItemWidth(int width) {
        this.windowWidth = width;
        int windowW = this.windowWidth - (DensityUtils.dpToPxSystem(this.margins) * 2);
        // Same formula with the normal margins; the result is stored in itemWidth.
        this.itemWidth = (windowW - (DensityUtils.dpToPxSystem(this.space) * (this.sum - 1))) / this.sum;
        ResponsiveLog.info("GridLayout", "windowWidth=" + this.windowWidth + "," + ("calculateGridItemWidth " + toString()));
        return this.itemWidth;
    }

    public int calculateResponsiveGridWidth(int width) {
        this.windowWidth = width;
        int marginsOrigin = DensityUtils.dpToPxSystem(this.margins);
        // Card mode swaps in the card margins; the value goes into cardItemWidth in card mode, else itemWidth.
        int margins = this.card ? DensityUtils.dpToPxSystem(this.cardMargins) - 0 : marginsOrigin;
        // Subtracts the chosen margin once for each side of the window.
        int windowW = (this.windowWidth - margins) - (margins * 1);
        int result = (windowW - (DensityUtils.dpToPxSystem(this.space) * (this.sum - 1))) / this.sum;
        if (this.card) {
            this.cardItemWidth = result;
        } else {
            this.itemWidth = result;
        }
        ResponsiveLog.info("GridLayout", "windowWidth=" + this.windowWidth + "," + ("calculateResponsiveGridWidth " + toString()));
        return result;
    }

    public int getCardMargins() {
        return this.cardMargins;
    }

    public int getItemWidth() {
        // In card mode the card width is returned, so callers need not check the flag.
        if (this.card) {
            return getCardItemWidth();
        }
        return this.itemWidth;
    }

    public int getCardItemWidth() {
        return this.cardItemWidth;
    }

    public int getMargins() {
        // Returns a dp value, not pixels, and follows the card flag just as getItemWidth does.
        if (this.card) {
            return getCardMargins();
        }
        return this.margins;
    }

    public int getSpace() {
        return this.space;
    }

    public int getLayout() {
        return this.layout;
    }

    public int getWindowWidth() {
        return this.windowWidth;
    }

    /**
     * Only stores the flag. Cached widths keep their old values until the next calculate call.
     */
    public GridLayoutCalculator setCard(boolean card) {
        this.card = card;
        return this;
    }

    public GridLayoutCalculator setMargins(int margins) {
        // In card mode the value goes to cardMargins and leaves margins unchanged.
        if (this.card) {
            return setCardMargins(margins);
        }
        this.margins = margins;
        return this;
    }

    public GridLayoutCalculator setCardMargins(int cardMargins) {
        this.cardMargins = cardMargins;
        return this;
    }

    public GridLayoutCalculator setSpace(int space) {
        this.space = space;
        return this;
    }

    public GridLayoutCalculator setSum(int sum) {
        this.sum = sum;
        return this;
    }

    public GridLayoutCalculator setWidth(int width) {
        this.width = width;
        return this;
    }

    public GridLayoutCalculator setLayout(int layout) {
        this.layout = layout;
        return this;
    }

    /**
     * This text is what the calculate methods write to the log.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GridLayout{");
        sb.append("layout=").append(this.layout);
        sb.append(", width=").append(this.width);
        sb.append(", sum=").append(this.sum);
        sb.append(", space=").append(this.space);
        sb.append(", margins=").append(this.margins);
        sb.append(", cardMargins=").append(this.cardMargins);
        sb.append(", itemWidth=").append(this.itemWidth);
        sb.append(", cardItemWidth=").append(this.cardItemWidth);
        sb.append(", card=").append(this.card);
        sb.append('}');
        return sb.toString();
    }
}
