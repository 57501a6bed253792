/*
 * Static helpers that apply the same indent setup as the Wallet scroll and list views to any
 * instance of their base widget types. Each overload returns quietly on null, then enables grid
 * indent and card style and, when asked, a 20 dp side offset.
 */
package com.vivo.pay.base.common.responsive;

import app.device.DensityUtils;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.scrollbar.VFastListView;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.vivo.ic.BaseLib;

public class WalletWidgetUtil {
    private static final String TAG = "WalletWidgetUtil";

    /**
     * Side offset in dp, converted to pixels at call time through BaseLib's context.
     */
    public static final float INDENT_OFFSET = 20F;

    /**
     * Recycler variant with no indent-container binding, matching WalletRecyclerView. The overload
     * is chosen by the argument's declared type at compile time, so a WalletRecyclerView reference
     * lands here.
     */
    public static void setScrollViewIndent(VRecyclerView nestedScrollView, boolean isLeftRightIndent) {
        if (nestedScrollView == null) {
            return;
        }
        nestedScrollView.setGridIndent(true);
        nestedScrollView.setCardStyle(true);
        if (isLeftRightIndent) {
            nestedScrollView.setOffset(DensityUtils.dpToPx(BaseLib.getContext(), INDENT_OFFSET));
        }
    }

    public static void setScrollViewIndent(VFastNestedScrollView nestedScrollView, boolean isLeftRightIndent) {
        if (nestedScrollView == null) {
            return;
        }
        // The three scroll and list overloads bind the indent container first, then apply grid
        // indent and card style.
        nestedScrollView.bindIndentContainer(true);
        nestedScrollView.setGridIndent(true);
        nestedScrollView.setCardStyle(true);
        if (isLeftRightIndent) {
            nestedScrollView.setOffset(DensityUtils.dpToPx(BaseLib.getContext(), INDENT_OFFSET));
        }
    }

    public static void setScrollViewIndent(VFastListView nestedScrollView, boolean isLeftRightIndent) {
        if (nestedScrollView == null) {
            return;
        }
        nestedScrollView.bindIndentContainer(true);
        nestedScrollView.setGridIndent(true);
        nestedScrollView.setCardStyle(true);
        if (isLeftRightIndent) {
            nestedScrollView.setOffset(DensityUtils.dpToPx(BaseLib.getContext(), INDENT_OFFSET));
        }
    }

    public static void setScrollViewIndent(VFastScrollView nestedScrollView, boolean isLeftRightIndent) {
        if (nestedScrollView == null) {
            return;
        }
        nestedScrollView.bindIndentContainer(true);
        nestedScrollView.setGridIndent(true);
        nestedScrollView.setCardStyle(true);
        if (isLeftRightIndent) {
            nestedScrollView.setOffset(DensityUtils.dpToPx(BaseLib.getContext(), INDENT_OFFSET));
        }
    }
}
