/*
 * Data access for FileItem rows in the Items table: batch insert in one transaction, delete
 * everything or by path, read all rows sorted by name, and save a single row.
 */
package com.calroro.w10launcher.dao;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class FileItemDao {


    public void bulkInsert(List<FileItem> fileList) {
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < fileList.size(); i++) {
                FileItem data = new FileItem();
                data.name = fileList.get(i).name;
                data.path = fileList.get(i).path;
                data.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();

        }
    }

    public void deleteAll() {
        new Delete().from(FileItem.class).execute();
    }

    public void deleteItem(String path) {
        // SQLite matches column names case-insensitively, so "path" targets the Path column; every
        // row with that path is removed.
        new Delete().from(FileItem.class).where(
                "path = ?", path).execute();
    }

    public List<FileItem> getAll() {
        return new Select().from(FileItem.class)
                .orderBy("name ASC").execute();
    }

    public void save(String name, String path) {
        FileItem item = new FileItem();
        item.setFilePath(name, path);
        item.save();

    }
}
