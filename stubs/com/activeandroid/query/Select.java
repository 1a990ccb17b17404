/*
 * Replacement for the ActiveAndroid ORM, which no package registry serves: starts a query that
 * reads rows back as model objects.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
