/*
 * Data access for RecentAppInfo rows, each carrying an integer position. Reads return rows by
 * descending position, and rows can be removed by position or by package. Batch insert copies the
 * list into new entities inside one transaction.
 */
package com.calroro.w10launcher.dao;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class RecentAppDao {


    public void bulkInsert(List<RecentAppInfo> recentListItems) {
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < recentListItems.size(); i++) {
                RecentAppInfo recentEntityInfo = new RecentAppInfo();
                recentEntityInfo.name = recentListItems.get(i).name;
                recentEntityInfo.pkg = recentListItems.get(i).pkg;
                recentEntityInfo.infoName = recentListItems.get(i).infoName;
                recentEntityInfo.isApp = recentListItems.get(i).isApp;
                recentEntityInfo.position = recentListItems.get(i).position;
                recentEntityInfo.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();

        }
    }

    public void deleteAll() {
        new Delete().from(RecentAppInfo.class).execute();
    }

    public void deleteItem(int pos) {
        // Removes every row whose position equals pos; the other rows keep their positions, so
        // deleting 1 from 0, 1, 2 leaves 0 and 2.
        new Delete().from(RecentAppInfo.class).where(
                "position = ?", pos).execute();
    }

    public List<RecentAppInfo> getAll() {
        return new Select().from(RecentAppInfo.class)
                .orderBy("position DESC").execute();

    }

    public void save(String name, String pkgName, String infoName, boolean isAPP, int position) {
        RecentAppInfo recentEntityInfo = new RecentAppInfo();
        recentEntityInfo.setRecentAppPackageTable(name, pkgName, infoName, isAPP, position);
        recentEntityInfo.save();

    }


    public void deleteItemByPkg(String pkg) {
        // Every row of that package is removed, whatever its position.
        new Delete().from(RecentAppInfo.class).where(
                "Package = ?", pkg).execute();
    }
}
