/*
 * Combines two separate float animations into one point animation: setting progress drives both
 * children, copies their current values into one reused point and then notifies listeners. Having
 * no keyframes of its own, it returns that shared point from getValue, so callers holding it see
 * later changes in place.
 */
package com.airbnb.lottie.animation.keyframe;

import android.graphics.PointF;

import com.airbnb.lottie.value.Keyframe;

import java.util.Collections;

public class Oooo000 extends BaseKeyframeAnimation<PointF, PointF> {
  private final PointF point = new PointF();
  private final BaseKeyframeAnimation<Float, Float> xAnimation;
  private final BaseKeyframeAnimation<Float, Float> yAnimation;

  public Oooo000(BaseKeyframeAnimation<Float, Float> xAnimation,
      BaseKeyframeAnimation<Float, Float> yAnimation) {
    super(Collections.<Keyframe<PointF>>emptyList());
    this.xAnimation = xAnimation;
    this.yAnimation = yAnimation;
    // Syncs the point with the children at the starting progress, so getValue holds real values
    // before any later setProgress call.
    setProgress(getProgress());
  }

  @Override
  public void setProgress(float progress) {
    xAnimation.setProgress(progress);
    yAnimation.setProgress(progress);
    point.set(xAnimation.getValue(), yAnimation.getValue());
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onValueChanged();
    }
  }

  @Override public PointF getValue() {
    return getValue((Keyframe<PointF>) null, 0f);
  }

  // The x and y animations need to be updated for this to return the current point.
  @Override PointF getValue(Keyframe<PointF> keyframe, float keyframeProgress) {
    return point;
  }
}
