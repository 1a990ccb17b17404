/*
 * Serves app icons to Picasso for "app-icon" URIs from a plain list of app items, with no section
 * rows to skip. The scheme-specific part is matched against each item's label followed by its
 * package, and the first match's activity info is loaded through SystemHelper. Its icon becomes a
 * bitmap with a size argument of 35, or the result is null when nothing matches or no icon is
 * produced.
 */
package com.calroro.w10launcher.iconloader;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.calroro.w10launcher.model.AppListItem;
import com.calroro.w10launcher.util.SystemHelper;

import java.util.List;

public class AppIconListHandler extends RequestHandler {
	private static final String SCHEME_APP_ICON = "app-icon";
	private Activity context;
	private PackageManager mPackageManager;
	private List<AppListItem> apps;

	public AppIconListHandler(final Activity context, List<AppListItem> apps) {
		this.context = context;
		this.mPackageManager = context.getPackageManager();
		this.apps = apps;
	}

	/**
	 * The argument is the label followed directly by the package, matching the key compared in
	 * load.
	 */
	public static Uri getUri(String labelAndPackage) {
		return Uri.fromParts(SCHEME_APP_ICON, labelAndPackage, null);
	}

	@Override
	public boolean canHandleRequest(Request data) {
		return SCHEME_APP_ICON.equals(data.uri.getScheme());
	}

	@Override
	public RequestHandler.Result load(Request data, int arg1) {
		android.content.pm.ActivityInfo activityInfo = null;
		Bitmap icon = null;
		String s = data.uri.getSchemeSpecificPart();
		int i = -1;
		for (int j = 0; j < apps.size(); j++) {
			if ((apps.get(j).label
					+ apps.get(j).pkg).equals(s)) {
				// Stops at the first match, so a later duplicate is never used.
				i = j;
				break;
			}
		}
		// With no match there is no image.
		if (i == -1) {
			return null;
		}
		activityInfo = SystemHelper.getActivityInfo(
				context, apps.get(i).pkg,
				apps.get(i).info.name);
		if (activityInfo != null) {
			icon = SystemHelper.drawableToBmp(context,
					activityInfo.loadIcon(mPackageManager), 35);
		}
		if (icon != null) {
			// Picasso is told the bitmap came from disk.
			return new RequestHandler.Result(icon, Picasso.LoadedFrom.DISK);
		} else {
			return null;
		}
	}
}
