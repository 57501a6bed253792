/*
 * Type annotation with CLASS retention and no members: it is written into class files, but runtime
 * reflection cannot see it.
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
public @interface CN {
}
