/*
 * ActiveAndroid entity for the FolderAppInfo table. Each row links one app or item, by package and
 * info name, to a folder name and carries a hidden flag. setDesktopFolderAppTable assigns all six
 * fields without saving.
 */
package com.calroro.w10launcher.dao;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "FolderAppInfo")
public class FolderAppInfo extends Model {

    @Column(name = "Package")
    public String pkg;

    @Column(name = "Info")
    public String infoName;
    @Column(name = "isHidden")
    public boolean isHidden;
    @Column(name = "folderName")
    public String folderName;
    @Column(name = "appName")
    public String appName;
    @Column(name = "isApp")
    public boolean isApp;

    public void setDesktopFolderAppTable(String folderName, String appName, boolean isApp, String pkg, String infoName, boolean isHidden) {
        this.folderName = folderName;
        this.appName = appName;
        this.isApp = isApp;
        this.pkg = pkg;
        this.infoName = infoName;
        this.isHidden = isHidden;
    }
}
