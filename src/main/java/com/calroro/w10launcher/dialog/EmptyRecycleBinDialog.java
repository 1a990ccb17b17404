/*
 * Asks for confirmation, then deletes each entry of the Recycle Bin folder and redraws the desktop
 * through the given DesktopView. Choosing No does nothing.
 */
package com.calroro.w10launcher.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calroro.w10launcher.util.SystemHelper;
import com.mplanet.computer.launcher.ten.R;

import org.apache.commons.io.FileUtils;

import java.io.File;

import desktop.CustomViews.DesktopView;

/**
 * Asks before deleting everything in the Recycle Bin for good, then shows the bin empty.
 */
public class EmptyRecycleBinDialog {
	private final Context context;
	private final DesktopView desktopView;

	public EmptyRecycleBinDialog(Context context, DesktopView desktopView) {
		this.context = context;
		this.desktopView = desktopView;
	}

	public void showDialog() {
		new AlertDialog.Builder(context)
				.setTitle(R.string.empty_recycle_bin)
				.setMessage("Delete every item in the Recycle Bin for good?")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						File[] files = SystemHelper.getRecyceBin().listFiles();
						// listFiles gives null when the bin folder is missing or unreadable; in
						// that case nothing is deleted, but the desktop is still refreshed.
						if (files != null) {
							for (File file : files) {
								// deleteQuietly removes folders recursively and swallows failures,
								// so one entry that cannot be deleted does not stop the rest.
								FileUtils.deleteQuietly(file);
							}
						}
						desktopView.refreshAppGrid();
					}
				})
				.setNegativeButton(android.R.string.no, null)
				.show();
	}
}
