/*
 * Serves launcher app icons to Picasso for URIs with the "app-icon" scheme. The URI's
 * scheme-specific part is compared with each entry's label and package joined together in the
 * shared list, skipping section headers. For the first match, SystemHelper looks up the activity
 * info, and its icon is turned into a bitmap with a size argument of 35. No match, no activity
 * info or no bitmap each give a null result.
 */
package com.calroro.w10launcher.iconloader;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.calroro.w10launcher.list.ListItem;
import com.calroro.w10launcher.model.AppListItem;
import com.calroro.w10launcher.util.SystemHelper;

import java.util.ArrayList;

public class AppIconHandler extends RequestHandler {
	/**
	 * Shared by getUri and canHandleRequest, so URIs built here are the ones this handler accepts.
	 */
	private static final String SCHEME_APP_ICON = "app-icon";
	private Activity context;
	private PackageManager mPackageManager;
	private ArrayList<ListItem> apps;

	public AppIconHandler(final Activity context, ArrayList<ListItem> apps) {
		this.context = context;
		this.mPackageManager = context.getPackageManager();
		this.apps = apps;
	}

	/**
	 * The caller must pass label and package joined with no separator, e.g. "Mail" and
	 * "com.example.mail" give "Mailcom.example.mail".
	 */
	public static Uri getUri(String labelAndPackage) {
		return Uri.fromParts(SCHEME_APP_ICON, labelAndPackage, null);
	}

	@Override
	public boolean canHandleRequest(Request data) {
		return SCHEME_APP_ICON.equals(data.uri.getScheme());
	}

	// the scheme-specific part is the app's label followed by its package name
	@Override
	public RequestHandler.Result load(Request data, int arg1) {
		android.content.pm.ActivityInfo activityInfo = null;
		Bitmap icon = null;
		String s = data.uri.getSchemeSpecificPart();
		int i = -1;
		for (int j = 0; j < apps.size(); j++) {
			// Section rows are skipped first because every other row is cast to AppListItem.
			if (apps.get(j).isSection())
				continue;
			if ((((AppListItem) apps.get(j)).label
					+ ((AppListItem) apps.get(j)).pkg).equals(s)) {
				// The first match wins, so duplicate label-and-package pairs always load the
				// earlier entry's icon.
				i = j;
				break;
			}
		}
		
		// If nothing matched there is no image.
		if (i == -1) {
			return null;
		}
		activityInfo = SystemHelper.getActivityInfo(
				context, ((AppListItem) apps.get(i)).pkg,
				((AppListItem) apps.get(i)).info.name);

		if (activityInfo != null) {

			icon = SystemHelper.drawableToBmp(context,
					activityInfo.loadIcon(mPackageManager), 35);
		}
		if (icon != null) {
			// The bitmap is reported to Picasso as loaded from disk.
			return new RequestHandler.Result(icon, Picasso.LoadedFrom.DISK);
		} else {
			return null;
		}
	}
}
