/*
 * ActiveAndroid entity for the StartMenuAppsSectionInfo table; infoName maps to the Info column
 * that StartMenuAppsSectionDao uses to find and delete rows. The setter assigns three fields
 * without saving.
 */
package com.calroro.w10launcher.dao;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "StartMenuAppsSectionInfo")
public class StartMenuAppsSectionInfo extends Model {
    @Column(name = "Name")
    public String name;

    @Column(name = "Package")
    public String pkg;

    @Column(name = "Info")
    public String infoName;

    public void setStartMenuAppsSectionTable(String name, String pkg, String infoName) {
        this.name = name;
        this.pkg = pkg;
        this.infoName = infoName;
    }
}
