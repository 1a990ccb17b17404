package com.calroro.w10launcher.dao;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * Reads and writes StartMenuAppInfo rows.
 */
public class StartMenuAppDao {


    /**
     * One transaction for the list; either all rows are saved or none are.
     */
    public void bulkInsert(List<StartMenuAppInfo> taskBarAppsList) {
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < taskBarAppsList.size(); i++) {
                StartMenuAppInfo data = new StartMenuAppInfo();
                data.name = taskBarAppsList.get(i).name;
                data.pkg = taskBarAppsList.get(i).pkg;
                data.infoName = taskBarAppsList.get(i).infoName;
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
     * Despite the parameter name, the match is on the Name column.
     */
    public void deleteItem(String path) {
        new Delete().from(StartMenuAppInfo.class).where(
                "Name = ?", path).execute();
    }

    public List<StartMenuAppInfo> getAll() {
        return new Select().from(StartMenuAppInfo.class)
                .execute();
    }

    /**
     * Arguments map in order to name, package and info.
     */
    public void save(String pkgName, String mPkg, String pkgInfo) {
        StartMenuAppInfo item = new StartMenuAppInfo();
        item.setStartMenuAppPackageTable(pkgName, mPkg, pkgInfo);
        item.save();

    }

}
