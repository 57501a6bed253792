package com.bumptech.glide.request.OooOOO0;

import com.bumptech.glide.load.DataSource;

/**
 * Stateless implementation whose check always returns false, so one shared instance serves every
 * type parameter.
 */
public class OooO00o<R> implements OooO0O0<R> {
  /**
   * A single shared instance, because it holds no state and doesn't depend on the type
   * parameter.
   */
  static final com.bumptech.glide.request.OooOOO0.OooO00o<?> OooO00o_4 = new com.bumptech.glide.request.OooOOO0.OooO00o<>();

  /**
   * Shared factory; it keeps no state and always hands back the shared instance.
   */
  private static final OooO0OO_2<?> OooO0O0 = new OooO00o_2<>();

  @SuppressWarnings("unchecked")
  public static <R> OooO0OO_2<R> OooO0O0() {
    return (OooO0OO_2<R>) OooO0O0;
  }

  @Override
  public boolean OooO00o(Object resource, OooO0O0.OooO00o target) {
    return false;
  }

  public static class OooO00o_2<R> implements OooO0OO_2<R> {
    @SuppressWarnings("unchecked")
    @Override
    public OooO0O0<R> OooO00o(DataSource dataSource, boolean first) {
      // Ignores both the data source and the first flag and always returns the same shared
      // instance.
      return (OooO0O0<R>) com.bumptech.glide.request.OooOOO0.OooO00o.OooO00o_4;
    }
  }

}
