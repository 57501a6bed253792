package com.airbnb.lottie.ooOO.OooO0O0;

import com.airbnb.lottie.o00Oo0.OooO0O0_2;
import com.airbnb.lottie.o00ooo.o0000O00;

import java.util.List;

/**
 * Keyframe animation that never interpolates; each keyframe's value is returned as is.
 */
public class Oooo0 extends OooOO0<OooO0O0_2> {

  public Oooo0(List<o0000O00<OooO0O0_2>> keyframes) {
    super(keyframes);
  }

  /**
   * Progress is ignored, so the value jumps at keyframe boundaries.
   */
  @Override OooO0O0_2 OooO(o0000O00<OooO0O0_2> keyframe, float keyframeProgress) {
    return keyframe.OooO0O0;
  }
}
