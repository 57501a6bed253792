/*
 * Stacks a hidden CircleSearchTransitionView under a SmearView in circle-search mode and switches
 * between them when a smear finishes. The smear listener moves to LOADING. That fades the smear
 * view out over one second, then hides it, shows the transition view with the smear's rect and
 * starts its animation. A fixed result rect is then reported to the SearchResultListener, if one
 * is set. The CIRCLE state does nothing, and the current state is never stored.
 */
package com.vivo.systemlighteffect.smear;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

@Deprecated
public class CircleToSearchView extends FrameLayout {
    private enum State {
        CIRCLE,
        LOADING
    }

    public interface SearchResultListener {
        void onSearchResult(RectF rect);
    }

    private SmearView smearView;
    private CircleSearchTransitionView transitionView;
    private SearchResultListener searchStateListener;

    public CircleToSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CircleToSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Initializes the child views and listeners.
     */
    private void initViews(Context context) {
        // Added first, so it is drawn below the smear view.
        transitionView = new CircleSearchTransitionView(context);
        transitionView.setVisibility(GONE);
        LayoutParams resultParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        transitionView.setLayoutParams(resultParams);
        addView(transitionView);

        smearView = new SmearView(context);
        smearView.setSmearType(SmearView.SmearType.CIRCLE_SEARCH);
        LayoutParams smearParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        smearView.setLayoutParams(smearParams);
        // Added last, so the smear view is drawn on top of the transition view.
        addView(smearView);
        smearView.setOnSmearStateListener(new SmearView.SmearStateListener() {
            @Override
            public void onAnimationEnd() {
            }

            @Override
            public void onSmearFinished(Path path, RectF rect) {
                // The path and rect are ignored here; showCircleResult reads the rect back from
                // the smear view.
                setStatType(State.LOADING);
            }
        });
        // Sets the initial state. CIRCLE has no action, so both views stay as set up above.
        setStatType(State.CIRCLE);
    }

    private void showCircleResult() {
        smearView.setVisibility(GONE);
        transitionView.setVisibility(VISIBLE);
        transitionView.setCircleResultRect(smearView.getSmearRectF());
        transitionView.startAnimation();
        //模拟加载结果,写死加载结果,不根据屏幕大小做兼容
        if (searchStateListener != null) {
            searchStateListener.onSearchResult(new RectF(200, 400, 900, 1300));
        }
    }

    private void fadeOutSmear() {
        // withEndAction runs showCircleResult only after the one-second fade to alpha 0 completes,
        // so the views are not swapped mid-fade.
        smearView.animate()
                .alpha(0f)
                .setDuration(1000)
                .withEndAction(this::showCircleResult)
                .start();
    }

    /**
     * Updates the UI based on the current state.
     *
     * @param statType The new state.
     */
    private void setStatType(State statType) {
        switch (statType) {
            case CIRCLE -> {
            }
            case LOADING -> fadeOutSmear();
        }
    }

    public SmearView getmSmearView() {
        // Returns the live child view.
        return smearView;
    }

    /**
     * Sets a listener for state changes.
     *
     * @param searchStateListener The listener.
     */
    public void setOnCircleSearchStateListener(SearchResultListener searchStateListener) {
        // Replaces any previous listener; passing null stops result reporting.
        this.searchStateListener = searchStateListener;
    }

}
