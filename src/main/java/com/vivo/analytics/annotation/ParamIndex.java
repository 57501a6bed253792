/*
 * Runtime parameter annotation carrying an int index; the default of -1 is no valid array index,
 * so readers can tell an unset index apart.
 */
package com.vivo.analytics.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamIndex {
    int index() default -1;
}
