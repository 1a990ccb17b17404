package com.calroro.w10launcher.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calroro.w10launcher.activity.MainActivity;
import com.mplanet.computer.launcher.ten.R;

import desktop.dao.DesktopItem;

/**
 * Lists the launcher's own widgets; the chosen one is stored as a "Widget" desktop item and the
 * desktop shows it.
 */
public class WidgetsDialog {
	/**
	 * The chosen list position picks the name, so the order here is the order shown.
	 */
	private static final String[] WIDGETS = {"Battery", "Clock", "RAM", "Storage", "Weather"};
	private final Context context;

	public WidgetsDialog(Context context) {
		this.context = context;
	}

	public void showDialog() {
		new AlertDialog.Builder(context)
				.setTitle(R.string.launcher)
				.setItems(WIDGETS, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Saved before refreshAppGrid runs so the refresh can find it. The cast
						// requires the dialog's context to be a MainActivity.
						new DesktopItem(WIDGETS[which], "Widget", null, null).save();
						((MainActivity) context).desktopView.refreshAppGrid();
					}
				})
				.show();
	}
}
