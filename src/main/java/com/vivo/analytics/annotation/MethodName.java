/*
 * Runtime method annotation with one optional name string that can be read back through reflection
 * on the method.
 */
package com.vivo.analytics.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodName {
    String name() default "";
}
