/*
 * Data access for AppInfo rows: batch insert inside one transaction, delete everything or by
 * package, read all rows, and save one row built from loose values.
 */
package com.calroro.w10launcher.dao;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class AppInfoDao {


    public void bulkInsert(List<AppInfo> appsList) {
        // All writes share one transaction. If any save throws, setTransactionSuccessful is
        // skipped and endTransaction in the finally block rolls back the whole batch. An empty
        // list commits nothing.
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < appsList.size(); i++) {
                // Each row is a fresh copy, so the caller's objects are never saved or given ids.
                AppInfo data = new AppInfo();
                data.name = appsList.get(i).name;
                data.isApp = appsList.get(i).isApp;
                data.pkg = appsList.get(i).pkg;
                data.infoName = appsList.get(i).infoName;
                data.isHidden = appsList.get(i).isHidden;
                data.noti_count = appsList.get(i).noti_count;
                data.folderIconIndex = appsList.get(i).folderIconIndex;
                data.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();

        }
    }

    public void deleteAll() {
        new Delete().from(AppInfo.class).execute();
    }

    public void deleteItem(String pkgName) {
        // Removes every row whose Package equals pkgName, so duplicate entries for one package are
        // all removed.
        new Delete().from(AppInfo.class).where(
                "Package = ?", pkgName).execute();
    }

    public List<AppInfo> getAll() {
        // There is no ORDER BY, so rows come back in whatever order the database returns.
        return new Select().from(AppInfo.class)
                .execute();

    }

    public void save(String name, boolean isApp, String pkg, String infoName, boolean isHidden, int noti_count, int folderIconIndex) {
        AppInfo data = new AppInfo();
        data.setAppPackageTable(name, isApp, pkg, infoName, isHidden, noti_count, folderIconIndex);
        data.save();

    }
}
