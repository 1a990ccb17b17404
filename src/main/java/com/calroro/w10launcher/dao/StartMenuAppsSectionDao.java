/*
 * Data access for StartMenuAppsSectionInfo rows. Rows are looked up and deleted by info name, or
 * deleted by package. They are written singly or as one batch in a single transaction.
 */
package com.calroro.w10launcher.dao;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class StartMenuAppsSectionDao {

    public void bulkInsert(List<StartMenuAppsSectionInfo> startMenuAppsList) {
        // The batch commits as a unit; if any save throws, the transaction is never marked
        // successful, so endTransaction discards every row in it.
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < startMenuAppsList.size(); i++) {
                StartMenuAppsSectionInfo data = new StartMenuAppsSectionInfo();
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
        new Delete().from(StartMenuAppsSectionInfo.class).execute();
    }

    public void deleteItem(String info) {
        // Removes all rows with this info name; deleteItemByPkg instead removes all rows of one
        // package, which may span several info names.
        new Delete().from(StartMenuAppsSectionInfo.class).where(
                "Info = ?", info).execute();
    }

    public void deleteItemByPkg(String pkg) {
        new Delete().from(StartMenuAppsSectionInfo.class).where(
                "Package = ?", pkg).execute();
    }

    public List<StartMenuAppsSectionInfo> getAll() {
        return new Select().from(StartMenuAppsSectionInfo.class)
                .execute();
    }


    public StartMenuAppsSectionInfo getItem(String infoName) {
        // Returns the first row with this info name, or null when none matches. If several rows
        // share the name, there is no ORDER BY, so which one is returned is not fixed.
        return new Select().from(StartMenuAppsSectionInfo.class).
                where("Info = ?", infoName)
                .executeSingle();
    }

    public void save(String name, String pkg, String infoName) {
        StartMenuAppsSectionInfo item = new StartMenuAppsSectionInfo();
        item.setStartMenuAppsSectionTable(name, pkg, infoName);
        item.save();
    }


}
