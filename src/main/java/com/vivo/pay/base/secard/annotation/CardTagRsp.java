/*
 * Method annotation holding one required string, retained at runtime so reflection can read the
 * value.
 */
package com.vivo.pay.base.secard.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CardTagRsp {
    String value();
}
