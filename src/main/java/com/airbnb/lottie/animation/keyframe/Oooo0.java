/*
 * Animates document data in steps: each keyframe's start value is held for its whole span, with no
 * blending between keyframes.
 */
package com.airbnb.lottie.animation.keyframe;

import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class Oooo0 extends KeyframeAnimation<DocumentData> {

  public Oooo0(List<Keyframe<DocumentData>> keyframes) {
    super(keyframes);
  }

  @Override DocumentData getValue(Keyframe<DocumentData> keyframe, float keyframeProgress) {
    return keyframe.startValue;
  }
}
