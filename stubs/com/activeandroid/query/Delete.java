/*
 * Replacement for the ActiveAndroid ORM, which no package registry serves: starts a statement
 * that deletes rows.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
