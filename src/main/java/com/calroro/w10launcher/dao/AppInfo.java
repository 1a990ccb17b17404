/*
 * ActiveAndroid entity mapped to the AppInfo table, with each public field stored as one column.
 * setAppPackageTable fills all seven fields in one call but does not write the row.
 */
package com.calroro.w10launcher.dao;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "AppInfo")
public class AppInfo extends Model {
    @Column(name = "Name")
    public String name;

    @Column(name = "isApp")
    public boolean isApp;

    @Column(name = "Package")
    public String pkg;

    @Column(name = "Info")
    public String infoName;
    @Column(name = "isHidden")
    public boolean isHidden;
    @Column(name = "Noti_count")
    public int noti_count;
    @Column(name = "FolderIconIndex")
    public int folderIconIndex;

    /**
     * Only assigns fields; the row reaches the database when the caller invokes save, as
     * AppInfoDao.save does right after.
     */
    public void setAppPackageTable(String name, boolean isApp, String pkg, String infoName, boolean isHidden, int noti_count, int folderIconIndex) {
        this.name = name;
        this.isApp = isApp;
        this.pkg = pkg;
        this.infoName = infoName;
        this.isHidden = isHidden;
        this.noti_count = noti_count;
        this.folderIconIndex = folderIconIndex;
    }
}
