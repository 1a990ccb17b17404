/*
 * Runs the launcher's home screen: a desktop grid of stored items, a taskbar with battery and
 * volume icons, a start menu with an alphabetic app list and sectioned tiles, and pop-ups for
 * folders and system icons. onCreate seeds the desktop once, wires the views, and registers the
 * battery receiver and volume observer that onDestroy unregisters. It also derives the Wi-Fi
 * subnet range used for the LAN scan and the FTP link. The start menu's data is rebuilt from the
 * package manager and the DAOs each time the menu opens or a pin changes. Permission and activity
 * results come back through onRequestPermissionsResult and onActivityResult, told apart by the
 * request codes held in the constants.
 */
package com.calroro.w10launcher.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calroro.w10launcher.FileExplorerApp;
import com.calroro.w10launcher.adapter.AppSection;
import com.calroro.w10launcher.adapter.AppsListAdapter;
import com.calroro.w10launcher.adapter.RecentAppsAdapter;
import com.calroro.w10launcher.adapter.StartMenuGridAdapter;
import com.calroro.w10launcher.dao.FolderAppInfo;
import com.calroro.w10launcher.dao.FolderAppInfoDao;
import com.calroro.w10launcher.dao.HiddenAppDao;
import com.calroro.w10launcher.dao.HiddenAppInfo;
import com.calroro.w10launcher.dao.RecentAppDao;
import com.calroro.w10launcher.dao.RecentAppInfo;
import com.calroro.w10launcher.dao.StartMenuAppDao;
import com.calroro.w10launcher.dao.StartMenuAppInfo;
import com.calroro.w10launcher.dao.StartMenuAppsSectionDao;
import com.calroro.w10launcher.dao.StartMenuAppsSectionInfo;
import com.calroro.w10launcher.dao.StartMenuPlaySectionDao;
import com.calroro.w10launcher.dao.StartMenuPlaySectionInfo;
import com.calroro.w10launcher.dao.WidgetIdDao;
import com.calroro.w10launcher.discovery.NetworkScanTask;
import com.calroro.w10launcher.ftp.UserFileSystemView;
import com.calroro.w10launcher.iconloader.AppIconListHandler;
import com.calroro.w10launcher.list.ListItem;
import com.calroro.w10launcher.model.AlphabetIndex;
import com.calroro.w10launcher.model.AppListItem;
import com.calroro.w10launcher.model.LetterSection;
import com.calroro.w10launcher.model.LiveTile;
import com.calroro.w10launcher.model.ThemeResource;
import com.calroro.w10launcher.model.TileItem;
import com.calroro.w10launcher.model.WeatherInfo;
import com.calroro.w10launcher.model.weather.WeatherResponse;
import com.calroro.w10launcher.util.CameraImagesHolder;
import com.calroro.w10launcher.util.LauncherSettings;
import com.calroro.w10launcher.util.SystemHelper;
import com.calroro.w10launcher.util.VolumeObserver;
import com.google.gson.Gson;
import com.mplanet.computer.launcher.ten.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerConfigurationException;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FileSystemFactory;
import org.apache.ftpserver.ftplet.FileSystemView;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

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
	/**
	 * Identifies this launcher's widget host to the platform; the ids that selectWidget allocates
	 * belong to it.
	 */
	private static final int APPWIDGET_HOST_ID = 1024;
	private static final int REQUEST_PICK_APPWIDGET = 9;
	/**
	 * Request codes. The result callbacks tell replies apart by them, so each must differ from the
	 * others, from REQUEST_SD_CARD and from the 200 used for the gallery.
	 */
	private static final int REQUEST_CAMERA_PERMISSION = 10;
	private static final int REQUEST_LOCATION_PERMISSION = 11;
	private static final int REQUEST_STORAGE_PERMISSION = 14;
	private static final int REQUEST_THEME = 12;
	/**
	 * The current-weather service; the "weatherUrl" setting replaces it. Latitude and longitude
	 * fill the two places.
	 */
	private static final String WEATHER_URL = "https://api.openweathermap.org/data/2.5/weather?lat=%1$s&lon=%2$s";
	private static final String TILE_COLOR = "#2D7D9A";
	/**
	 * The port shown in displayText. handleStart takes its port as an argument and does not read
	 * this.
	 */
	public static final String FTP_PORT = "2121";
	public static final int REQUEST_SD_CARD = 13;
	/**
	 * No purchase removes the ad banner's place.
	 */
	public static boolean isAdRemoved = false;
	/**
	 * Each widget field may be null; the battery receiver and onResume skip any that are.
	 */
	public BatteryWidget batteryWidget;
	/**
	 * The last battery broadcast, kept so the level can be read after the broadcast has passed.
	 */
	public Intent batteryIntent;
	public RamWidget ramWidget;
	public StorageWidget storageWidget;
	public WeatherWidget weatherWidget;
	public WidgetIdDao widgetIdsDAO = new WidgetIdDao();
	public AppWidgetHost appWidgetHost;
	/**
	 * Read from the "adCount" preference in onCreate; editor writes to the same default
	 * preferences.
	 */
	public int count;
	public SharedPreferences.Editor editor;
	/**
	 * The link to this device's FTP server, and the device's address and subnet range, as
	 * unsigned 32-bit numbers, for the LAN scan.
	 */
	public String displayText;
	public long network_ip;
	public long network_start;
	/**
	 * -1 means no range was found, and it stays so when Wi-Fi has no address.
	 */
	public long network_end = -1;
	private FtpServer ftpServer;
	public View grid_layout;
	public View fragment_layout;
	public View folder_opened;
	public DesktopView desktopView;
	private RelativeLayout root;
	private ImageView iv_battery_taskbar;
	private VolumeObserver volumeObserver;
	private View folderMenuView;
	private View systemIconMenuView;
	private View startMenu;
	private ListView appsListView;
	private GridView startMenuGrid;
	/**
	 * The start menu rows, letter headers and apps in display order. listClickListener and the
	 * letter indexes address rows by their position here.
	 */
	private final ArrayList<ListItem> listItems = new ArrayList<>();
	/**
	 * One entry per first letter, each holding the list position of that letter's header.
	 */
	private final ArrayList<AlphabetIndex> alphabetIndexes = new ArrayList<>();
	private final SectionedRecyclerViewAdapter tilesAdapter = new SectionedRecyclerViewAdapter();
	private FileExplorerFragment fileExplorerFragment;
	/**
	 * Holds at most one entry, the open explorer window, for the taskbar.
	 */
	private final ArrayList<ThemeResource> recentApps = new ArrayList<>();
	private RecentAppsAdapter recentAppsAdapter;

	/**
	 * The battery broadcast is sticky, so this also runs once on registration and the taskbar icon
	 * is right from the start.
	 */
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
		// The widget host must exist before onStart, which starts it listening.
		appWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
		root = (RelativeLayout) findViewById(R.id.root);
		grid_layout = findViewById(R.id.grid_layout);
		// The same view is held under two fields: grid_layout for showing and hiding, desktopView
		// for its items and refreshes.
		desktopView = (DesktopView) grid_layout;
		fragment_layout = findViewById(R.id.fragment_layout);
		folder_opened = findViewById(R.id.folder_opened);
		View.OnClickListener showExplorer = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showExplorer();
			}
		};
		// The folder button and any recent-app entry both bring back the explorer window, and only
		// if one is open.
		folder_opened.setOnClickListener(showExplorer);
		GridView recentAppsGrid = (GridView) findViewById(R.id.recent_apps);
		recentAppsAdapter = new RecentAppsAdapter(this, recentApps);
		recentAppsGrid.setAdapter(recentAppsAdapter);
		recentAppsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showExplorer();
			}
		});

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
		// Both registrations here are undone in onDestroy.
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		ImageView iv_volume = (ImageView) findViewById(R.id.iv_volume);
		volumeObserver = new VolumeObserver(this, new Handler(), iv_volume);
		getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
		SystemHelper.setSoundLevel(this, iv_volume);

		// DhcpInfo holds addresses with their first byte lowest. With Wi-Fi off its address is 0:
		// there is no subnet, and the range stays empty.
		DhcpInfo dhcpInfo = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
		if (dhcpInfo != null && dhcpInfo.ipAddress != 0) {
			network_ip = Integer.reverseBytes(dhcpInfo.ipAddress) & 0xffffffffL;
			long netmask = Integer.reverseBytes(dhcpInfo.netmask) & 0xffffffffL;
			network_start = (network_ip & netmask) + 1;
			network_end = (network_ip | (~netmask & 0xffffffffL)) - 1;
		}
		// Built even when Wi-Fi has no address, in which case network_ip is still 0.
		displayText = "ftp://" + NetworkScanTask.toAddress(network_ip) + ":" + FTP_PORT;

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		count = preferences.getInt("adCount", 0);
		editor = preferences.edit();
		startMenu = findViewById(R.id.start_menu);
		appsListView = (ListView) findViewById(R.id.apps_list);
		startMenuGrid = (GridView) findViewById(R.id.start_menu_grid);
		RecyclerView tiles = (RecyclerView) findViewById(R.id.tiles);
		GridLayoutManager tilesLayout = new GridLayoutManager(this, 3);
		// Section headers take all 3 columns and each tile takes one, so tiles fill rows of three
		// under their header.
		tilesLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return tilesAdapter.getSectionItemViewType(position) == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER ? 3 : 1;
			}
		});
		tiles.setLayoutManager(tilesLayout);
		tiles.setAdapter(tilesAdapter);
		findViewById(R.id.start_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opening rebuilds the app list and tiles from the current packages and stored
				// pins, and always starts on the list rather than the letter grid.
				if (startMenu.getVisibility() == View.VISIBLE) {
					startMenu.setVisibility(View.GONE);
				} else {
					loadApps();
					loadTiles();
					showHideStartMenuGrid(false);
					startMenu.setVisibility(View.VISIBLE);
				}
			}
		});
		findViewById(R.id.start_button).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				showSystemIconMenu();
				return true;
			}
		});
		// Only requested here. onRequestPermissionsResult does not handle this code, so nothing
		// waits on the answer.
		if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
		}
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
		// The RAM and storage widgets are refreshed only here, each time the launcher comes back
		// into view.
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
		// Widgets stop updating while the launcher is not visible; onStart starts them again.
		appWidgetHost.stopListening();
	}

	@Override
	protected void onDestroy() {
		// Stops the FTP server first so it does not run on after the launcher is gone.
		handleStop();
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
		// If several desktop items share the label, the last one in desktopView.items decides. If
		// none does, type stays empty and no case matches.
		if (type.isEmpty()) {
			for (DesktopItem item : desktopView.items) {
				if (item.label.equals(tileItem.name)) {
					type = item.type;
				}
			}
		}
		// An unknown type matches no case, and nothing opens.
		switch (type) {
			case "SystemIcon":
				openExplorer(tileItem.name, null);
				break;
			case "FileFolderIcon":
				openExplorer(tileItem.name, tileItem.pkg);
				break;
			case "App":
				startApp(tileItem.pkg, tileItem.infoName);
				break;
			case "Folder":
				showFolder(tileItem.name);
				break;
		}
	}

	/**
	 * Opens the explorer window on what a system icon names, or on a folder shortcut's path.
	 */
	private void openExplorer(String name, String path) {
		Bundle arguments = new Bundle();
		arguments.putString("name", name);
		arguments.putString("path", path);
		// A new fragment is made each time; replace drops any explorer already in the layout.
		fileExplorerFragment = new FileExplorerFragment();
		fileExplorerFragment.setArguments(arguments);
		getFragmentManager().beginTransaction().replace(R.id.fragment_layout, fileExplorerFragment).commit();
		showExplorer();
		// With recent apps on, the taskbar list holds just this window. With them off, the plain
		// folder button is shown instead.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isRecentAppsEnabled", true)) {
			recentApps.clear();
			recentApps.add(new ThemeResource(name, R.drawable.file_explorer_small));
			recentAppsAdapter.notifyDataSetChanged();
		} else {
			folder_opened.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Brings the explorer window back over the desktop.
	 */
	private void showExplorer() {
		// Does nothing when no explorer is set, so taskbar clicks do nothing after removeFragment
		// has cleared it.
		if (fileExplorerFragment != null) {
			grid_layout.setVisibility(View.GONE);
			fragment_layout.setVisibility(View.VISIBLE);
			folder_opened.setBackgroundResource(0);
		}
	}

	public void removeFragment() {
		// Expects an open explorer. The taskbar entry is cleared separately, by
		// removeFragmentFromRecentApps.
		getFragmentManager().beginTransaction().remove(fileExplorerFragment).commit();
		fileExplorerFragment = null;
	}

	public void removeFragmentFromRecentApps() {
		recentApps.clear();
		recentAppsAdapter.notifyDataSetChanged();
	}

	public void addShortcut(DesktopItem desktopItem) {
		desktopItem.save();
	}

	/**
	 * Starts the named activity of a package, or the package's launcher activity when none is
	 * named.
	 */
	private void startApp(String pkg, String activityName) {
		// Uses an explicit class when one is named. Otherwise it uses the package's launch intent,
		// which is null for a package without a launcher activity.
		Intent intent = activityName != null ? new Intent(Intent.ACTION_MAIN).setClassName(pkg, activityName)
				: getPackageManager().getLaunchIntentForPackage(pkg);
		try {
			if (intent == null) {
				// Thrown as the same exception so that a missing package and a missing activity
				// both end in one toast.
				throw new ActivityNotFoundException(pkg);
			}
			// NEW_TASK starts the app in its own task, apart from the launcher.
			startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "App not found", Toast.LENGTH_SHORT).show();
		}
	}

	private void showFolder(String label) {
		final ArrayList<DesktopItem> apps = new ArrayList<>();
		// Reads every stored folder entry and keeps those whose folder name equals this label.
		for (FolderAppInfo app : new FolderAppInfoDao().getAll()) {
			if (label.equals(app.folderName)) {
				apps.add(new DesktopItem(app.appName, "App", app.infoName, app.pkg));
			}
		}
		// Only one folder pop-up shows at a time: any earlier one is removed first.
		root.removeView(folderMenuView);
		FolderMenu folderMenu = new FolderMenu(this, apps, label, desktopView);
		folderMenu.setOnViewClickListener(new OnViewClickListener() {
			@Override
			public void onItemClick(int requestCode, int resultCode) {
				root.removeView(folderMenuView);
				// When both codes are 0 the pop-up only closes. Otherwise resultCode is used as an
				// index into apps.
				if (requestCode != 0 || resultCode != 0) {
					startApp(apps.get(resultCode).pkg, apps.get(resultCode).iconName);
				}
			}
		});
		folderMenuView = folderMenu.getMenu();
		// Width and offsets are given in dp and converted, so the pop-up keeps its size across
		// screen densities.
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
				// Only the 0/0 reply closes the pop-up; other codes leave it open.
				if (requestCode == 0 && resultCode == 0) {
					root.removeView(systemIconMenuView);
				}
			}
		});
		systemIconMenuView = systemIconMenu.getMenu();
		root.addView(systemIconMenuView, new ViewGroup.LayoutParams(
				(int) SystemHelper.convertDpToPixel(260, this), (int) SystemHelper.convertDpToPixel(160, this)));
		// The vertical offset is root's height less 200 dp, so it relies on root already being
		// laid out.
		systemIconMenu.showMenu(0, (int) (root.getHeight() - SystemHelper.convertDpToPixel(200, this)));
	}

	public void removeSysIconShortcut(String label) {
		// Deletes every stored desktop item with this label, not just one.
		new Delete().from(DesktopItem.class).where("label = ?", label).execute();
		desktopView.invalidate();
	}

	public void changeRecycleBinIcon() {
		desktopView.refreshAppGrid();
	}

	/**
	 * Starts this device's FTP server on the port, in place of one already running: anonymous
	 * login with write permission, its home the first folder of the external storage path, so
	 * that the shared paths below it are reached as they are named.
	 */
	public void handleStart(int port) {
		// Stopping first means a second call replaces the running server instead of adding one.
		handleStop();
		File home = Environment.getExternalStorageDirectory().getAbsoluteFile();
		// Climbs until home's parent is the file system root. For example, /storage/emulated/0
		// becomes /storage, the folder just below /.
		while (home.getParentFile() != null && home.getParentFile().getParentFile() != null) {
			home = home.getParentFile();
		}
		final File homeDir = home;
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setPort(port);
		serverFactory.addListener("default", listenerFactory.createListener());
		BaseUser user = new BaseUser();
		user.setName("anonymous");
		user.setHomeDirectory(homeDir.getAbsolutePath());
		// The single authority granted is write permission.
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		serverFactory.setFileSystem(new FileSystemFactory() {
			@Override
			public FileSystemView createFileSystemView(User user) {
				// Each login gets a view rooted at homeDir, the same folder the user's home
				// directory names.
				return new UserFileSystemView(homeDir, user);
			}
		});
		try {
			// The user is saved before the server is built. On failure the field is cleared, so
			// handleStop has nothing to stop.
			serverFactory.getUserManager().save(user);
			ftpServer = serverFactory.createServer();
			ftpServer.start();
		} catch (FtpException | FtpServerConfigurationException e) {
			ftpServer = null;
			Toast.makeText(this, "FTP server not started", Toast.LENGTH_SHORT).show();
		}
	}

	public void handleStop() {
		if (ftpServer != null) {
			ftpServer.stop();
			ftpServer = null;
		}
	}

	/**
	 * Opens the platform's widget picker for a new widget id; onActivityResult keeps the id.
	 */
	public void selectWidget() {
		// The id is reserved now. onActivityResult either keeps it or frees it if the pick is
		// cancelled.
		int appWidgetId = appWidgetHost.allocateAppWidgetId();
		Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
		pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		startActivityForResult(pickIntent, REQUEST_PICK_APPWIDGET);
	}

	public void getCameraPermission(boolean closeStartMenu) {
		// The start menu closes first, before either the camera or the permission dialog appears.
		if (closeStartMenu) {
			startMenu.setVisibility(View.GONE);
		}
		if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			startCamera();
		} else {
			requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
		}
	}

	private void startCamera() {
		try {
			// Starts a capture without asking for a result, so the photo is left to the camera
			// app.
			startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "Camera app not found", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result counts as denied, and a denial does nothing.
		boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
		if (requestCode == REQUEST_CAMERA_PERMISSION && granted) {
			startCamera();
		} else if (requestCode == REQUEST_LOCATION_PERMISSION && granted) {
			fetchWeather();
		}
	}

	/**
	 * Every launcher activity on the device, sorted by label, with the hidden ones marked.
	 */
	private List<AppListItem> launcherApps() {
		// Hidden packages go into a set, so each app's check is a single lookup.
		HashSet<String> hidden = new HashSet<>();
		for (HiddenAppInfo app : new HiddenAppDao().getAll()) {
			hidden.add(app.pkg);
		}
		PackageManager pm = getPackageManager();
		List<AppListItem> apps = new ArrayList<>();
		for (ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
			AppListItem app = new AppListItem();
			app.info = info.activityInfo;
			app.pkg = info.activityInfo.packageName;
			app.label = info.loadLabel(pm).toString();
			// Hidden is decided per package, so every launcher activity of a hidden package is
			// marked.
			app.isHidden = hidden.contains(app.pkg);
			apps.add(app);
		}
		Collections.sort(apps, new Comparator<AppListItem>() {
			@Override
			public int compare(AppListItem a, AppListItem b) {
				// Case is ignored, so "apple" sorts before "Banana" instead of after it by code
				// point.
				return a.label.compareToIgnoreCase(b.label);
			}
		});
		return apps;
	}

	/**
	 * The start menu's apps under letter headers; hidden apps only while the settings show them.
	 */
	private void loadApps() {
		listItems.clear();
		alphabetIndexes.clear();
		boolean showHidden = LauncherSettings.getShowHiddenApps(this);
		// 0 matches no first letter, so the first shown app always starts a header.
		char letter = 0;
		for (AppListItem app : launcherApps()) {
			if (app.isHidden && !showHidden) {
				continue;
			}
			// Apps arrive sorted without regard to case, so upper-casing groups "a" and "A"
			// together. For example, Alarm, apple and Bank give A, Alarm, apple, B, Bank, with the
			// A index at 0 and the B index at 3.
			char first = Character.toUpperCase(app.label.charAt(0));
			if (first != letter) {
				letter = first;
				alphabetIndexes.add(new AlphabetIndex(String.valueOf(first), listItems.size()));
				listItems.add(new LetterSection(first));
			}
			listItems.add(app);
		}
		// A new adapter each time, so the list matches listItems as just rebuilt.
		appsListView.setAdapter(new AppsListAdapter(this, listItems));
	}

	public void loadStartMenuGridView() {
		// Uses the indexes from the last loadApps, so loadApps must have run first.
		startMenuGrid.setAdapter(new StartMenuGridAdapter(this, alphabetIndexes));
		showHideStartMenuGrid(true);
	}

	public void showHideStartMenuGrid(boolean show) {
		startMenuGrid.setVisibility(show ? View.VISIBLE : View.GONE);
		appsListView.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	public void scrollListView(int position) {
		appsListView.setSelection(position);
	}

	public void listClickListener(int position) {
		// position must point at an app, not a letter header, or the cast fails.
		AppListItem app = (AppListItem) listItems.get(position);
		startMenu.setVisibility(View.GONE);
		startApp(app.pkg, app.info.name);
	}

	/**
	 * Keeps the app as the newest recent app, once.
	 */
	public void addRecentApp(TileItem tileItem) {
		RecentAppDao recentAppDao = new RecentAppDao();
		List<RecentAppInfo> recent = recentAppDao.getAll();
		// One more than the first stored entry's position, or 0 when nothing is stored.
		int position = recent.isEmpty() ? 0 : recent.get(0).position + 1;
		// Deleting by package first keeps a single entry per app.
		recentAppDao.deleteItemByPkg(tileItem.pkg);
		recentAppDao.save(tileItem.name, tileItem.pkg, tileItem.infoName, tileItem.isApp, position);
	}

	public void listLongClickShowPopup(View view, final AppListItem app, int position) {
		PopupMenu popup = new PopupMenu(this, view);
		Menu menu = popup.getMenu();
		// Item ids 0 to 5 select the cases in the listener below, so ids and cases must stay
		// matched.
		menu.add(0, 0, 0, R.string.pin_to_apps);
		menu.add(0, 1, 1, R.string.pin_to_play);
		menu.add(0, 2, 2, R.string.add_to_desktop);
		menu.add(0, 3, 3, R.string.add_to_folder);
		menu.add(0, 4, 4, app.isHidden ? R.string.unhide : R.string.hide);
		menu.add(0, 5, 5, R.string.uninstall);
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case 0:
						StartMenuAppsSectionDao appsSectionDao = new StartMenuAppsSectionDao();
						// Pins are keyed by activity name, so an app already pinned is not saved
						// twice.
						if (appsSectionDao.getItem(app.info.name) == null) {
							appsSectionDao.save(app.label, app.pkg, app.info.name);
						}
						loadTiles();
						break;
					case 1:
						StartMenuPlaySectionDao playSectionDao = new StartMenuPlaySectionDao();
						if (playSectionDao.getItem(app.info.name) == null) {
							playSectionDao.save(app.label, app.pkg, app.info.name);
						}
						loadTiles();
						break;
					case 2:
						// Desktop items are saved here without a duplicate check.
						new DesktopItem(app.label, "App", app.info.name, app.pkg).save();
						desktopView.refreshAppGrid();
						break;
					case 3:
						addToFolder(app);
						break;
					case 4:
						HiddenAppDao hiddenAppDao = new HiddenAppDao();
						if (app.isHidden) {
							hiddenAppDao.deleteItem(app.pkg);
						} else {
							hiddenAppDao.save(app.label, app.pkg);
						}
						// Reloading applies the new hidden state at once: a newly hidden app drops
						// out unless hidden apps are shown.
						loadApps();
						break;
					case 5:
						// Hands uninstalling to the system's uninstall screen for this package.
						startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + app.pkg)));
						break;
				}
				return true;
			}
		});
		popup.show();
	}

	/**
	 * Puts the app in a desktop folder picked from those on the desktop, or in a new one.
	 */
	private void addToFolder(final AppListItem app) {
		final ArrayList<String> folders = new ArrayList<>();
		for (DesktopItem item : desktopView.items) {
			if ("Folder".equals(item.type)) {
				folders.add(item.label);
			}
		}
		// The last entry is always the new-folder choice, so any lower index is an existing
		// folder.
		folders.add(getString(R.string.new_folder));
		new AlertDialog.Builder(this)
				.setTitle(R.string.add_to_folder)
				.setItems(folders.toArray(new String[0]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which < folders.size() - 1) {
							new FolderAppInfoDao().save(folders.get(which), app.label, true, app.pkg, app.info.name, false);
							return;
						}
						final EditText name = new EditText(MainActivity.this);
						new AlertDialog.Builder(MainActivity.this)
								.setTitle(R.string.new_folder)
								.setView(name)
								.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										String folder = name.getText().toString().trim();
										// A blank name adds nothing. Otherwise the folder item and
										// its first app are saved together.
										if (!folder.isEmpty()) {
											new DesktopItem(folder, "Folder", "folder_icon", null).save();
											new FolderAppInfoDao().save(folder, app.label, true, app.pkg, app.info.name, false);
											desktopView.refreshAppGrid();
										}
									}
								})
								.show();
					}
				})
				.show();
	}

	/**
	 * The three tile sections: life at a glance, with any tile that was replaced by an app, and
	 * the apps pinned to the apps and the play and explore sections.
	 */
	private void loadTiles() {
		ArrayList<String> images = new ArrayList<>();
		// Camera pictures are gathered on every load. A missing folder gives null and leaves the
		// list empty.
		File[] pictures = new File(SystemHelper.getDcimFolder(), "Camera").listFiles();
		if (pictures != null) {
			for (File picture : pictures) {
				if (SystemHelper.isPicture(picture)) {
					images.add(picture.getAbsolutePath());
				}
			}
		}
		CameraImagesHolder.getInstance().setCameraImagesList(images);

		ArrayList<LiveTile> lifeAtGlance = new ArrayList<>();
		lifeAtGlance.add(new LiveTile("calendar", "calendar", "", -1, TILE_COLOR, "lifeAtGlance"));
		lifeAtGlance.add(new LiveTile("weather", "weather", "", -1, TILE_COLOR, "lifeAtGlance"));
		lifeAtGlance.add(new LiveTile("photos", "com.google.android.apps.photos", "", R.drawable.photos, TILE_COLOR, "lifeAtGlance"));
		lifeAtGlance.add(new LiveTile("camera", "camera", "", R.drawable.camera, TILE_COLOR, "lifeAtGlance"));
		lifeAtGlance.add(new LiveTile("themes", "themes", "", R.drawable.themes, TILE_COLOR, "lifeAtGlance"));
		lifeAtGlance.add(new LiveTile("store", "store", "", R.drawable.store, TILE_COLOR, "lifeAtGlance"));
		// A stored replacement takes over the tile of the same name: its package and activity are
		// used, and its image is set to -1, as for the calendar and weather tiles.
		for (StartMenuAppInfo app : new StartMenuAppDao().getAll()) {
			for (LiveTile tile : lifeAtGlance) {
				if (tile.name.equals(app.name)) {
					tile.pkg = app.pkg;
					tile.infoName = app.infoName;
					tile.image = -1;
				}
			}
		}
		// All sections are rebuilt each time, so removed pins disappear and the apps and play
		// sections appear only when they have tiles.
		tilesAdapter.removeAllSections();
		tilesAdapter.addSection(new AppSection(this, getString(R.string.life_at_glance), lifeAtGlance));

		ArrayList<LiveTile> apps = new ArrayList<>();
		for (StartMenuAppsSectionInfo app : new StartMenuAppsSectionDao().getAll()) {
			apps.add(new LiveTile(app.name, app.pkg, app.infoName, -1, TILE_COLOR, getString(R.string.apps)));
		}
		ArrayList<LiveTile> play = new ArrayList<>();
		for (StartMenuPlaySectionInfo app : new StartMenuPlaySectionDao().getAll()) {
			play.add(new LiveTile(app.name, app.pkg, app.infoName, -1, TILE_COLOR, getString(R.string.play_and_explore)));
		}
		if (!apps.isEmpty()) {
			tilesAdapter.addSection(new AppSection(this, getString(R.string.apps), apps));
		}
		if (!play.isEmpty()) {
			tilesAdapter.addSection(new AppSection(this, getString(R.string.play_and_explore), play));
		}
		tilesAdapter.notifyDataSetChanged();
	}

	/**
	 * A life-at-a-glance tile: the camera, the theme screen as themes or as apps, or an app.
	 */
	public void lifeAtGlanceAppClickListener(String pkg, String name, String infoName, int image) {
		// pkg is either a marker such as "camera" or a real package. A replaced tile carries its
		// app's package and so reaches the default case.
		switch (pkg) {
			case "camera":
				getCameraPermission(true);
				break;
			case "themes":
				// Both tiles open the same screen, told apart by their extras.
				startActivityForResult(new Intent(this, ThemeActivity.class).putExtra("url", "AppThemes")
						.putExtra("isThemeActivity", true), REQUEST_THEME);
				break;
			case "store":
				startActivityForResult(new Intent(this, ThemeActivity.class).putExtra("url", "AppCSApps")
						.putExtra("isThemeActivity", false), REQUEST_THEME);
				break;
			default:
				startMenu.setVisibility(View.GONE);
				// An empty activity name counts as none, so the package's launch activity is used.
				startApp(pkg, infoName == null || infoName.isEmpty() ? null : infoName);
		}
	}

	/**
	 * Replaces a life-at-a-glance tile with an app picked from the list of apps.
	 */
	public void changeAppPopup(View view, final String name, String pkg, String infoName, boolean isLiveTile, int image) {
		// Lists every launcher app, hidden ones too, marked with an icon.
		final List<AppListItem> apps = launcherApps();
		// This Picasso instance gets its icons from a handler built on this list; rows ask for
		// them by label plus package.
		final Picasso picasso = new Picasso.Builder(this).addRequestHandler(new AppIconListHandler(this, apps)).build();
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<AppListItem>(this, 0, apps) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled row when one is given.
				View row = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.apps_list_item_entry, parent, false);
				AppListItem app = getItem(position);
				((TextView) row.findViewById(R.id.tv_app_name)).setText(app.label);
				row.findViewById(R.id.iv_hidden_icon).setVisibility(app.isHidden ? View.VISIBLE : View.GONE);
				picasso.load(AppIconListHandler.getUri(app.label + app.pkg)).into((ImageView) row.findViewById(R.id.iv_icon));
				return row;
			}
		});
		final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.change_app).setView(list).show();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				StartMenuAppDao startMenuAppDao = new StartMenuAppDao();
				// Deleting before saving keeps one replacement per tile name.
				startMenuAppDao.deleteItem(name);
				startMenuAppDao.save(name, apps.get(position).pkg, apps.get(position).info.name);
				dialog.dismiss();
				loadTiles();
			}
		});
	}

	/**
	 * Unpins a tile from the apps or the play and explore section.
	 */
	public void appsAndPlaySectionPopup(View view, final LiveTile liveTile, int position, final String sectionTitle) {
		PopupMenu popup = new PopupMenu(this, view);
		popup.getMenu().add(0, 0, 0, R.string.unpin);
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// The section is told apart by its title, so the title must match the one
				// loadTiles gave it. Tiles are deleted by activity name.
				if (sectionTitle.equals(getString(R.string.apps))) {
					new StartMenuAppsSectionDao().deleteItem(liveTile.infoName);
				} else {
					new StartMenuPlaySectionDao().deleteItem(liveTile.infoName);
				}
				loadTiles();
				return true;
			}
		});
		popup.show();
	}

	public void getLocationPermission() {
		// With the permission already held, the weather is fetched at once. Otherwise
		// onRequestPermissionsResult fetches it after a grant.
		if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			fetchWeather();
		} else {
			requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
		}
	}

	/**
	 * Fetches the weather where the device last was and stores it for the weather tile and
	 * widget; temperatures stay in Kelvin. A failed fetch keeps what was stored.
	 */
	private void fetchWeather() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Uses the last known network fix without asking for a new one, so the fix may be old or
		// missing.
		Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location == null) {
			Toast.makeText(this, "Location unavailable", Toast.LENGTH_SHORT).show();
			return;
		}
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Locale.US keeps a decimal point in the coordinates whatever the device locale. A custom
		// URL must keep the same two places.
		String url = String.format(Locale.US, preferences.getString("weatherUrl", WEATHER_URL),
				location.getLatitude(), location.getLongitude());
		FileExplorerApp.getInstance().addToRequestQueue(new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				WeatherResponse weather = new Gson().fromJson(response, WeatherResponse.class);
				WeatherInfo weatherInfo = new WeatherInfo();
				weatherInfo.setLocation(weather.getName());
				weatherInfo.setTemprature(weather.getMain().getTemp());
				// Only the first weather condition in the response is used.
				weatherInfo.setWeatherConditiongString(weather.getWeather().get(0).getMain());
				weatherInfo.setWeatherIcon(weather.getWeather().get(0).getIcon());
				// Saved as JSON first; then the widget, if any, and the tiles are redrawn.
				preferences.edit().putString("weatherInfo", new Gson().toJson(weatherInfo)).apply();
				if (weatherWidget != null) {
					weatherWidget.updateWeather(weatherInfo, MainActivity.this);
				}
				tilesAdapter.notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(MainActivity.this, "Weather unavailable", Toast.LENGTH_SHORT).show();
			}
		}));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK_APPWIDGET && data != null) {
			// -1 if the picker returned no id.
			int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
			// A picked widget is stored and shown on the desktop. A cancelled pick frees the id
			// reserved in selectWidget.
			if (resultCode == RESULT_OK) {
				widgetIdsDAO.save(appWidgetId);
				desktopView.refreshAppGrid();
			} else {
				appWidgetHost.deleteAppWidgetId(appWidgetId);
			}
		} else if (requestCode == REQUEST_SD_CARD && resultCode == RESULT_OK && data != null) {
			// The SD card folder the user picked may be written from now on.
			getContentResolver().takePersistableUriPermission(data.getData(),
					Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			// Remembered in preferences; the open explorer, if any, then finishes its SD card
			// task.
			editor.putBoolean("isSDCardPermGranted", true).apply();
			if (fileExplorerFragment != null) {
				fileExplorerFragment.completeSDCardsTask();
			}
		} else if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
			// A picture from the gallery becomes the wallpaper.
			try {
				// The picked image's stream goes to the wallpaper manager; an I/O failure only
				// shows a toast.
				WallpaperManager.getInstance(this).setStream(getContentResolver().openInputStream(data.getData()));
			} catch (IOException e) {
				Toast.makeText(this, "Wallpaper not set", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
