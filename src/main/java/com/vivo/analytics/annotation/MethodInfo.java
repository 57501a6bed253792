/*
 * Runtime method annotation with four optional strings (action, extra, group, name); reflection
 * always returns all four, with unset ones giving their defaults.
 */
package com.vivo.analytics.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodInfo {
    String action() default "";

    String extra() default "";

    String group() default "";

    String name() default "";
}
