/*
 * Data access for HiddenAppInfo rows in the HiddenAppsInfo table. Name-and-package pairs are saved
 * singly or in one transaction, deleted by package or all at once, and read back unordered.
 */
package com.calroro.w10launcher.dao;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class HiddenAppDao {


    public void bulkInsert(List<HiddenAppInfo> hiddenListItems) {
        // All rows commit together; if any save throws, setTransactionSuccessful is skipped and
        // the finally block rolls back the whole batch.
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < hiddenListItems.size(); i++) {
                HiddenAppInfo data = new HiddenAppInfo();
                data.name = hiddenListItems.get(i).name;
                data.pkg = hiddenListItems.get(i).pkg;
                data.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();

        }
    }

    public void deleteAll() {
        new Delete().from(HiddenAppInfo.class).execute();
    }

    public void deleteItem(String pkgName) {
        // Removes every row with that package, including duplicates.
        new Delete().from(HiddenAppInfo.class).where(
                "Package = ?", pkgName).execute();
    }

    public List<HiddenAppInfo> getAll() {
        return new Select().from(HiddenAppInfo.class)
                .execute();
    }

    public void save(String name, String pkg) {
        HiddenAppInfo hiddenInfo = new HiddenAppInfo();
        hiddenInfo.setHiddenAppPackageTable(name, pkg);
        hiddenInfo.save();

    }

}
