/*
 * Pull-to-refresh header drawn with two Lottie views inflated from one layout: a pull animation
 * whose progress follows the header height, and a looping loading animation. onLoading plays the
 * rest of the pull animation and then swaps in the loading loop. onFinishing tracks the shrinking
 * height while the pull view shows, and at zero height restores the starting views for the next
 * pull.
 */
package com.vivo.wallet.base.component.view.pullrefresh.loadmore;

import app.resources.widgets.Animators;
import app.resources.widgets.Ids;
import app.resources.widgets.Integers;
import app.device.LogUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;

public class RefreshView extends FrameLayout implements PullRefreshHeader {
  private LottieAnimationView pullAnimation;
  private LottieAnimationView loadingAnimation;

  public RefreshView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void initViews(Context context) {
    // Inflated without a parent, so the layout root's own layout attributes are dropped and
    // addView gives it this FrameLayout's default params.
    View view = LayoutInflater.from(context).inflate(Integers.refreshViewLayout, null);
    addView(view);
    pullAnimation = view.findViewById(Ids.pullAnimationView);
    loadingAnimation = view.findViewById(Ids.loadingAnimationView);
    pullAnimation.setAnimation(Animators.pullAnimation);
    // The loading animation's file is set only after the pull composition loads, so the two load
    // one after the other.
    pullAnimation.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
      @Override
      public void onCompositionLoaded(LottieComposition composition) {
        LogUtils.logInfo("HomePageRefreshView", "first lottie json load completed");
        loadingAnimation.setAnimation(Animators.loadingAnimation);
        loadingAnimation.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
          @Override
          public void onCompositionLoaded(LottieComposition composition) {
            LogUtils.logInfo("HomePageRefreshView", "second lottie json load completed");
          }
        });
      }
    });
    // The loading loop restarts until it is cancelled in onFinishing or on detach.
    loadingAnimation.setRepeatMode(ValueAnimator.RESTART);
    loadingAnimation.setRepeatCount(ValueAnimator.INFINITE);
  }

  public RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  private void setupAnimation() {
    // Plays frames 20 to 34 of the pull animation before the loading loop takes over.
    pullAnimation.setMinFrame(20);
    pullAnimation.setMaxFrame(34);

    // Clearing its own listeners makes this end handler run once per onLoading; the pull view is
    // hidden and the loading loop starts.
    pullAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        if (pullAnimation != null) {
          pullAnimation.cancelAnimation();
          pullAnimation.setVisibility(View.GONE);
          pullAnimation.removeAllAnimatorListeners();
        }
        if (loadingAnimation != null) {
          loadingAnimation.cancelAnimation();
          loadingAnimation.setVisibility(View.VISIBLE);
          loadingAnimation.playAnimation();
        }
      }
    });
    pullAnimation.playAnimation();
  }

  @Override
  public void onProgress(float dura, float pullDistance) {
    LogUtils.logDebug("HomePageRefreshView", "progress:" + dura + " " + pullDistance);
    // The settle to loading height uses the same mapping as a drag.
    onPullDown(dura, pullDistance);
  }

  @Override
  public View getView() {
    return this;
  }

  @Override
  public void onPullDown(float dura, float pullDistance) {
    LogUtils.logDebug("HomePageRefreshView", "pulldown:" + dura + " " + pullDistance);

    /**
     * 下拉超过 0.7 * height 后开始推进动画进度，到 1.7 * height 时达到最大值
     */

    float startThreshold = pullDistance * 0.7f;

    if (dura >= startThreshold) {
      // With pullDistance 150 the threshold is 105: dura 180 gives (180-105)/150 = 0.5, so
      // progress is 0.5*19/74 ≈ 0.128. From 255 on it stays at 19/74 ≈ 0.257.
      float percent = dura - startThreshold;
      percent = Math.min(percent / pullDistance, 1);
      pullAnimation.setProgress(percent * 19/74);
    } else {
      // Below the threshold the pull animation stays at progress 0.
      pullAnimation.setProgress(0);
    }
  }

  @Override
  public void onLoading() {
    LogUtils.logDebug("HomePageRefreshView", "loading");
    setupAnimation();
  }

  @Override
  public void onFinishing(float dura, float pullDistance) {
    LogUtils.logDebug("HomePageRefreshView", "finishing:" + dura + " " + pullDistance);
    // Height drives the pull animation only while that view is visible, which stops once the
    // loading loop has replaced it.
    if (pullAnimation != null && pullAnimation.getVisibility() == View.VISIBLE) {
      onPullDown(dura, pullDistance);
    }
    // At zero height the header returns to its starting look: the full frame range is restored,
    // and the loading loop is stopped and hidden.
    if (dura == 0) {
      if (pullAnimation != null) {
        pullAnimation.cancelAnimation();
        pullAnimation.setVisibility(View.VISIBLE);
        pullAnimation.setMinFrame(0);
        pullAnimation.setMaxFrame(34);
      }

      if (loadingAnimation != null) {
        loadingAnimation.cancelAnimation();
        loadingAnimation.setVisibility(View.GONE);
      }
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Both animations are stopped and any pending composition listeners are dropped when the
    // header leaves the window.
    if (pullAnimation != null) {
      pullAnimation.cancelAnimation();
      pullAnimation.removeAllLottieOnCompositionLoadedListener();
    }
    if (loadingAnimation != null) {
      loadingAnimation.cancelAnimation();
      loadingAnimation.removeAllLottieOnCompositionLoadedListener();
    }
  }
}
