/*
 * Runtime method annotation with one required key string; a use that leaves out key does not
 * compile.
 */
package com.vivo.analytics.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodKey {
    String key();
}
