package com.calroro.w10launcher.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.calroro.w10launcher.model.WeatherInfo;
import com.google.gson.Gson;
import com.mplanet.computer.launcher.ten.R;

import desktop.util.DesktopItemStore;

import java.io.File;
import java.util.Locale;

/**
 * Static helpers for the device, its files and its settings.
 */
public class SystemHelper {

	public static boolean isOnline(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	public static float convertDpToPixel(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * The activity's info, or null when the package or the activity is not installed.
	 */
	public static ActivityInfo getActivityInfo(Context context, String pkg, String activityName) {
		try {
			return context.getPackageManager().getActivityInfo(new ComponentName(pkg, activityName), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * The drawable drawn into a square bitmap of size dp.
	 */
	public static Bitmap drawableToBmp(Context context, Drawable drawable, int size) {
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
		return new BitmapDrawable(context.getResources(), DesktopItemStore.drawableToBitmap(context, drawable, large));
	}

	public static File getDcimFolder() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
	}

	public static boolean isPicture(File file) {
		String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase(Locale.US);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		return type != null && type.startsWith("image/");
	}

	/**
	 * Bytes as gigabytes with two decimals, without the unit.
	 */
	public static String formatSize(long size) {
		return String.format(Locale.US, "%.2f", size / (1024f * 1024f * 1024f));
	}

	public static long getFreeInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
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
		imageView.setImageResource(volume == 0 ? R.drawable.volume_mute
				: volume * 2 <= max ? R.drawable.volume_low : R.drawable.volume_high);
	}

	public static File getRecyceBin() {
		return new File(Environment.getExternalStorageDirectory(), "Recycle Bin");
	}

	/**
	 * The weather the last fetch stored, or null when none was stored.
	 */
	public static WeatherInfo RetriveWeatherInfo(Context context) {
		String json = PreferenceManager.getDefaultSharedPreferences(context).getString("weatherInfo", null);
		return json == null ? null : new Gson().fromJson(json, WeatherInfo.class);
	}
}
