/*
 * Turns a ScrollView into a pull-to-refresh container whose header is a child found at inflate
 * time inside the single content ViewGroup. When the content is at the top and no refresh is
 * running, a downward drag is intercepted and sets the header's height. On release the header
 * either settles at its loading height and starts the refresh listener, or collapses to zero.
 * Pulls are refused until refreshComplete collapses the header and clears the refreshing flag.
 * Every height change is passed to the header through onPullDown, onProgress or onFinishing, and
 * scroll direction changes go to an optional scroll listener.
 */
package com.vivo.wallet.base.component.view.pullrefresh.loadmore;

import app.device.DensityUtils;
import app.device.LogUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ScrollView;

public class PullToRefreshScollView extends ScrollView {
  private static final String TAG = "PullToRefreshScollView";

  // 动画作用于下拉头部高度
  private static final int STATE_PULLDOWN = 10;

  /**
   * Height in px the header must reach to start a refresh, and the height it stays at while
   * loading.
   */
  private int headerHeight;
  /**
   * Set when the expand animation reaches headerHeight and cleared when the collapse reaches 0;
   * while set, pulls are not intercepted.
   */
  private boolean refreshing;
  private int downX;
  /**
   * Recorded on ACTION_DOWN in onInterceptTouchEvent; onTouchEvent also measures its drag from
   * this point.
   */
  private int downY;
  private int maxPullDistance;
  private RefreshListener refreshListener;
  private PullRefreshHeader headerView;
  /**
   * One animator is shared by expand and collapse, and starting a new animation cancels the
   * running one.
   */
  private ValueAnimator animator;
  /**
   * Wall-clock ms at which the last refresh started.
   */
  private long lastRefreshTime;

  public interface SuccessCallback{
    void onSuccess();
  }

  public interface RefreshListener{
    void onRefresh();
  }

  /**
   * 滚动状态改变监听接口
   */
  public interface OnScrollListener {
    /**
     * @param view 操作的视图
     * @param scrollState 当前的滚动状态
     */
    void onScrollStateChanged(PullToRefreshScollView view, int scrollState);
  }

  /**
   * 滚动状态监听者
   */
  private OnScrollListener scrollListener;

  /**
   * 当前滚动状态：0 停止，1 scrollY 增大，2 scrollY 减小
   */
  private int scrollState = 0;

  public PullToRefreshScollView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Assumes the first child is a ViewGroup; only its direct children are searched, and the last
    // match wins. With no match headerView stays null, so canPullDown returns false.
    ViewGroup child = (ViewGroup) getChildAt(0);
    int cnt = child.getChildCount();
    for (int i = 0; i < cnt; i++) {
      View c = child.getChildAt(i);
      if (c instanceof PullRefreshHeader) {
        headerView = (PullRefreshHeader) c;
      }
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    try {
      int x, y;
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          downX = (int) event.getX();
          downY = (int) event.getY();
          break;
        case MotionEvent.ACTION_MOVE:
          x = (int) (event.getX() - downX);
          y = (int) (event.getY() - downY);
          // Takes over the gesture only when a pull is allowed, the move is more vertical than
          // horizontal and is longer than the touch slop. An upward move taken this way falls
          // through to ScrollView handling in onTouchEvent.
          if (canPullDown() && Math.abs(x) < Math.abs(y)
              && Math.abs(y) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            return true;
          }
          break;
      }
      return super.onInterceptTouchEvent(event);
    } catch (IllegalArgumentException e) {
      LogUtils.logDebugWithError(TAG, "onInterceptTouchEvent error", e);
      return false;
    }
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    // Changes of 10 px or less keep the current state; a drop in scrollY gives 2 and a rise gives
    // 1.
    if (t < oldt && oldt - t > 10) {
      setScrollState(2);
    } else if (t > oldt && t - oldt > 10) {
      setScrollState(1);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    LogUtils.logDebug("PullToRefreshScollView", "onTouchEvent");
    boolean pullDown = canPullDown();
    if (pullDown) {
      int y;
      float dura;
      switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
          // The drag is damped to a third: a move 600 px below the down point gives a 200 px
          // header, capped at maxPullDistance.
          dura = (event.getY() - downY) / 3f;
          // Only drags below the down point resize the header; other moves fall through to normal
          // scrolling.
          if (dura > 0 && pullDown) {
            dura = Math.max(0, Math.min(maxPullDistance, dura));
            LogUtils.logDebug("PullToRefreshScollView",
                "dura:" + dura + " mTouchY:" + downY + " mCurrentY:" + event.getY());
            setPullHeaderViewHeight((int) dura);
            headerView.onPullDown(dura, headerHeight);
            return true;
          }
          break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
          ViewGroup.LayoutParams params0 = headerView.getView().getLayoutParams();
          // The header height at release decides the outcome; a zero height means no pull, so the
          // event gets normal handling.
          y = params0.height;if (y > 0 && pullDown) {
            if (y >= headerHeight) {
              // Past the threshold: settle from min(height, max) to headerHeight, then start the
              // refresh. With headerHeight 150, a release at 200 settles in about 53 ms.
              animateHeader(STATE_PULLDOWN, (y > maxPullDistance)?maxPullDistance:y, headerHeight, new SuccessCallback() {
                @Override
                public void onSuccess() {
                  refreshing = true;
                  lastRefreshTime = System.currentTimeMillis();
                  if (refreshListener != null) {
                    refreshListener.onRefresh();
                  }
                  headerView.onLoading();
                }
              });
            } else {
              // Too short to refresh, so the header collapses to zero and the listener is not
              // called.
              resetHeader(y, STATE_PULLDOWN);
            }
            return true;
          }
          break;
      }
    }

    try {
      int action = event.getAction();
      // Lifting the finger or cancelling the gesture reports the scroll as stopped (state 0).
      if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
        setScrollState(0);
      }
      return super.onTouchEvent(event);
    } catch (IllegalArgumentException e) {
      LogUtils.logError(TAG, e.getMessage());
      return false;
    }
  }

  private boolean canPullDown() {
    // A pull is allowed only at the very top, outside a refresh, and with a header present.
    return getScrollY() == 0 && !refreshing && headerView != null;
  }

  public PullToRefreshScollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initDimensions();
  }

  private void initDimensions() {
    // The threshold comes from DensityUtils.dpToPx for 50 dp, and the drag cap is three times
    // that.
    headerHeight = DensityUtils.dpToPx(getContext(), 50f);
    maxPullDistance = 3 * headerHeight;
  }

  private void resetHeader(int fromValue, final int state) {
    // refreshing is cleared only when the collapse reaches 0, so a collapse cancelled before that
    // leaves it set.
    animateHeader(state, fromValue, 0, new SuccessCallback() {
      @Override
      public void onSuccess() {
        if (state == STATE_PULLDOWN) {
          refreshing = false;
        }
      }
    });
  }

  private void setPullHeaderViewHeight(int height) {
    ViewGroup.LayoutParams params = headerView.getView().getLayoutParams();
    // Writing the header's layout params and requesting layout moves the content below with the
    // header.
    params.height = height;
    headerView.getView().setLayoutParams(params);
    requestLayout();
  }

  public void animateHeader(final int state, int fromV, final int endV, final SuccessCallback callback) {
    // cancel does not jump to endV, so the interrupted animation's callback does not run for it.
    if (animator != null && animator.isRunning()) {
      animator.cancel();
    }
    animator = ValueAnimator.ofInt(fromV, endV);
    // Duration is 160 ms per header height of travel. A collapse from 150 with headerHeight 150
    // takes 160 ms; equal from and end values give zero.
    animator.setDuration((long) (Math.abs(fromV * 1.0f - endV) / headerHeight * 160));
    animator.setInterpolator(new AccelerateDecelerateInterpolator());
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        int dura = (int) animation.getAnimatedValue();
        if (state == STATE_PULLDOWN) {
          setPullHeaderViewHeight(dura);
          // A target of 0 is a collapse and is reported as finishing; any other target is the
          // settle to loading height and is reported as progress.
          if (endV == 0) {
            headerView.onFinishing(dura, headerHeight);
          } else {
            headerView.onProgress(dura, headerHeight);
          }
        }
        LogUtils.logDebug("PullToRefreshScollView", "onAnimationUpdate:" + headerView.getView().getLayoutParams().height);

        // The callback runs on any update whose int value equals endV, and the final frame is one
        // of these.
        if (dura == endV) {
          if (callback != null) {
            callback.onSuccess();
          }
        }
      }
    });
    animator.start();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (animator != null && animator.isRunning()) {
      // Listeners are removed before cancelling so no update touches the header after the view
      // leaves the window.
      animator.removeAllUpdateListeners();
      animator.cancel();
    }
  }

  /**
   * Ends a running refresh: the header collapses from its loading height and pulls are taken again.
   */
  public void refreshComplete() {
    // Ignored when no refresh is running.
    if (refreshing) {
      resetHeader(headerHeight, STATE_PULLDOWN);
    }
  }

  public void setRefreshListener(RefreshListener listener){
    refreshListener = listener;
  }

  private void setScrollState(int state) {
    // The listener hears only real changes, never a repeat of the current state.
    if (scrollState != state) {
      LogUtils.logDebug(TAG, "state: " + scrollState + " --> " + state);
      scrollState = state;
      if (scrollListener != null) {
        scrollListener.onScrollStateChanged(this, state);
      }
    }
  }

  /**
   * 设置滚动监听
   */
  public void setOnScrollListener(OnScrollListener onScrollListener) {
    scrollListener = onScrollListener;
  }
}
