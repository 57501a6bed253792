/*
 * Builds a transition for a resource from its data source and a first flag.
 */
package com.bumptech.glide.request.transition;

import com.bumptech.glide.load.DataSource;

public interface OooO0OO_2<R> {

  OooO0O0<R> build(DataSource dataSource, boolean first);
}
