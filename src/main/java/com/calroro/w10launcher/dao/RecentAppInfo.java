/*
 * ActiveAndroid entity for the RecentAppInfo table. Its position field is the integer that
 * RecentAppDao sorts by (descending) and deletes by. setRecentAppPackageTable assigns all five
 * fields without saving.
 */
package com.calroro.w10launcher.dao;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "RecentAppInfo")
public class RecentAppInfo extends Model {
    @Column(name = "Name")
    public String name;
    @Column(name = "isApp")
    public boolean isApp;
    @Column(name = "Package")
    public String pkg;
    @Column(name = "Info")
    public String infoName;
    @Column(name = "position")
    public int position;

    public void setRecentAppPackageTable(String name, String pkg, String infoName, boolean isApp, int position) {
        this.name = name;
        this.pkg = pkg;
        this.infoName = infoName;
        this.isApp = isApp;
        this.position = position;
    }
}
