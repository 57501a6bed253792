/*
 * Type annotation without members, recorded in class files but not visible to reflection at
 * runtime because of CLASS retention.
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
public @interface IN {
}
