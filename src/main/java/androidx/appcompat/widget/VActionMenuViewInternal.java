/*
 * Holds toolbar menu items as children of a vertically centered LinearLayout, keeps them sorted by
 * their order value, and passes their clicks on to one listener. addMenuItem builds an OooO0O0,
 * hands this view to it through Oooo000, and inserts the view from OooOO0o at the index
 * addViewByOrder picks. animateMenuItem works on the view from OooO and either starts the
 * animation at once or posts it to run later on the UI thread when the first measured size is not
 * positive. readStyle and drawChild pass style data and redraw requests down to the children.
 */
package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.view.OooO0O0;
import androidx.appcompat.widget.view.VMenuItemView;

import com.torviria.core.utils.CollectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.toolbar.ToolbarAnimations.DefaultAnimatorListener;
import com.torviria.widget.toolbar.ToolbarUtils;
import com.torviria.widget.toolbar.ToolbarViewIds;
import com.torviria.widget.toolbar.VToolbar;

import java.util.List;

public class VActionMenuViewInternal extends LinearLayout implements View.OnClickListener {
    private final VToolbar toolbar;
    private final VToolbarInternal toolbarInternal;
    /**
     * Null until setOnMenuItemClickListener is called; while it is null, clicks on items are
     * ignored.
     */
    private OnMenuItemClickListener menuItemClickListener;
    public VActionMenuViewInternal(Context context, VToolbar toolbar, VToolbarInternal toolbarInternal) {
        // The -1 values for defStyleAttr and defStyleRes go straight to LinearLayout, and the
        // fixed view id is set only on this constructor path.
        this(context, null, -1, -1, toolbar, toolbarInternal);
        setId(ToolbarViewIds.actionMenuView);
    }

    public VActionMenuViewInternal(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbar toolbar, VToolbarInternal toolbarInternal) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.toolbarInternal = toolbarInternal;
        this.toolbar = toolbar;
        initView();
        ViewUtils.setClipChildren(this, false);
    }

    // Inserts the view right after the last child whose order is not greater than the given order.
    private void addViewByOrder(View child, int order, LayoutParams itemParam) {
        int targetIndex = 0;
        // Scans from the last child backwards. With child orders [1, 3, 3, 5] and order 3, index 3
        // holds 5 and is skipped, then index 2 matches, so the view goes at index 3, after the
        // last 3. Children with no menu item are passed over, and if nothing matches the view goes
        // at index 0. This relies on the children already being in order.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View itemView = getChildAt(i);
            if (itemView != null) {
                OooO0O0 item = ToolbarUtils.getMenuItemOfView(itemView);
                if (item != null) {
                    if (item.getOrder() <= order) {
                        targetIndex = i + 1;
                        break;
                    }
                }
            }
        }
        addView(child, targetIndex, itemParam);
    }

    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public OooO0O0 addMenuItem(int id, int order, CharSequence title, int uiMode) {
        OooO0O0 item = new OooO0O0(getContext());
        item.OooOOOO(id, order, title, toolbarInternal);
        item.OooOoO0(Gravity.CENTER);
        item.OooOooo(uiMode);
        item.Oooo000(this);
        // Touch feedback is turned on only when the global check passes, and never for item id
        // 3873.
        if (VRomVersionUtils.isAdaptedForGlobal(getContext()) && item.getItemId() != 3873) {
            ViewUtils.enableTouchFeedback(item.OooOO0o());
        }
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addViewByOrder(item.OooOO0o(), order, param);
        return item;
    }

    public void animateMenuItem(OooO0O0 item, boolean isShow, int animationStyle, DefaultAnimatorListener listener) {
        View view = item.OooO();
        // A missing view or style -256 skips the animation but still calls onAnimationEnd(null),
        // so the caller's end handling runs in every case.
        if (view == null || animationStyle == -256) {
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
            return;
        }
        int[] size = ViewUtils.measureView(view, MeasureSpec.UNSPECIFIED, 0);
        // If the first size entry is not positive, the start is deferred with post and the size is
        // read again from the view when the runnable runs.
        if (size[0] > 0) {
            startMenuItemAnimation(item, isShow, animationStyle, size, listener);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    int[] measureSize = ViewUtils.getMeasuredSize(view);
                    startMenuItemAnimation(item, isShow, animationStyle, measureSize, listener);
                }
            });
        }
    }

    private void startMenuItemAnimation(OooO0O0 item, boolean isShow, int animationStyle, int[] size, DefaultAnimatorListener listener) {
        View view = item.OooO();
        if (view == null) {
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
            return;
        }
        // Only style 1 animates; any other style reports onAnimationEnd(null) right away.
        switch (animationStyle) {
            case 1: {
                // The items before this one slide by size[0]. On show they move from +size[0] to
                // 0, and on hide from 0 to +size[0]. For example, 48 gives 48→0 or 0→48, while the
                // item itself fades and scales 0→1 or 1→0.
                float[] translationX = new float[2];
                int diff = size[0];
                if (isShow) {
                    translationX[0] = diff;
                    translationX[1] = 0;
                } else {
                    translationX[0] = 0;
                    translationX[1] = diff;
                }
                float[] value;
                if (isShow) {
                    value = new float[]{0, 1};
                } else {
                    value = new float[]{1, 0};
                }
                ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", value);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", value);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", value);
                AnimatorSet set = new AnimatorSet();
                // An AnimatorSet's duration and interpolator are applied to every child animator
                // when the set starts, so they also cover the translation animators added below.
                set.setDuration(300);
                set.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
                set.playTogether(alpha, scaleY, scaleX);
                List<OooO0O0> itemsBeforeList = ToolbarUtils.getItemsBefore(this, item);
                for (OooO0O0 itemBefore : itemsBeforeList) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(itemBefore.OooO(), "translationX", translationX);
                    set.playTogether(animator);
                }
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationStart(animation);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Resets the items before to translationX 0 so they rest at their layout
                        // position. Animator.cancel also ends with onAnimationEnd, so this reset
                        // runs after a cancel as well.
                        for (int i = 0; i < itemsBeforeList.size(); i++) {
                            OooO0O0 itemBefore = CollectionUtils.getElement(itemsBeforeList, i);
                            if (itemBefore != null) {
                                View itemBeforeView = itemBefore.OooO();
                                if (itemBeforeView != null) {
                                    ViewUtils.setTranslationX(itemBeforeView, 0);
                                }
                            }
                        }
                        if (listener != null) {
                            listener.onAnimationEnd(animation);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationCancel(animation);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationRepeat(animation);
                        }
                    }
                });
                set.start();
                break;
            }

            default:
                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
                break;
        }
    }

    /**
     * Passes the style array to each VMenuItemView child; any other kind of child is skipped.
     */
    public void readStyle(TypedArray menuView, boolean checkBg) {
        for (int i = 0; i < getChildCount(); i++) {
            View itemView = getChildAt(i);
            if (itemView instanceof VMenuItemView) {
                ((VMenuItemView) itemView).readStyle(menuView, checkBg);
            }
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        // When the toolbar asks for it, each child is invalidated after every draw, which keeps
        // children redrawing frame after frame.
        if (toolbar.shouldInvalidateChildOnDraw()) {
            child.invalidate();
        }
        return more;
    }

    @Override
    public void onClick(View view) {
        // Clicks from views with no menu item are ignored, and the listener's boolean result is
        // discarded.
        OooO0O0 item = ToolbarUtils.getMenuItemOfView(view);
        if (menuItemClickListener != null && item != null) {
            menuItemClickListener.onMenuItemClick(item);
        }
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem menuItem);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }
}
