/*
 * Data access for StartMenuAppInfo rows: batch insert of name, package and info name in one
 * transaction, delete by name or delete everything, read rows unordered, and save a single row.
 */
package com.calroro.w10launcher.dao;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class StartMenuAppDao {


    public void bulkInsert(List<StartMenuAppInfo> startMenuAppsList) {
        // One transaction covers the whole list; if any save throws, the finally block ends the
        // transaction unmarked and no row of the batch is kept.
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < startMenuAppsList.size(); i++) {
                StartMenuAppInfo data = new StartMenuAppInfo();
                data.name = startMenuAppsList.get(i).name;
                data.pkg = startMenuAppsList.get(i).pkg;
                data.infoName = startMenuAppsList.get(i).infoName;
                data.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();

        }
    }

    public void deleteAll() {
        new Delete().from(StartMenuAppInfo.class).execute();
    }

    /**
     * The match is on the Name column.
     */
    public void deleteItem(String name) {
        // Every row with this name is removed, even rows that have different packages.
        new Delete().from(StartMenuAppInfo.class).where(
                "Name = ?", name).execute();
    }

    public List<StartMenuAppInfo> getAll() {
        // There is no ORDER BY, so rows come back in whatever order the database returns.
        return new Select().from(StartMenuAppInfo.class)
                .execute();
    }

    public void save(String name, String pkg, String infoName) {
        StartMenuAppInfo item = new StartMenuAppInfo();
        item.setStartMenuAppPackageTable(name, pkg, infoName);
        item.save();

    }

}
