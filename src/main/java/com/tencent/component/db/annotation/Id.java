package com.tencent.component.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a primary key field. column defaults to the field name. strategy 1: the entity assigns the
 * key; strategy 3: the database assigns it (auto-increment, a value of 0 means "not yet assigned").
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
    String column() default "";

    int strategy();
}
