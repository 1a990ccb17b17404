/*
 * Replacement for the ActiveAndroid ORM, which no package registry serves: a field stored as a
 * column of its Model's table.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /**
     * Only a name here; ActiveAndroid's constraint attributes are absent.
     */
    String name();
}
