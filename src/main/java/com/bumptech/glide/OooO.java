/*
 * Republishes the R.id custom view target tag id as a constant.
 */
package com.bumptech.glide;

public final class OooO {
  public static final int glide_custom_view_target_tag = R.id.glide_custom_view_target_tag;
}
