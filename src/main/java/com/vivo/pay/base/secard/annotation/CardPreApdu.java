/*
 * Marker annotation for methods, retained at runtime for reflective lookup; it declares no
 * elements.
 */
package com.vivo.pay.base.secard.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CardPreApdu {
}
