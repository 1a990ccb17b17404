package com.calroro.w10launcher.dao;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The id of a system widget that the AppWidgetHost placed on the desktop.
 */
@Table(name = "WidgetId")
public class WidgetId extends Model {
    /**
     * Stored in the column named widgetId of the WidgetId table.
     */
    @Column(name = "widgetId")
    public int widgetId;
}
