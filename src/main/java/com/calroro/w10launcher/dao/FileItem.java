/*
 * ActiveAndroid entity for the Items table holding a name and a path; setFilePath assigns both
 * fields without saving.
 */
package com.calroro.w10launcher.dao;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Items")
public class FileItem extends Model {
    @Column(name = "Name")
    public String name;

    @Column(name = "Path")
    public String path;

    public void setFilePath(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
