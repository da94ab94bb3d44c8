package com.tencent.component.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an entity class. name is the default table name; when version changes the factory calls the
 * UpdateListener's table upgrade/downgrade before the table is created again.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name() default "";

    int version() default 1;

    boolean autoCreate() default true;
}
