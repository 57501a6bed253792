/*
 * Supplies a do-nothing transition: transition always returns false, and the factory hands back
 * one shared instance whatever its arguments.
 */
package com.bumptech.glide.request.transition;

import com.bumptech.glide.load.DataSource;

public class OooO00o<R> implements OooO0O0<R> {
  /**
   * A single shared instance, because it holds no state and doesn't depend on the type
   * parameter.
   */
  static final com.bumptech.glide.request.transition.OooO00o<?> NO_ANIMATION = new com.bumptech.glide.request.transition.OooO00o<>();

  private static final OooO0OO_2<?> NO_ANIMATION_FACTORY = new NoAnimationFactory<>();

  @SuppressWarnings("unchecked")
  public static <R> OooO0OO_2<R> getFactory() {
    // The cast is unchecked but holds, as the factory keeps no state and never uses R.
    return (OooO0OO_2<R>) NO_ANIMATION_FACTORY;
  }

  @Override
  public boolean transition(Object resource, OooO0O0.ViewAdapter target) {
    return false;
  }

  public static class NoAnimationFactory<R> implements OooO0OO_2<R> {
    @SuppressWarnings("unchecked")
    @Override
    public OooO0O0<R> build(DataSource dataSource, boolean first) {
      // Both arguments are ignored, so every build returns the same object.
      return (OooO0O0<R>) com.bumptech.glide.request.transition.OooO00o.NO_ANIMATION;
    }
  }

}
