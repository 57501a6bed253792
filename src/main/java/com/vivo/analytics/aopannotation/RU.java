/*
 * Type annotation with no members; CLASS retention keeps it in class files yet hides it from
 * reflection at runtime.
 */
package com.vivo.analytics.aopannotation;

import com.vivo.analytics.NoPorGuard;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@NoPorGuard
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface RU {
}
