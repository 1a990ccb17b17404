/*
 * ActiveAndroid entity for the StartMenuPlaySectionInfo table; infoName maps to the Info column
 * used by StartMenuPlaySectionDao for lookups and deletes. The setter fills three fields without
 * saving.
 */
package com.calroro.w10launcher.dao;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "StartMenuPlaySectionInfo")
public class StartMenuPlaySectionInfo extends Model {
    @Column(name = "Name")
    public String name;

    @Column(name = "Package")
    public String pkg;

    @Column(name = "Info")
    public String infoName;

    public void setStartMenuPlaySectionTable(String name, String pkg, String infoName) {
        this.name = name;
        this.pkg = pkg;
        this.infoName = infoName;
    }
}
