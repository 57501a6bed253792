/*
 * Gives every list item but the last a negative bottom offset. The offset size depends on three
 * things: whether the device is an unfolded foldable, whether the activity is embedded in a split,
 * and the multi-window state. Each branch picks one of three forms: the full list bottom space,
 * that space scaled by screen width over the reference width, or a separate unfolded space. The
 * context doubles as the activity for the window-state and split checks.
 */
package com.vivo.pay.melmera.view;

import app.wallet.pay.melmera.MelmeRaDimen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.pay.base.common.util.ActivitySplitUtils;
import com.vivo.pay.base.common.util.MultiWindowUtils;
import com.vivo.pay.base.common.util.device.DeviceModeUtils;

/**
 * Pulls every item except the last one up by a negative bottom offset.
 */
public class BottomSpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Cast to Activity on every call, so it must be an Activity whenever it is non-null; a null
     * context leaves every offset at zero.
     */
    private Context context;

    public BottomSpaceItemDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildLayoutPosition(view);
        // Compared with the adapter's item count, so the last item keeps its normal bottom; with 5
        // items, position 4 is skipped.
        if (position != state.getItemCount() - 1) {
            if (context != null) {
                MultiWindowUtils.ActivityWindowState state1 = MultiWindowUtils.getActivityWindowState((Activity) context);
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                // Scale used for screens narrower than the reference: width 540 against reference
                // 1080 gives 0.5, so a 30 px space becomes an offset of -15.
                float screenRatio = (float) screenWidth / context.getResources().getDimensionPixelSize(MelmeRaDimen.referenceScreenWidth);
                int spaceHeight = context.getResources().getDimensionPixelSize(MelmeRaDimen.listBottomSpace);
                // Unfolded foldable: an embedded activity or a horizontal picture window uses the
                // width rule, and the plain full-screen case uses the unfolded space.
                if (DeviceModeUtils.isFoldableDevice() && !DeviceModeUtils.isFolded()) {
                    if (ActivitySplitUtils.isActivityEmbedded((Activity) context)) {
                        // Wider than the reference keeps the full space; otherwise the overlap
                        // shrinks in proportion to the width.
                        if(context.getResources().getDisplayMetrics().widthPixels > context.getResources().getDimensionPixelSize(MelmeRaDimen.referenceScreenWidth)) {
                            outRect.bottom = -spaceHeight;
                        } else {
                            outRect.bottom = -(int)(screenRatio * spaceHeight);
                        }
                    } else {
                        int unfoldedSpaceHeight = context.getResources().getDimensionPixelSize(MelmeRaDimen.unfoldedListBottomSpace);
                        if (state1 == MultiWindowUtils.ActivityWindowState.PICTURE_HORIZONTAL) {
                            if(context.getResources().getDisplayMetrics().widthPixels > context.getResources().getDimensionPixelSize(MelmeRaDimen.referenceScreenWidth)) {
                                outRect.bottom = -spaceHeight;
                            } else {
                                outRect.bottom = -(int)(screenRatio * spaceHeight);
                            }
                        } else {
                            outRect.bottom = -unfoldedSpaceHeight;
                        }
                    }
                } else {
                    // Folded or non-foldable devices: only the horizontal picture state is scaled
                    // by width, and every other state takes the full space.
                    if (state1 == MultiWindowUtils.ActivityWindowState.PICTURE_HORIZONTAL) {
                        if(context.getResources().getDisplayMetrics().widthPixels > context.getResources().getDimensionPixelSize(MelmeRaDimen.referenceScreenWidth)) {
                            outRect.bottom = -spaceHeight;
                        } else {
                            outRect.bottom = -(int)(screenRatio * spaceHeight);
                        }
                    } else {
                        outRect.bottom = -spaceHeight;
                    }

                }
            }
        }
    }
}
