package com.calroro.w10launcher.dao;

import com.activeandroid.query.Select;

import java.util.List;

/**
 * Reads and writes the ids of the system widgets on the desktop.
 */
public class WidgetIdDao {

    public List<WidgetId> getAll() {
        return new Select().from(WidgetId.class)
                .execute();
    }

    /**
     * Always inserts a new row, so saving the same id twice keeps two rows.
     */
    public void save(int widgetId) {
        WidgetId item = new WidgetId();
        item.widgetId = widgetId;
        item.save();
    }
}
