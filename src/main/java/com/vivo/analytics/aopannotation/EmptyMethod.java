/*
 * Member-less method annotation kept in class files only, so tools reading bytecode can find it
 * while runtime reflection cannot.
 */
package com.vivo.analytics.aopannotation;

import com.vivo.analytics.NoPorGuard;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@NoPorGuard
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface EmptyMethod {
}
