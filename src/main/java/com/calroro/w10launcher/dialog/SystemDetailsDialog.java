/*
 * Gathers device facts when shown and displays them in one dialog with only an OK button. It
 * reports the maker and model from Build, the Android release and API level, total RAM from
 * ActivityManager, and internal storage free and total through SystemHelper.
 */
package com.calroro.w10launcher.dialog;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;

import com.calroro.w10launcher.util.SystemHelper;
import com.mplanet.computer.launcher.ten.R;

/**
 * This PC's properties: the device, its Android version, memory and storage.
 */
public class SystemDetailsDialog {
	private final Context context;

	public SystemDetailsDialog(Context context) {
		this.context = context;
	}

	public void showDialog() {
		// getMemoryInfo fills the passed object in place; totalMem is read from it below.
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
		new AlertDialog.Builder(context)
				.setTitle(R.string.properties)
				.setMessage("Device: " + Build.MANUFACTURER + " " + Build.MODEL
						+ "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
						+ "\nMemory: " + Formatter.formatFileSize(context, memoryInfo.totalMem)
						+ "\nStorage: " + SystemHelper.formatSize(SystemHelper.getFreeInternalMemorySize())
						+ " GB free of " + SystemHelper.formatSize(SystemHelper.getTotalInternalMemorySize()) + " GB")
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
