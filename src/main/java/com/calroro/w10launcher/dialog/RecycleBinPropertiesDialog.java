/*
 * Gets the Recycle Bin folder from SystemHelper and reports its path, its direct entry count and
 * its total size in a dialog with only an OK button.
 */
package com.calroro.w10launcher.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.format.Formatter;

import com.calroro.w10launcher.util.SystemHelper;
import com.mplanet.computer.launcher.ten.R;

import org.apache.commons.io.FileUtils;

import java.io.File;

/**
 * The Recycle Bin's folder, how many items it holds and their size.
 */
public class RecycleBinPropertiesDialog {
	private final Context context;

	public RecycleBinPropertiesDialog(Context context) {
		this.context = context;
	}

	public void showDialog() {
		File bin = SystemHelper.getRecyceBin();
		// Counts only top-level entries, so a folder inside the bin counts as one item while its
		// contents still add to the size.
		File[] files = bin.listFiles();
		// The directory check keeps sizeOfDirectory from being called on a missing bin, which then
		// shows as 0 bytes.
		long size = bin.isDirectory() ? FileUtils.sizeOfDirectory(bin) : 0;
		new AlertDialog.Builder(context)
				.setTitle(R.string.properties)
				.setMessage("Location: " + bin.getAbsolutePath()
						+ "\nItems: " + (files == null ? 0 : files.length)
						+ "\nSize: " + Formatter.formatFileSize(context, size))
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
