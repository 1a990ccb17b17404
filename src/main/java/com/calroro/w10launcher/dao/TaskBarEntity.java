package com.calroro.w10launcher.dao;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

/**
 * Registered with ActiveAndroid in FileExplorerApp; it has no columns of its own.
 */
@Table(name = "TaskBarEntity")
public class TaskBarEntity extends Model {
}
