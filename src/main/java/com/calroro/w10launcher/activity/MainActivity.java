package com.calroro.w10launcher.activity;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.calroro.w10launcher.dao.FolderAppInfo;
import com.calroro.w10launcher.dao.FolderAppInfoDao;
import com.calroro.w10launcher.dao.WidgetIdDao;
import com.calroro.w10launcher.model.TileItem;
import com.calroro.w10launcher.util.LauncherSettings;
import com.calroro.w10launcher.util.SystemHelper;
import com.calroro.w10launcher.util.VolumeObserver;
import com.mplanet.computer.launcher.ten.R;

import java.io.IOException;
import java.util.ArrayList;

import desktop.CustomViews.DesktopView;
import desktop.dao.DesktopItem;
import desktop.listeners.OnViewClickListener;
import desktop.menu2.FolderMenu;
import desktop.menu2.SystemIconMenu;
import desktop.widget.BatteryWidget;
import desktop.widget.RamWidget;
import desktop.widget.StorageWidget;
import desktop.widget.WeatherWidget;

/**
 * The launcher: the desktop over the wallpaper and the taskbar, and the host of the screens and
 * pop-ups that open from them.
 */
public class MainActivity extends Activity {
	private static final int APPWIDGET_HOST_ID = 1024;
	private static final int REQUEST_PICK_APPWIDGET = 9;
	private static final int REQUEST_CAMERA_PERMISSION = 10;
	public BatteryWidget batteryWidget;
	public Intent batteryIntent;
	public RamWidget ramWidget;
	public StorageWidget storageWidget;
	public WeatherWidget weatherWidget;
	public WidgetIdDao widgetIdsDAO = new WidgetIdDao();
	public AppWidgetHost appWidgetHost;
	public View grid_layout;
	public DesktopView desktopView;
	private RelativeLayout root;
	private ImageView iv_battery_taskbar;
	private VolumeObserver volumeObserver;
	private View folderMenuView;
	private View systemIconMenuView;

	private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			batteryIntent = intent;
			SystemHelper.levels(intent, iv_battery_taskbar);
			if (batteryWidget != null) {
				batteryWidget.batteryInfo(intent);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		appWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
		root = (RelativeLayout) findViewById(R.id.root);
		grid_layout = findViewById(R.id.grid_layout);
		desktopView = (DesktopView) grid_layout;

		// The system icons are stored once; after that the desktop shows what is stored.
		if (!LauncherSettings.getIsGridInitialised(this)) {
			new DesktopItem(getString(R.string.this_pc), "SystemIcon", "this_pc", null).save();
			new DesktopItem(getString(R.string.recycle_bin), "SystemIcon", "recycle_bin", null).save();
			new DesktopItem(getString(R.string.user), "SystemIcon", "user", null).save();
			new DesktopItem(getString(R.string.network), "SystemIcon", "network", null).save();
			new DesktopItem(getString(R.string.file_explorer), "SystemIcon", "file_explorer", null).save();
			LauncherSettings.setIsGridInitialised(this, true);
		}
		desktopView.refreshAppGrid();

		iv_battery_taskbar = (ImageView) findViewById(R.id.iv_battery_taskbar);
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		ImageView iv_volume = (ImageView) findViewById(R.id.iv_volume);
		volumeObserver = new VolumeObserver(this, new Handler(), iv_volume);
		getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
		SystemHelper.setSoundLevel(this, iv_volume);

		findViewById(R.id.start_button).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				showSystemIconMenu();
				return true;
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		appWidgetHost.startListening();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setFlags();
		if (ramWidget != null) {
			ramWidget.memoryInfo(this);
		}
		if (storageWidget != null) {
			storageWidget.updateStorageWidget();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		appWidgetHost.stopListening();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(batteryReceiver);
		getContentResolver().unregisterContentObserver(volumeObserver);
		super.onDestroy();
	}

	/**
	 * Hides the navigation keys again, as a dialog or another window shows them, unless the
	 * settings keep them.
	 */
	public void setFlags() {
		if (!LauncherSettings.getNavKeysEnabled(this)) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	/**
	 * Opens a desktop item: an app starts, a folder shows its apps. An empty type is looked up
	 * from the desktop item of that label.
	 */
	public void onItemClickListener(TileItem tileItem, String type) {
		if (type.isEmpty()) {
			for (DesktopItem item : desktopView.items) {
				if (item.label.equals(tileItem.name)) {
					type = item.type;
				}
			}
		}
		switch (type) {
			case "App":
				startApp(tileItem.pkg, tileItem.infoName);
				break;
			case "Folder":
				showFolder(tileItem.name);
				break;
		}
	}

	/**
	 * Starts the named activity of a package, or the package's launcher activity when none is
	 * named.
	 */
	private void startApp(String pkg, String activityName) {
		Intent intent = activityName != null ? new Intent(Intent.ACTION_MAIN).setClassName(pkg, activityName)
				: getPackageManager().getLaunchIntentForPackage(pkg);
		try {
			startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException | NullPointerException e) {
			// No such activity, or no launcher activity in the package.
			Toast.makeText(this, "App not found", Toast.LENGTH_SHORT).show();
		}
	}

	private void showFolder(String label) {
		final ArrayList<DesktopItem> apps = new ArrayList<>();
		for (FolderAppInfo app : new FolderAppInfoDao().getAll()) {
			if (label.equals(app.folderName)) {
				apps.add(new DesktopItem(app.appName, "App", app.infoName, app.pkg));
			}
		}
		root.removeView(folderMenuView);
		FolderMenu folderMenu = new FolderMenu(this, apps, label, desktopView);
		folderMenu.setOnViewClickListener(new OnViewClickListener() {
			@Override
			public void onItemClick(int requestCode, int resultCode) {
				root.removeView(folderMenuView);
				if (requestCode != 0 || resultCode != 0) {
					startApp(apps.get(resultCode).pkg, apps.get(resultCode).iconName);
				}
			}
		});
		folderMenuView = folderMenu.getMenu();
		root.addView(folderMenuView, new ViewGroup.LayoutParams(
				(int) SystemHelper.convertDpToPixel(300, this), ViewGroup.LayoutParams.WRAP_CONTENT));
		folderMenu.showMenu((int) SystemHelper.convertDpToPixel(100, this), (int) SystemHelper.convertDpToPixel(40, this));
	}

	private void showSystemIconMenu() {
		root.removeView(systemIconMenuView);
		SystemIconMenu systemIconMenu = new SystemIconMenu(this);
		systemIconMenu.setOnViewClickListener(new OnViewClickListener() {
			@Override
			public void onItemClick(int requestCode, int resultCode) {
				if (requestCode == 0 && resultCode == 0) {
					root.removeView(systemIconMenuView);
				}
			}
		});
		systemIconMenuView = systemIconMenu.getMenu();
		root.addView(systemIconMenuView, new ViewGroup.LayoutParams(
				(int) SystemHelper.convertDpToPixel(260, this), (int) SystemHelper.convertDpToPixel(160, this)));
		systemIconMenu.showMenu(0, (int) (root.getHeight() - SystemHelper.convertDpToPixel(200, this)));
	}

	public void removeSysIconShortcut(String label) {
		new Delete().from(DesktopItem.class).where("label = ?", label).execute();
		desktopView.invalidate();
	}

	public void changeRecycleBinIcon() {
		desktopView.refreshAppGrid();
	}

	/**
	 * Opens the platform's widget picker for a new widget id; onActivityResult keeps the id.
	 */
	public void selectWidget() {
		int appWidgetId = appWidgetHost.allocateAppWidgetId();
		Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
		pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		startActivityForResult(pickIntent, REQUEST_PICK_APPWIDGET);
	}

	public void getCameraPermission(boolean closeStartMenu) {
		if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			startCamera();
		} else {
			requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
		}
	}

	private void startCamera() {
		try {
			startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "Camera app not found", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
		if (requestCode == REQUEST_CAMERA_PERMISSION && granted) {
			startCamera();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK_APPWIDGET && data != null) {
			int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
			if (resultCode == RESULT_OK) {
				widgetIdsDAO.save(appWidgetId);
				desktopView.refreshAppGrid();
			} else {
				appWidgetHost.deleteAppWidgetId(appWidgetId);
			}
		} else if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
			// A picture from the gallery becomes the wallpaper.
			try {
				WallpaperManager.getInstance(this).setStream(getContentResolver().openInputStream(data.getData()));
			} catch (IOException e) {
				Toast.makeText(this, "Wallpaper not set", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
