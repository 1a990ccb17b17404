/*
 * Snapshot of one notification, with its id, icon bitmap, title and text, count, package, post
 * time and the PendingIntent to fire.
 */
package com.calroro.w10launcher.model;

import android.app.PendingIntent;
import android.graphics.Bitmap;

public class NotificationInfo {
	public Bitmap icon;
	public String id;
	public String tv_title;
	public String tv_text;
	public int count;
	public String pack;
	public long postTime;
	public PendingIntent pendingIntent;
	/**
	 * The parameter order differs from the field order, because id comes before icon here.
	 */
	public NotificationInfo( String id, Bitmap icon, String tv_title, String tv_text, int count, String pack, long postTime, PendingIntent pi) {
		this.id=id;
		this.icon=icon;
		this.tv_title=tv_title;
		this.tv_text=tv_text;
		this.count=count;
		this.pack=pack;
		this.postTime=postTime;
		pendingIntent=pi;
	}
}
