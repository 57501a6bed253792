package com.vivo.pay.base.common.melmera;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.List;

/**
 * The card bag: a vertical stack of card views made by a {@link MelmeRaAdapterBase}. Cards overlap
 * in the stack; a click on a card expands it (the others go to the bottom) through the bag's
 * {@link MelmeRaBaseAnimator}, a click on the expanded card stacks them again. The stack scrolls
 * vertically when it is higher than the view.
 */
public class MelmeRaView extends ViewGroup implements CardViewScroller {

    /** Default length of the expand and collapse animations, in ms. */
    private static final int DEFAULT_DURATION = 300;

    protected MelmeRaAdapterBase adapter;
    protected int animateMode;
    protected MelmeRaBaseAnimator cardAnimator;
    protected CardViewScroller cardViewScroller;
    /**
     * -1 means no card is selected, and isExpanded tests for > -1.
     */
    protected int currentSelectPosition = -1;
    /**
     * Holders are cached by position and cleared on every refresh, so the adapter makes new ones
     * after each data change.
     */
    protected final SparseArray<MelmeRaViewHolder> viewHolders = new SparseArray<>();
    protected boolean isBeingDragged;
    protected boolean isExiting;
    protected int activePointerId = -1;
    protected int lastMotionY;
    protected OverScroller scroller;
    protected VelocityTracker velocityTracker;
    protected int touchSlop;
    protected int minimumVelocity;
    protected int maximumVelocity;
    protected int nestedYOffset;
    protected final int[] scrollOffset = new int[2];
    protected boolean scrollEnabled = true;
    protected ItemCardExpendListener itemCardExpendListener;

    private int melmeRaDuration = DEFAULT_DURATION;
    private int overlapGaps;
    private int showHeight;

    /** Refreshes the cards when the adapter's data changes. */
    protected final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshView();
        }
    };

    public MelmeRaView(Context context) {
        this(context, null);
    }

    public MelmeRaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MelmeRaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs from the constructor, so a subclass override runs before the subclass's own
        // field initializers.
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * Reads the touch constants and sets the default scroller and animator; subclasses add theirs.
     */
    protected void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(context);
        float density = context.getResources().getDisplayMetrics().density;
        // The cast truncates. Density 3.0 gives 36 and 192 px; density 2.75 gives 33 and 176 px.
        overlapGaps = (int) (12 * density);
        showHeight = (int) (64 * density);
        // All scrolling goes through cardViewScroller. By default that is this view, so each call
        // ends in scrollTo.
        cardViewScroller = this;
        setMelmeRaAnimationType(0);
    }

    /** Type 0 (and any other here) is the plain stacking animator. */
    public void setMelmeRaAnimationType(int type) {
        setMelmeRaAnimatorAdapter(new MelmeRaAnimator(this));
    }

    public void setMelmeRaAnimatorAdapter(MelmeRaBaseAnimator animator) {
        cardAnimator = animator;
    }

    public void setMelmeRaAdapter(MelmeRaAdapterBase melmeRaAdapter) {
        // The old adapter is unregistered first so its changes no longer rebuild this view.
        // Registering the same observer twice with a DataSetObservable throws
        // IllegalStateException.
        if (adapter != null) {
            adapter.unregisterDataObserver(dataObserver);
        }
        adapter = melmeRaAdapter;
        // The adapter must not be null: this call would throw NullPointerException.
        adapter.registerDataObserver(dataObserver);
        refreshView();
    }

    /** Rebuilds the card views from the adapter. */
    protected void refreshView() {
        // Views and holders are dropped together. Otherwise getViewHolder would hand back holders
        // whose views were already removed.
        removeAllViews();
        viewHolders.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            MelmeRaViewHolder holder = getViewHolder(i);
            holder.position = i;
            addView(holder.itemView);
            // Bound after addView, so the card is already attached with the bag's LayoutParams
            // when the adapter fills it.
            adapter.bindViewHolder(holder, i);
        }
        requestLayout();
    }

    /**
     * The holder of the card at this position, created by the adapter on first use; null without an
     * adapter or for a position outside it.
     */
    @SuppressWarnings("unchecked")
    public MelmeRaViewHolder getViewHolder(int position) {
        // -1, the "nothing selected" position, also gives null here.
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return null;
        }
        MelmeRaViewHolder holder = viewHolders.get(position);
        if (holder == null) {
            holder = adapter.createViewHolder(this, adapter.getItemViewType(position));
            holder.position = position;
            // cardIndex starts equal to the position.
            holder.cardIndex = position;
            holder.parent = this;
            viewHolders.put(position, holder);
        }
        return holder;
    }

    public MelmeRaViewHolder getCardHolder(int position) {
        return getViewHolder(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidth = width - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // addView converts foreign params through generateLayoutParams, so every child carries
            // this LayoutParams.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // A positive height is used exactly. MATCH_PARENT (-1) and WRAP_CONTENT (-2) both
            // measure unbounded, so the card takes its content height.
            int childHeightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Cards fill the inner width less their side margins.
            child.measure(MeasureSpec.makeMeasureSpec(childWidth - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY),
                    childHeightSpec);
            lp.cardHeight = child.getMeasuredHeight();
            lp.itemHeight = child.getMeasuredHeight();
            // Example: a 600 px card with overlapGaps 36 has offset 528.
            lp.offset = lp.itemHeight - overlapGaps * 2;
        }
        // The view takes the spec's size as given. The stack's height is not measured here, which
        // is why getScrollRange reads the laid-out children.
        setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        onLayoutChildren();
    }

    /** Lays the cards out stacked from the top, each overlapping the one above by twice the gap. */
    protected void onLayoutChildren() {
        int childTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            childTop += lp.topMargin;
            if (i != 0) {
                // Every card after the first starts 2 * overlapGaps above the previous card's
                // bottom. With 600 px cards, gap 36, no margins or padding, the tops are 0, 528
                // and 1056.
                childTop -= overlapGaps * 2;
            }
            int childLeft = getPaddingLeft() + lp.leftMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            // The step is the full card height, because the overlap is taken off when the next
            // card is placed.
            childTop += lp.itemHeight;
        }
    }

    /** Makes the card views ready to move: none keeps a running view animation. */
    protected void prepareItemAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
    }

    /** A click on a card: expands it, or stacks the cards again when it is the expanded one. */
    public void performItemClick(MelmeRaViewHolder holder) {
        if (holder == null || cardAnimator == null) {
            return;
        }
        prepareItemAnimation();
        cardAnimator.animateItem(holder, holder.position, animateMode);
    }

    public boolean isAnimating() {
        // False before the animator has built its animatorSet.
        return cardAnimator != null && cardAnimator.animatorSet != null && cardAnimator.animatorSet.isRunning();
    }

    /** True while a card is selected (expanded). */
    public boolean isExpanded() {
        // Any position from 0 counts, even when it has no holder.
        return currentSelectPosition > -1;
    }

    public boolean isCardOpened() {
        // getViewHolder(-1) returns null, so this is false when nothing is selected.
        MelmeRaViewHolder holder = getViewHolder(currentSelectPosition);
        return holder != null && holder.isExpanded();
    }

    public int getSelectPosition() {
        return currentSelectPosition;
    }

    public void setSelectPosition(int position) {
        currentSelectPosition = position;
    }

    /** Several selected cards: the first is the current one. */
    public void setSelectPositions(List<Integer> positions) {
        // An empty list clears the selection; positions after the first are ignored.
        currentSelectPosition = positions.isEmpty() ? -1 : positions.get(0);
    }

    public int getMelmeRaDuration() {
        return melmeRaDuration;
    }

    public void setMelmeRaDuration(int duration) {
        melmeRaDuration = duration;
    }

    public void setMelmeRaScrollEnable(boolean enable) {
        scrollEnabled = enable;
    }

    public void setItemCardExpendListener(ItemCardExpendListener listener) {
        itemCardExpendListener = listener;
    }

    public int getMelmeRaOverlapGaps() {
        return overlapGaps;
    }

    public int getMelmeRaShowHeight() {
        return showHeight;
    }

    /** Tops of the cards; null until a layout records them. */
    public int[] getCardListTopArray() {
        return null;
    }

    /** How far the stack can scroll: its height past the view's inner height. */
    public int getScrollRange() {
        int bottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            bottom = Math.max(bottom, getChildAt(i).getBottom());
        }
        // Never negative: a stack shorter than the view gives 0. Example: last card bottom 1656,
        // padding 0, height 1200 gives 456. Before the first layout the bottoms are 0, so the
        // range is 0.
        return Math.max(0, bottom + getPaddingBottom() - getHeight());
    }

    @Override
    public void scrollCardViewTo(int x, int y) {
        scrollTo(x, y);
    }

    @Override
    public int getCardViewScrollX() {
        return getScrollX();
    }

    @Override
    public int getCardViewScrollY() {
        return getScrollY();
    }

    @Override
    public void setCardViewScrollX(int value) {
        scrollTo(value, getScrollY());
    }

    @Override
    public void setCardViewScrollY(int value) {
        scrollTo(getScrollX(), value);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Over-scroll positions also go through cardViewScroller, so a replacing scroller sees
        // every position.
        cardViewScroller.scrollCardViewTo(scrollX, scrollY);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            cardViewScroller.scrollCardViewTo(scroller.getCurrX(), scroller.getCurrY());
            // Schedules the next frame, which calls computeScroll again until the scroller has
            // finished.
            postInvalidateOnAnimation();
        }
    }

    /** Flings the stack with this velocity (positive scrolls down the content). */
    public void fling(int velocityY) {
        if (getChildCount() > 0) {
            // The fling stays between 0 and the scroll range with no overshoot. X is pinned at 0.
            scroller.fling(getCardViewScrollX(), getCardViewScrollY(), 0, velocityY, 0, 0, 0, getScrollRange(), 0, 0);
            postInvalidateOnAnimation();
        }
    }

    protected void initOrResetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            // Reuses the tracker for a new gesture; old samples would skew the velocity.
            velocityTracker.clear();
        }
    }

    protected void initVelocityTrackerIfNotExists() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    protected void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            // Nulled after recycling because a recycled tracker must not be used again; the next
            // gesture obtains a new one.
            velocityTracker = null;
        }
    }

    protected void endDrag() {
        isBeingDragged = false;
        recycleVelocityTracker();
    }

    /** When the active pointer goes up, another pointer takes over the drag. */
    protected void onSecondaryPointerUp(MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        if (event.getPointerId(pointerIndex) == activePointerId) {
            // The other of indices 0 and 1 takes over; with three or more pointers it is still one
            // of those two.
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            // Resetting the last Y to the new pointer keeps the drag from jumping by the distance
            // between the fingers.
            lastMotionY = (int) event.getY(newPointerIndex);
            activePointerId = event.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                // The lifted pointer's samples would distort the fling velocity.
                velocityTracker.clear();
            }
        }
    }

    /** Tells the listener that a card was expanded or stacked again. */
    void dispatchItemExpend(MelmeRaViewHolder holder, boolean expanded) {
        if (itemCardExpendListener != null) {
            // Reports the holder's position, not its cardIndex.
            itemCardExpendListener.onItemCardExpend(holder.position, expanded);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for other params makes addView convert them through
        // generateLayoutParams.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are kept when the source has them; otherwise only width and height carry over.
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    /** Card layout params: margins, plus the card height and the step to the next card. */
    public static class LayoutParams extends MarginLayoutParams {
        public int cardHeight;
        public int itemHeight;
        /** Step from this card to the next one in the stack. */
        public int offset;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** Told when a card of the bag is expanded or stacked again. */
    public interface ItemCardExpendListener {
        void onItemCardExpend(int position, boolean expanded);
    }

    /** A card view of the bag. */
    public abstract static class ViewHolder {
        public final View itemView;
        /**
         * -1 until the bag assigns a position.
         */
        public int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public Context getContext() {
            return itemView.getContext();
        }
    }

    /** A card of the bag with its expanded state and its overlay. */
    public static class MelmeRaViewHolder extends ViewHolder {
        public int cardIndex = -1;
        public View cardView;
        MelmeRaView parent;
        private boolean opened;

        public MelmeRaViewHolder(View itemView) {
            super(itemView);
            // cardView starts as the item view itself.
            cardView = itemView;
        }

        public boolean isOpened() {
            return opened;
        }

        /** Expands or stacks the card and tells the bag's listener. */
        public void setExpanded(boolean expanded) {
            // The state is set first, then the card's hook, then the listener. So isOpened already
            // holds the new state inside onExpandChanged, and the listener sees the card after it
            // changed.
            opened = expanded;
            onExpandChanged(expanded);
            if (parent != null) {
                parent.dispatchItemExpend(this, expanded);
            }
        }

        public void setOpened(boolean opened) {
            setExpanded(opened);
        }

        protected boolean isExpanded() {
            return opened;
        }

        /** Called when the card has been expanded by the animator. */
        public void onExpand() {
        }

        /** Fades the card's overlay in; none here. */
        public void startOverlayAnimation() {
        }

        /** Hook for cards that change their content when expanded or stacked. */
        public void onExpandChanged(boolean expanded) {
        }

        /** The overlay drawn over the card, prepared for showing; none here. */
        public View prepareCardOverlay(boolean animationPlaying) {
            return null;
        }

        public void resetAnimationPending() {
        }
    }

    /** Makes and binds the card holders of a {@link MelmeRaView}. */
    public abstract static class MelmeRaAdapterBase<VH extends MelmeRaViewHolder> {
        /**
         * Each adapter has its own observable, so only the bags it is set on are notified.
         */
        private final DataSetObservable observable = new DataSetObservable();

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        protected abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            // Converts the card view's params to the bag's type so onMeasure's cast holds. Views
            // without params get a full-width, content-height card.
            if (!(holder.itemView.getLayoutParams() instanceof LayoutParams)) {
                holder.itemView.setLayoutParams(holder.itemView.getLayoutParams() == null
                        ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                        : new LayoutParams(holder.itemView.getLayoutParams()));
            }
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            onBindViewHolder(holder, position);
        }

        public void registerDataObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        public void unregisterDataObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }

        public void notifyDataSetChanged() {
            // Each registered bag rebuilds all of its card views in refreshView.
            observable.notifyChanged();
        }
    }
}
