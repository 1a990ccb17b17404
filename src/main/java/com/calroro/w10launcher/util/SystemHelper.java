/*
 * Collects static helpers used across the launcher: network and storage queries, icon bitmaps,
 * battery and volume icons, standard folders, file-type checks, and the dialogs that drive the
 * explorer. It also holds the single pending copy or cut in two static fields that live as long as
 * the process. setPasteSrcFile writes them and PasteTask reads them through getFileToPaste.
 * Writing to an SD card goes through the storage access framework: grantSDCARDPermissionDialog
 * starts the folder picker, and getDocumentFileIfAllowedToWrite walks the persisted grant down to
 * a file.
 */
package com.calroro.w10launcher.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.support.v4.provider.DocumentFile;
import android.text.Editable;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.calroro.w10launcher.activity.FileExplorerFragment;
import com.calroro.w10launcher.activity.MainActivity;
import com.calroro.w10launcher.callback.CancelCallback;
import com.calroro.w10launcher.model.WeatherInfo;
import com.google.gson.Gson;
import com.mplanet.computer.launcher.ten.R;

import desktop.util.DesktopItemStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers for the device, its files and its settings.
 */
public class SystemHelper {
	/**
	 * Null until setPasteSrcFile is called, which is the only place here that writes it.
	 */
	private static File fileToPaste;
	private static int pasteMode;

	public static boolean isOnline(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A missing default network gives null, and a network that is present but not connected
		// also counts as offline.
		return networkInfo != null && networkInfo.isConnected();
	}

	public static float convertDpToPixel(float dp, Context context) {
		// density is pixels per dp, so 80 dp on a 2.0 screen gives 160 px; callers truncate the
		// result with an int cast.
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * The activity's info, or null when the package or the activity is not installed.
	 */
	public static ActivityInfo getActivityInfo(Context context, String pkg, String activityName) {
		try {
			// Flags of 0 ask for no extra data beyond the basic activity info.
			return context.getPackageManager().getActivityInfo(new ComponentName(pkg, activityName), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * The drawable drawn into a square bitmap of size dp.
	 */
	public static Bitmap drawableToBmp(Context context, Drawable drawable, int size) {
		// A size of 48 at density 3.0 makes a bitmap of 144 by 144 pixels, and the drawable is
		// stretched to fill it.
		int pixels = (int) convertDpToPixel(size, context);
		Bitmap bitmap = Bitmap.createBitmap(pixels, pixels, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, pixels, pixels);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * The drawable as a bitmap drawable, at the desktop's icon size when large.
	 */
	public static Drawable drawableToBitmap(Context context, Drawable drawable, boolean large) {
		// Wrapping with the context's resources gives the drawable the screen's density.
		return new BitmapDrawable(context.getResources(), DesktopItemStore.drawableToBitmap(context, drawable, large));
	}

	public static File getDcimFolder() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
	}

	public static boolean isPicture(File file) {
		String type = mimeType(file);
		return type != null && type.startsWith("image/");
	}

	/**
	 * Bytes as gigabytes with two decimals, without the unit.
	 */
	public static String formatSize(long size) {
		// Divides by 1024 cubed, so 1,610,612,736 bytes gives "1.50"; Locale.US keeps a point as
		// the decimal mark whatever the device language.
		return String.format(Locale.US, "%.2f", size / (1024f * 1024f * 1024f));
	}

	public static long getFreeInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// Counts only the blocks available to the app, which can be fewer than all free blocks.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	public static long getTotalInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getBlockCountLong() * stat.getBlockSizeLong();
	}

	/**
	 * Shows the battery level of a battery broadcast: low under 20%, half under 60%, else full.
	 */
	public static void levels(Intent batteryIntent, ImageView imageView) {
		// Reads the level as a percentage, so 45 picks battery_half; a missing extra counts as 0
		// and shows battery_low.
		int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		imageView.setImageResource(level < 20 ? R.drawable.battery_low
				: level < 60 ? R.drawable.battery_half : R.drawable.battery_full);
	}

	/**
	 * Shows the music volume: mute at 0, low up to half of its range, else high.
	 */
	public static void setSoundLevel(Context context, ImageView imageView) {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// With a maximum of 15, volumes 1 to 7 show low (7 times 2 is 14, not over 15) and 8 to 15
		// show high.
		imageView.setImageResource(volume == 0 ? R.drawable.volume_mute
				: volume * 2 <= max ? R.drawable.volume_low : R.drawable.volume_high);
	}

	/**
	 * DesktopView looks at this folder to choose between the full and the empty Recycle Bin icon.
	 */
	public static File getRecyceBin() {
		return new File(Environment.getExternalStorageDirectory(), "Recycle Bin");
	}

	/**
	 * The weather the last fetch stored, or null when none was stored.
	 */
	public static WeatherInfo RetriveWeatherInfo(Context context) {
		// The JSON under "weatherInfo" is parsed by Gson into WeatherInfo.
		String json = PreferenceManager.getDefaultSharedPreferences(context).getString("weatherInfo", null);
		return json == null ? null : new Gson().fromJson(json, WeatherInfo.class);
	}

	public static long getUsedInternalMemorySize() {
		// Built from two separate StatFs reads, so anything written in between can shift the
		// result slightly.
		return getTotalInternalMemorySize() - getFreeInternalMemorySize();
	}

	/**
	 * The used, total or free bytes of the storage that holds path, by key.
	 */
	public static long getExternalMemoryInfo(String path, String key) {
		StatFs stat = new StatFs(path);
		long total = stat.getBlockCountLong() * stat.getBlockSizeLong();
		long free = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
		// Any key other than the two named here returns the free bytes.
		switch (key) {
			case "external_memory_used_space":
				return total - free;
			case "external_memory_total_space":
				return total;
			default:
				return free;
		}
	}

	/**
	 * The roots of the removable storages (SD cards), which are written through the storage
	 * access framework.
	 */
	public static String[] getExternalStorageDirectories(Activity activity) {
		List<String> roots = new ArrayList<>();
		// getExternalFilesDirs lists the app's folder on each storage, with null for storages that
		// are unavailable; only the removable ones are kept.
		for (File dir : activity.getExternalFilesDirs(null)) {
			if (dir != null && Environment.isExternalStorageRemovable(dir)) {
				String path = dir.getAbsolutePath();
				// Cuts the path before "/Android", so "/storage/1234-5678/Android/data/pkg/files"
				// gives "/storage/1234-5678".
				roots.add(path.substring(0, path.indexOf("/Android")));
			}
		}
		return roots.toArray(new String[0]);
	}

	public static boolean externalMemoryAvailable(Activity activity) {
		return getExternalStorageDirectories(activity).length > 0;
	}

	public static boolean canPasteORDelete(Activity activity, File dir) {
		return dir.canWrite();
	}

	/**
	 * The document of the file under the SD card folder the user granted, or null.
	 */
	public static DocumentFile getDocumentFileIfAllowedToWrite(File file, Activity activity) {
		String[] roots = getExternalStorageDirectories(activity);
		List<UriPermission> permissions = activity.getContentResolver().getPersistedUriPermissions();
		// From here on, only the first removable root and the first persisted grant are used.
		if (roots.length == 0 || permissions.isEmpty()) {
			return null;
		}
		DocumentFile document = DocumentFile.fromTreeUri(activity, permissions.get(0).getUri());
		// Walks down from the granted tree one path part at a time, so
		// "/storage/1234-5678/Music/a.mp3" looks up "Music" and then "a.mp3". Empty parts, such as
		// the one from the leading slash, are skipped, and once a part is not found the document
		// stays null.
		for (String part : file.getAbsolutePath().substring(roots[0].length()).split("/")) {
			if (!part.isEmpty() && document != null) {
				document = document.findFile(part);
			}
		}
		return document;
	}

	/**
	 * Asks the user to pick the SD card's folder, so that the app may write to it.
	 */
	public static void grantSDCARDPermissionDialog(final Activity activity, String volumeName) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.access_denied)
				.setMessage("Choose the root folder of " + volumeName + " to allow changes to it.")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The chosen tree comes back to the activity's onActivityResult with the
						// request code REQUEST_SD_CARD.
						activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
								MainActivity.REQUEST_SD_CARD);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	public static File getFileToPaste() {
		return fileToPaste;
	}

	/**
	 * 1 moves the file, 0 copies it.
	 */
	public static int getPasteMode() {
		return pasteMode;
	}

	/**
	 * Replaces whatever was held before: mode 0 copies and mode 1 moves.
	 */
	public static void setPasteSrcFile(File file, int mode) {
		fileToPaste = file;
		pasteMode = mode;
	}

	public static File getDocumentsFolder() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
	}

	public static File getDownloadsFolder() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	}

	public static File getPicturesFolder() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
	}

	public static String getPkgName(Context context) {
		return context.getPackageName();
	}

	/**
	 * Asks for a folder's path and lists it in the explorer.
	 */
	public static void gotoPath(String currentPath, final FileExplorerFragment fragment, final CancelCallback callback) {
		final EditText input = new EditText(fragment.mcontext);
		input.setText(currentPath);
		new AlertDialog.Builder(fragment.mcontext)
				.setTitle("Go to")
				.setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Spaces around the typed path are dropped, and the explorer moves only
						// when the path is an existing folder.
						File folder = new File(input.getText().toString().trim());
						if (folder.isDirectory()) {
							fragment.select(folder);
						} else {
							Toast.makeText(fragment.mcontext, "Folder not found", Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only Cancel reaches the callback; a path that is not a folder just shows
						// a toast.
						callback.onCancel();
					}
				})
				.show();
	}

	public static boolean isProtected(File file) {
		return !file.canRead();
	}

	/**
	 * The top of the explorer's tree: the external storage, or the file system's root.
	 */
	public static boolean isRoot(File dir) {
		// A null parent marks the file system's root "/". File.equals compares paths as written,
		// so the storage path must match in the same absolute form.
		return dir.getParentFile() == null || dir.equals(Environment.getExternalStorageDirectory());
	}

	public static boolean isVideo(Activity activity, File file) {
		String type = mimeType(file);
		return type != null && type.startsWith("video/");
	}

	private static String mimeType(File file) {
		// Takes the extension from the file's URI string and lowercases it, so "IMG.JPG" maps to
		// image/jpeg; an unknown or missing extension gives null.
		String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase(Locale.US);
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	}

	/**
	 * Makes the named folder; an empty name makes none.
	 */
	public static boolean mkDir(Activity activity, String parentPath, Editable name) {
		String folder = name.toString().trim();
		// mkdir makes only the last folder, and returns false when it already exists or its parent
		// is missing.
		return !folder.isEmpty() && new File(parentPath, folder).mkdir();
	}

	public static void scanFolder(Activity activity, File file) {
		// No MIME types and no callback are given, so the scanner works out the types itself and
		// reports nothing back.
		MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
	}
}
