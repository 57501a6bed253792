package com.airbnb.lottie.ooOO.OooO0O0;

import android.graphics.PointF;

import com.airbnb.lottie.o00ooo.o0000O00;

import java.util.Collections;

/**
 * Point animation built from two separate float animations rather than its own keyframes.
 */
public class Oooo000 extends OooO00o_2<PointF, PointF> {
  private final PointF OooO0oO = new PointF();
  private final OooO00o_2<Float, Float> OooO0oo;
  private final OooO00o_2<Float, Float> OooO;

  public Oooo000(OooO00o_2<Float, Float> xAnimation,
      OooO00o_2<Float, Float> yAnimation) {
    // Empty keyframe list because the value comes entirely from the x and y animations.
    super(Collections.<o0000O00<PointF>>emptyList());
    this.OooO0oo = xAnimation;
    this.OooO = yAnimation;
    // Pushes the starting progress through so the point is valid before the first update.
    OooOO0o(OooO0o());
  }

  @Override
  public void OooOO0o(float progress) {
    // Both child animations must be advanced before the point is read, or it would hold stale
    // coordinates.
    OooO0oo.OooOO0o(progress);
    OooO.OooOO0o(progress);
    // The same PointF instance is reused and returned, so callers must copy it if they keep it.
    OooO0oO.set(OooO0oo.OooO0oo(), OooO.OooO0oo());
    // Listeners are notified only after the point has been rebuilt.
    for (int i = 0; i < OooO00o.size(); i++) {
      OooO00o.get(i).OooO00o();
    }
  }

  @Override public PointF OooO0oo() {
    // A null keyframe is fine here because the override below ignores both arguments.
    return OooO((o0000O00<PointF>) null, 0f);
  }

  // The x and y animations need to be updated for this to return the current point.
  @Override PointF OooO(o0000O00<PointF> keyframe, float keyframeProgress) {
    return OooO0oO;
  }
}
