package com.bumptech.glide.request.OooOOO0;

/**
 * Generic callback that takes a resource and an OooO00o target and answers with a boolean.
 */
public interface OooO0O0<R> {

  interface OooO00o {  }

  boolean OooO00o(R resource, OooO00o target);
}
