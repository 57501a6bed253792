/*
 * Annotation for types, kept at runtime, that carries one required string readable through
 * reflection.
 */
package com.vivo.pay.base.secard.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CardId {
    String value();
}
