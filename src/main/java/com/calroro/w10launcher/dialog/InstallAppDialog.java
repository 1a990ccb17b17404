/*
 * Shows a dialog built from the given icon, title and package name. Install opens the market
 * details page for pkg, and Cancel just closes the dialog. The cancelable flag decides whether
 * back or a tap outside may dismiss it.
 */
package com.calroro.w10launcher.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Offers to install an app that is not on the device through the store's market link.
 */
public class InstallAppDialog {
	private final Activity context;
	private final String pkg;
	private final int iconId;
	private final String title;
	private final boolean cancelable;

	public InstallAppDialog(Activity context, String pkg, int iconId, String title, boolean cancelable) {
		this.context = context;
		this.pkg = pkg;
		this.iconId = iconId;
		this.title = title;
		this.cancelable = cancelable;
	}

	public void showDialog() {
		// The builder calls are chained, and an empty title is replaced by a fixed "Install app"
		// heading.
		new AlertDialog.Builder(context)
				.setIcon(iconId)
				.setTitle(title.isEmpty() ? "Install app" : title)
				.setMessage("This app is not installed. Install it from the store?")
				.setCancelable(cancelable)
				.setPositiveButton("Install", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							context.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + pkg)));
						} catch (ActivityNotFoundException e) {
							Toast.makeText(context, "No store app found", Toast.LENGTH_LONG).show();
						}
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}
}
