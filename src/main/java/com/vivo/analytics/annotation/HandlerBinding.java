/*
 * Runtime-retained annotation for types that names a BaseDatabaseHelper subclass, which code can
 * read back through reflection on the annotated class.
 */
package com.vivo.analytics.annotation;

import com.vivo.analytics.database.BaseDatabaseHelper;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface HandlerBinding {
    Class<? extends BaseDatabaseHelper> value();
}
