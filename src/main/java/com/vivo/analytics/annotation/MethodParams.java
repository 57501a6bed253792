/*
 * Runtime method annotation with optional group and name strings, both readable through reflection
 * on the annotated method.
 */
package com.vivo.analytics.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodParams {
    String group() default "";

    String name() default "";
}
