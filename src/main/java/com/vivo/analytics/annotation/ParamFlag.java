/*
 * Runtime marker for parameters with no members, so only whether a parameter carries it can
 * matter.
 */
package com.vivo.analytics.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamFlag {
}
