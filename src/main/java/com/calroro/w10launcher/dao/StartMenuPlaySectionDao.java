/*
 * Data access for StartMenuPlaySectionInfo rows, with the same operations as the apps-section DAO
 * on a separate table. Rows are found or deleted by info name, deleted by package or all at once,
 * and inserted singly or in one transaction.
 */
package com.calroro.w10launcher.dao;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class StartMenuPlaySectionDao {

    public void bulkInsert(List<StartMenuPlaySectionInfo> startMenuPlayList) {
        // Every row of the list is saved in one transaction; an exception during any save skips
        // setTransactionSuccessful, and the finally block rolls back the whole batch.
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < startMenuPlayList.size(); i++) {
                StartMenuPlaySectionInfo data = new StartMenuPlaySectionInfo();
                data.name = startMenuPlayList.get(i).name;
                data.pkg = startMenuPlayList.get(i).pkg;
                data.infoName = startMenuPlayList.get(i).infoName;
                data.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();

        }
    }

    public void deleteAll() {
        new Delete().from(StartMenuPlaySectionInfo.class).execute();
    }

    public void deleteItem(String info) {
        // Matches on the Info column and removes every row with that info name.
        new Delete().from(StartMenuPlaySectionInfo.class).where(
                "Info = ?", info).execute();
    }

    public void deleteItemByPkg(String pkg) {
        // Removes every row of this package, whatever info name each row has.
        new Delete().from(StartMenuPlaySectionInfo.class).where(
                "Package = ?", pkg).execute();
    }

    public List<StartMenuPlaySectionInfo> getAll() {
        return new Select().from(StartMenuPlaySectionInfo.class)
                .execute();
    }

    public StartMenuPlaySectionInfo getItem(String infoName) {
        // Returns the first row whose Info equals infoName, or null when none matches; with
        // duplicate info names and no ORDER BY, the chosen row is not fixed.
        return new Select().from(StartMenuPlaySectionInfo.class).
                where("Info = ?", infoName)
                .executeSingle();
    }

    public void save(String name, String pkg, String infoName) {
        StartMenuPlaySectionInfo item = new StartMenuPlaySectionInfo();
        item.setStartMenuPlaySectionTable(name, pkg, infoName);
        item.save();

    }
}
