/*
 * ActiveAndroid entity for the HiddenAppsInfo table with a name and a package;
 * setHiddenAppPackageTable assigns both fields without saving.
 */
package com.calroro.w10launcher.dao;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "HiddenAppsInfo")
public class HiddenAppInfo extends Model {
    @Column(name = "Name")
    public String name;
    @Column(name = "Package")
    public String pkg;

    public void setHiddenAppPackageTable(String name, String pkg) {
        this.name = name;
        this.pkg = pkg;
    }
}
