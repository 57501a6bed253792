/*
 * Loads Lottie animations as menu item icons, scales them down to the item's icon size, and hands
 * the drawable to the item data. loadLottieIcon returns an empty drawable at once; the composition
 * is attached later in an asset-load listener, which also restores progress and restarts playback.
 * refreshLottieIcon reuses a Lottie icon already on the view and only rescales it, and does a full
 * load when the icon is something else.
 */
package com.torviria.widget.toolbar;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.appcompat.widget.view.VMenuItemView;

import com.torviria.core.utils.StringCheckUtils;

/**
 * 由于lottie的动画存在缩放之类的关系，加在menu上会出现错位的问题，导致需要测量后处理
 */
public class MenuLottieHelper {

    public static com.airbnb.lottie.LottieDrawable loadLottieIcon(final VMenuItemView view, String fileName, final int iconSize, final boolean isMenuWindowExpanded) {
        // A null view or a blank file name loads nothing and returns null.
        if (view == null || StringCheckUtils.isBlank(fileName)) {
            return null;
        }
        float passionRatio = 0f;
        boolean notItemChanged = false;
        Drawable icon = view.getIcon();
        // If the current icon is a LottieDrawable for the same file, its progress and running
        // state carry over, so a reload keeps its place and keeps playing.
        if (icon instanceof com.airbnb.lottie.LottieDrawable && !StringCheckUtils.isBlank(view.getItemData().getIconName())) {
            if (TextUtils.equals(fileName, view.getItemData().getIconName())) {
                com.airbnb.lottie.LottieDrawable currentLottieDrawable = (com.airbnb.lottie.LottieDrawable) icon;
                passionRatio = currentLottieDrawable.getProgress();
                notItemChanged = currentLottieDrawable.isRunning();
            }
        }
        // Returned before its composition is set, so it stays empty until onResult runs.
        final com.airbnb.lottie.LottieDrawable drawable = new com.airbnb.lottie.LottieDrawable();
        // Copied into finals so the anonymous listener can read them.
        final float finalPassionRatio = passionRatio;
        final boolean finalNotItemChanged = notItemChanged;
        com.airbnb.lottie.LottieCompositionFactory.fromAsset(view.getContext(), fileName).addListener(new com.airbnb.lottie.LottieListener<com.airbnb.lottie.LottieComposition>() {
            @Override
            public void onResult(com.airbnb.lottie.LottieComposition result) {
                int w = result.getBounds().width();
                int h = result.getBounds().height();
                // Scale comes from the composition's own bounds and the item's icon size for the
                // current menu state, and is applied before setComposition.
                scaleToFit(view.getIconSize(isMenuWindowExpanded), w, h, drawable);
                drawable.setComposition(result);
                // An iconSize of 0, which refreshLottieIcon passes, skips this call.
                if (iconSize > 0){
                    drawable.Oooooo(iconSize);
                }
                drawable.setProgress(finalPassionRatio);
                view.getItemData().OooOoOO(drawable, isMenuWindowExpanded);
                // Restarts only when the replaced icon was playing and the new drawable is not
                // already running.
                if (finalNotItemChanged && !drawable.isRunning()){
                    drawable.start();
                }
            }
        });
        return drawable;
    }

    public static void scaleToFit(int dimens, int w, int h, com.airbnb.lottie.LottieDrawable drawable) {
        // Scales only when a side exceeds dimens, using the smaller ratio. For example, dimens 24
        // with a 48×32 source gives min(0.5, 0.75) = 0.5.
        if (w > dimens || h > dimens) {
            // A null drawable is ignored, and icons no larger than dimens are never enlarged; for
            // example, 24×24 with dimens 24 stays as is.
            if (drawable != null) {
                drawable.o0OoOo0(Math.min((float) dimens / w, (float) dimens / h));
            }
        }
    }

    public static void refreshLottieIcon(final VMenuItemView view,String fileName, final boolean isMenuWindowExpanded){
        // For a non-Lottie icon the returned drawable is dropped; the listener hands it to the
        // item data once loaded.
        if (!(view.getIcon() instanceof com.airbnb.lottie.LottieDrawable)){
            loadLottieIcon(view,fileName,0,isMenuWindowExpanded);
        }else{
            com.airbnb.lottie.LottieDrawable drawable = (com.airbnb.lottie.LottieDrawable) view.getIcon();
            // An existing drawable is scaled from its current bounds rather than from the
            // composition bounds.
            int w = drawable.getBounds().width();
            int h =  drawable.getBounds().height();
            scaleToFit(view.getIconSize(isMenuWindowExpanded), w, h, drawable);
            view.getItemData().OooOoOO(drawable, isMenuWindowExpanded);
        }
    }
}
