/*
 * Data access for FolderAppInfo rows: batch insert in one transaction, delete by package or delete
 * everything, read unordered or sorted by appName, and save a single row. Batch insert copies each
 * row into a new entity before saving, so the caller's objects stay unsaved.
 */
package com.calroro.w10launcher.dao;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class FolderAppInfoDao {


    public void bulkInsert(List<FolderAppInfo> desktopFolderListItems) {
        // The whole list shares one transaction. If a save fails, setTransactionSuccessful is
        // never reached, and the finally block rolls back every row of the batch.
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < desktopFolderListItems.size(); i++) {
                FolderAppInfo folderAppInfo = new FolderAppInfo();
                folderAppInfo.folderName = desktopFolderListItems.get(i).folderName;
                folderAppInfo.appName = desktopFolderListItems.get(i).appName;
                folderAppInfo.isApp = desktopFolderListItems.get(i).isApp;
                folderAppInfo.pkg = desktopFolderListItems.get(i).pkg;
                folderAppInfo.infoName = desktopFolderListItems.get(i).infoName;
                folderAppInfo.isHidden = desktopFolderListItems.get(i).isHidden;
                folderAppInfo.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();

        }
    }

    public void deleteAll() {
        new Delete().from(FolderAppInfo.class).execute();
    }

    public void deleteItem(String pkg) {
        new Delete().from(FolderAppInfo.class).where(
                "Package = ?", pkg).execute();
    }

    public List<FolderAppInfo> getAll() {
        return new Select().from(FolderAppInfo.class)
                .execute();

    }

    public List<FolderAppInfo> getAllByOrder(String order) {
        return new Select().from(FolderAppInfo.class)
                .orderBy("appName" + order)
                .execute();

    }

    public void save(String folderName, String appName, boolean isApp, String pkg, String infoName, boolean isHidden) {
        FolderAppInfo desktopEntityInfo = new FolderAppInfo();
        desktopEntityInfo.setDesktopFolderAppTable(folderName, appName, isApp, pkg, infoName, isHidden);
        desktopEntityInfo.save();

    }


    public void deleteItemByPkg(String pkg) {
        // Uses the same filter as deleteItem: every row whose Package equals pkg is removed,
        // whatever folder it belongs to.
        new Delete().from(FolderAppInfo.class)
                .where("Package = ?", pkg).execute();
    }
}
