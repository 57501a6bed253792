package com.bumptech.glide.request.transition;

/**
 * Generic callback that takes a resource and a ViewAdapter target and answers with a boolean.
 */
public interface OooO0O0<R> {

  interface ViewAdapter {  }

  boolean transition(R resource, ViewAdapter target);
}
