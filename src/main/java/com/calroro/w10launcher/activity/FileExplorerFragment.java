/*
 * Runs a windowed file explorer inside MainActivity, with a "This PC" panel of drives and folder
 * tiles, a local folder list, and FTP and LAN panels that are switched by toggling view
 * visibility. Local listing starts in listContents through ListDirectoryTask, and
 * setCurrentDirAndChilren refills the shared files list from a MediaNode. Cut, copy, paste,
 * move-to-bin and delete work through selectedFileEnteries as a queue: one entry is popped and
 * handed to a task, and a ResultCallback pops the next entry after each success. On the network
 * side, discovery fills allHosts, a socket round-trip turns them into named hosts, and inner
 * AsyncTasks connect, list, download, upload and change directory over one FtpHelper, sharing
 * workingDir, baseDir and rcontents. A static SocketServer is rebuilt from the DAO's shared paths
 * whenever sharing changes.
 */
package com.calroro.w10launcher.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v4.provider.DocumentFile;
import android.support.v7.view.ContextThemeWrapper;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.w10launcher.FileExplorerApp;
import com.calroro.w10launcher.adapter.ExpandableAppListAdapter;
import com.calroro.w10launcher.adapter.FileListAdapter;
import com.calroro.w10launcher.adapter.ThisPcGridAdapter;
import com.calroro.w10launcher.callback.CancelCallback;
import com.calroro.w10launcher.callback.ResultCallback;
import com.calroro.w10launcher.dao.FileItem;
import com.calroro.w10launcher.dao.FileItemDao;
import com.calroro.w10launcher.discovery.DiscoveredHost;
import com.calroro.w10launcher.discovery.LanDiscoveryTask;
import com.calroro.w10launcher.discovery.NetworkScanTask;
import com.calroro.w10launcher.ftp.FtpHelper;
import com.calroro.w10launcher.ftp.RemoteItem;
import com.calroro.w10launcher.model.FileDetails;
import com.calroro.w10launcher.model.HeaderItem;
import com.calroro.w10launcher.model.HostInfo;
import com.calroro.w10launcher.model.MediaNode;
import com.calroro.w10launcher.model.NamedIcon;
import com.calroro.w10launcher.model.TileItem;
import com.calroro.w10launcher.socket.ResponseListener;
import com.calroro.w10launcher.socket.SocketClientTask;
import com.calroro.w10launcher.socket.SocketServer;
import com.calroro.w10launcher.task.DeleteTask;
import com.calroro.w10launcher.task.ListDirectoryTask;
import com.calroro.w10launcher.task.PasteTask;
import com.calroro.w10launcher.task.UnzipTask;
import com.calroro.w10launcher.task.ZipTask;
import com.calroro.w10launcher.util.PreferenceHelper;
import com.calroro.w10launcher.util.PropertiesDialog;
import com.calroro.w10launcher.util.SystemHelper;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.mplanet.computer.launcher.ten.R;

import desktop.dao.DesktopItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPFile;

public class FileExplorerFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static final String TAG = FileExplorerFragment.class.getName();

	/**
	 * Bundle key under which onSaveInstanceState stores the current folder's absolute path;
	 * initRootDir reads it back when no start folder was passed in the arguments.
	 */
	private static final String CURRENT_DIR = "current-dir";

	/**
	 * Request code for the upload chooser started in showFileChooser; onActivityResult matches it
	 * to start an UploadTask.
	 */
	private static final int FILE_SELECT_CODE  = 0;
	/**
	 * Static, so one server outlives a single fragment instance; it is built in onCreateView from
	 * the comma-joined shared paths, replaced by refreshHttpServer and by the unshare action, and
	 * closed in onDestroy.
	 */
	public static  SocketServer httpServer;

	View view;

	/**
	 * Loaded from a string array resource; setCurrentDirAndChilren overwrites slot 0 with the
	 * filesystem label at the root or with the current folder's name elsewhere.
	 */
	private CharSequence[] gotoLocations;

	/**
	 * Holds the files marked for network sharing; network share saves entries, while cut and
	 * move-to-bin delete them because the old path stops being valid.
	 */
	private FileItemDao dao;

	/**
	 * Set to true only when a host in the LAN list is tapped; ConnectTask, ListContentsTask,
	 * DownloadTask, ChangeDirectoryTask and Disconnect all branch on it between LAN behavior and
	 * plain FTP behavior.
	 */
	private boolean isLanConnect;

	public  Activity mcontext;

	private FileExplorerApp app;

	protected PreferenceHelper prefs;

	protected Object mCurrentActionMode;

	/**
	 * Set by the preference listener when "theme" or "useQuickActions" changes and consumed in
	 * onResume, which clears it and relaunches the app.
	 */
	protected boolean shouldRestartApp = false;

	/**
	 * Filled by onStart with the first /storage child that has an Android folder and whose path
	 * does not contain "sdcard0"; null means no card, which hides both D: entries and skips the D:
	 * usage figures in onResume.
	 */
	String sd_card_path = null;

	public File currentDir;

	private List<FileDetails> files;

	private SharedPreferences.OnSharedPreferenceChangeListener listener;

	private ListView explorerListView;

	/**
	 * Mirrors whether the current folder has a .nomedia file, as reported by the MediaNode;
	 * setMediaExclusionForFolder flips it together with the file.
	 */
	private boolean excludeFromMedia = false;

	public FileListAdapter adapter;

	/**
	 * Read from preferences in onCreateView; when true, returning to a parent folder scrolls to
	 * the folder just left.
	 */
	private boolean focusOnParent;
	private boolean isPicker = false;
	private LinearLayout ftp_server_main_ll;


	private ListView contentList;
	/**
	 * Entry from the last long press; the properties button and the create-shortcut action read
	 * it.
	 */
	private FileDetails fileListEntry;
	/**
	 * Path of the last long-pressed entry; share, zip, unzip and rename act on it.
	 */
	private File file;
	public EditText folderpath;
	private LinearLayout thisPcLayout;

	public TextView txtPath,helpText;
	Button startServer;
	private LinearLayout dDriveBtn;
	private LinearLayout lan_ll,listViewLinearLayout;
	private TextView list_d_drive;
	private LinearLayout toolBarLayout,toolBarLayout_b;

	public static ArrayList<HeaderItem> networkArrayListItems;
	public static ArrayList<NamedIcon> networkSubLinkItems;

	public static ArrayList<HeaderItem> quickLinkArrayListItems;
	public static ArrayList<NamedIcon> quickSubLinkItems;

	private HashMap<String, ArrayList<NamedIcon>> listDataChild;
	private HashMap<String, ArrayList<NamedIcon>> networkExpListDetail;
	private TextView TitleBarName;
	private ImageView TitleBarImage;
	/**
	 * True between a cut, copy or select-all and the next paste or reset; enableDisableToolbar
	 * shows toolBarLayout when it is true and toolBarLayout_b otherwise.
	 */
	private Boolean cutCopyFlag = false;
	private ProgressBar drive_c_progress;
	private ProgressBar drive_d_progress;
	private TextView tv_drive_c_detail;
	private TextView tv_drive_d_detail;
	/**
	 * Tapped host's response split on commas: element 0 is the name shown in the address bar, and
	 * every later element is a shared file path.
	 */
	String[] namesPaths;
	private File RecycleBin;
	/**
	 * Five-second timer started when a LAN host is tapped; on finish it disconnects, unless
	 * downloadConfirmDialog cancels it first because a download is about to use the open
	 * connection.
	 */
	private CountDownTimer waitTimer;
	private HostAdapter hostAdapter;
	private Button btnDisconnect;
	private Button btnUpload;
	private Button btnContent;

	private LinearLayout ftp_client_display_ll;
	TextView tv_FTPServerLink;
	private TextView tv_noFilesShared;

	/**
	 * Work queue for multi-file actions: getSelectedFiles rebuilds it in list order, and each step
	 * removes index 0 before handing that file to a task.
	 */
	ArrayList<FileDetails> selectedFileEnteries;

	SharedPreferences sharedPreferences;
	/**
	 * Remembers "paste" or "delete" while the SD card permission dialog is open, so
	 * completeSDCardsTask can resume that action once access is granted.
	 */
	String pendingTask;
	private LinearLayout drivesLayout;
	/**
	 * Folder the user just left; setCurrentDirAndChilren scrolls to it when focusOnParent is on,
	 * and a null value scrolls to the top.
	 */
	private File previousOpenDirChild;

	ProgressDialog pd_progressDialog;
	String IP;
	/**
	 * Last LAN path split on "/"; its length tells lanOnItemClick, DownloadTask and
	 * ChangeDirectoryTask whether the file sits directly in the shared base folder (length 3) or
	 * below it.
	 */
	private String[] baseDir;
	/**
	 * Parallel to recPathList: index i holds the last path segment of recPathList[i], which is the
	 * name sent to the server on download.
	 */
	private String[] fileNames;
	private String[] recPathList;
	/**
	 * Remote folder in use: set from the server after an FTP connect or change of directory, or
	 * rebuilt from a LAN path by lanOnItemClick; listing and download build paths from it.
	 */
	private String workingDir;
	/**
	 * Server folder seen right after an FTP login; ChangeDirectoryTask compares the normalized
	 * path against it to detect a return to the base.
	 */
	private String originalDir;
	/**
	 * Raw socket responses in the order they arrived; the LAN list click reads the same position
	 * it reads from hosts.
	 */
	List<String> hostNames;
	boolean isFirstTime;
	boolean isMainDir;
	private boolean isServerBasePath;
	/**
	 * Final list bound to ContentAdapter; ListContentsTask swaps its contents only on the main
	 * thread.
	 */
	private final List<RemoteItem> rcontents = new ArrayList<>();
	/**
	 * -1 means no download is waiting; downloadConfirmDialog stores the tapped row here before
	 * reconnecting, and ConnectTask.onPostExecute downloads it and resets it to -1.
	 */
	private int position = -1;
	private ConnectionMode mode = ConnectionMode.FTP;
	private NetworkScanTask mDiscoveryTask = null;
	private List<HostInfo> hosts = null;
	/**
	 * True while the FTP server button reads "Start"; each click flips it and swaps the server
	 * between port 12345 and MainActivity.FTP_PORT.
	 */
	boolean isStartServer = true;
	Boolean isCut = false;
	/**
	 * Failed connect attempts in a row; ConnectTask retries once and gives up at 2, resetting it
	 * to 0.
	 */
	int loginTry = 0;
	/**
	 * Hosts found by discovery, each stamped by addHost with its own index so responses can be
	 * matched back by position.
	 */
	private List<DiscoveredHost> allHosts = null;

	/**
	 * Parallel to FolderImages: entry i pairs a tile label with its icon when onCreateView builds
	 * the This PC grid, so both arrays must keep the same length and order.
	 */
	public static String[] FolderNames = {"Documents", "Downloads", "Pictures",
			"Videos"};
	public static int[] FolderImages = {R.drawable.document_folder,
			R.drawable.download_folder, R.drawable.pictures_folder,
			R.drawable.videos_folder};
	private AdView mAdView;

	/**
	 * Builds the Quick Access header and its four children; the child click listener in
	 * quickLinkListView dispatches on these exact names, so renaming one here means changing its
	 * case label too.
	 */
	private void addQuickListItems() {

		quickLinkArrayListItems = new ArrayList<>();
		HeaderItem item = new HeaderItem("Quick Access", mcontext.getResources()
				.getDrawable(R.drawable.quick_acces));
		quickLinkArrayListItems.add(item);
		quickSubLinkItems = new ArrayList<>();
		NamedIcon dItem = new NamedIcon("Desktop", mcontext.getResources().getDrawable(
				R.drawable.desktop));
		quickSubLinkItems.add(dItem);

		NamedIcon dItem2 = new NamedIcon("Downloads", mcontext.getResources()
				.getDrawable(R.drawable.downloaad));
		quickSubLinkItems.add(dItem2);

		NamedIcon dItem3 = new NamedIcon("Documents", mcontext.getResources()
				.getDrawable(R.drawable.documents));
		quickSubLinkItems.add(dItem3);

		NamedIcon dItem4 = new NamedIcon("Pictures", mcontext.getResources()
				.getDrawable(R.drawable.picture));
		quickSubLinkItems.add(dItem4);

	}

	/**
	 * Builds the Network header with FTP and LAN children; the network child listener switches on
	 * these two names as strings.
	 */
	private void addNetworkListItems() {

		networkArrayListItems = new ArrayList<>();
		HeaderItem item = new HeaderItem("Network", mcontext.getResources().getDrawable(
				R.drawable.network));
		networkArrayListItems.add(item);
		networkSubLinkItems = new ArrayList<>();
		NamedIcon dItem = new NamedIcon("FTP", mcontext.getResources().getDrawable(
				R.drawable.ftp));
		networkSubLinkItems.add(dItem);

		NamedIcon dItem2 = new NamedIcon("LAN",
				mcontext.getResources().getDrawable(R.drawable.lan));
		networkSubLinkItems.add(dItem2);

	}

	/**
	 * Binds every view field from the inflated layout and registers this fragment as click
	 * listener; the FTP client buttons start disabled and are only enabled by a successful
	 * ConnectTask. It has to run before displayFileManagerLayout, which it calls last, because
	 * that method reads the fields bound here.
	 */
	private void clickListners() {
		this.thisPcLayout = (LinearLayout) this.view.findViewById(R.id.this_pc);
		this.listViewLinearLayout = (LinearLayout) this.view.findViewById(R.id.listView_linear_layout);
		this.ftp_server_main_ll = (LinearLayout) this.view.findViewById(R.id.ftp_server_main_ll);
		this.ftp_client_display_ll = (LinearLayout) this.view.findViewById(R.id.ftp_client_display_ll);
		this.lan_ll = (LinearLayout) this.view.findViewById(R.id.lan_ll);
		this.toolBarLayout = (LinearLayout) this.view.findViewById(R.id.toolbar_layout);
		this.toolBarLayout_b = (LinearLayout) this.view.findViewById(R.id.toolbar_layout_b);
		this.drivesLayout = ( LinearLayout)view.findViewById(R.id.drivesLayout);

		this.view.findViewById(R.id.c_drive).setOnClickListener(this);
		this.dDriveBtn =(LinearLayout) this.view.findViewById(R.id.d_drive);
		this.dDriveBtn.setOnClickListener(this);
		this.folderpath = (EditText) this.view.findViewById(R.id.address);
		this.folderpath.setOnClickListener(this);
		this.list_d_drive = (TextView) this.view.findViewById(R.id.list_d_drive);
		this.list_d_drive.setOnClickListener(this);
		this.TitleBarName = (TextView) this.view.findViewById(R.id.Titlebar_name);
		this.TitleBarImage = (ImageView) this.view.findViewById(R.id.Titlebar_image);
		this.tv_FTPServerLink = (TextView) this.view.findViewById(R.id.ftp_server_link);
		this.tv_noFilesShared = (TextView) this.view.findViewById(R.id.tv_noFilesShared);
		this.btnUpload = (Button) view.findViewById(R.id.upload);
		this.btnDisconnect = (Button) view.findViewById(R.id.disconnect);
		this.btnContent = (Button) view.findViewById(R.id.getContent);
		this.txtPath = (TextView) this.view.findViewById(R.id.txtPath);
		this.helpText = (TextView) this.view.findViewById(R.id.helpText);
		this.startServer = (Button) this.view.findViewById(R.id.startServer);
		this.btnDisconnect.setOnClickListener(this);
		this.btnUpload.setOnClickListener(this);
		this.btnContent.setOnClickListener(this);
		this.btnDisconnect.setEnabled(false);
		this.btnUpload.setEnabled(false);
		this.btnContent.setEnabled(false);
		this.contentList = (ListView) this.view.findViewById(R.id.contentList);
		this.contentList.setOnItemClickListener(this);
		this.view.findViewById(R.id.back_btn).setOnClickListener(this);
		this.view.findViewById(R.id.next_btn).setOnClickListener(this);
		this.view.findViewById(R.id.up_btn).setOnClickListener(this);
		this.view.findViewById(R.id.newfolder).setOnClickListener(this);
		this.view.findViewById(R.id.more).setOnClickListener(this);
		this.view.findViewById(R.id.copy_btn).setOnClickListener(this);
		this.view.findViewById(R.id.cut_btn).setOnClickListener(this);
		this.view.findViewById(R.id.paste_btn).setOnClickListener(this);
		this.view.findViewById(R.id.property_btn).setOnClickListener(this);
		this.view.findViewById(R.id.delete_btn).setOnClickListener(this);
		this.view.findViewById(R.id.rename_btn).setOnClickListener(this);
		this.view.findViewById(R.id.thisPc).setOnClickListener(this);
		this.view.findViewById(R.id.list_c_drive).setOnClickListener(this);
		this.startServer.setOnClickListener(this);
		this.view.findViewById(R.id.cross_btn).setOnClickListener(this);
		this.view.findViewById(R.id.max_btn).setOnClickListener(this);
		this.view.findViewById(R.id.min_btn).setOnClickListener(this);
		hideSoftKeyboard();
		displayFileManagerLayout();
	}

	/**
	 * Asks for a folder name and creates it in currentDir. The OK handler is replaced through
	 * getButton after show(), which keeps the dialog open when the handler returns early (a
	 * permission request or a failed mkDir), because a listener given to the builder closes the
	 * dialog on every press.
	 */
	@SuppressLint("RestrictedApi")
	@SuppressWarnings("unused")
	private void confirmCreateFolder() {
		final View view =
				mcontext.getLayoutInflater().inflate(R.layout.custom_alert_dialog_layout, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mcontext, R.style.AlertDialogCustom));
		final AlertDialog alertDialog;
		builder.setTitle(getString(R.string.create_folder));
		builder.setCancelable(false);
		final EditText et_folderName = (EditText) view.findViewById(R.id.et_userName);
		et_folderName.setHint("Enter folder name");
		builder.setView(view);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		 alertDialog = builder.create();
		alertDialog.show();
		alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Editable userInput = et_folderName.getText();


				// With a removable card present on API 21+, writing may need the SD card tree
				// permission: if currentDir is not writable and no grant is stored, the permission
				// dialog opens and nothing is created.
				if (Build.VERSION.SDK_INT >= 21 && SystemHelper.externalMemoryAvailable(mcontext)) {
					boolean success = false;
					if (!SystemHelper.canPasteORDelete(mcontext, currentDir) && !sharedPreferences.getBoolean("isSDCardPermGranted", false)) {
						if (SystemHelper.getExternalStorageDirectories(mcontext).length > 0 && Build.VERSION.SDK_INT >= 21) {
							SystemHelper.grantSDCARDPermissionDialog(mcontext, new File(SystemHelper.getExternalStorageDirectories(mcontext)[0]).getName());
						}
						return;
					}
					// Folders under the first external storage directory are created through
					// DocumentFile, and success means the new directory exists; all other paths
					// use SystemHelper.mkDir.
					if (currentDir.getAbsolutePath().startsWith(SystemHelper.getExternalStorageDirectories(mcontext)[0])) {
						DocumentFile targetFile = SystemHelper.getDocumentFileIfAllowedToWrite(new File(currentDir.getAbsolutePath()), mcontext);
						DocumentFile file;
						if (targetFile != null) {
							file = targetFile.createDirectory(userInput.toString());
							if (file!= null) {
								success = file.exists();
							}
						}
					} else {
						success = SystemHelper.mkDir(mcontext, currentDir.getAbsolutePath(), userInput);
					}
					if (success) {
						listContents(currentDir);
						thisPcLayout.postDelayed(new Runnable() {
							@Override
							public void run() {
								((MainActivity) getActivity()).changeRecycleBinIcon();
								hideSoftKeyboard();
							}
						}, 500);
					}
						SystemHelper.scanFolder(mcontext, new File(currentDir.getAbsolutePath() + File.separator + userInput.toString()));


				} else {
					if (!SystemHelper.mkDir(mcontext, currentDir.getAbsolutePath(), userInput)) {
						return;
					}
					listContents(currentDir);
					thisPcLayout.postDelayed(new Runnable() {
						@Override
						public void run() {
							((MainActivity) getActivity()).changeRecycleBinIcon();
							hideSoftKeyboard();
						}
					}, 500);
					SystemHelper.scanFolder(mcontext, new File(currentDir.getAbsolutePath() + File.separator + userInput.toString()));
				}
				alertDialog.dismiss();
			}
		});
		// Every dialog and popup in this class calls setFlags on dismiss so the activity window
		// returns to its normal state.
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				((MainActivity) mcontext).setFlags();
			}
		});
	}

	/**
	 * Confirms a paste into currentDir. multi picks the "paste all" wording, otherwise the single
	 * file name comes from SystemHelper.getFileToPaste. OK starts PasteTask with callbackPaste,
	 * which then drains whatever is left in selectedFileEnteries.
	 */
	@SuppressLint("RestrictedApi")
	@SuppressWarnings("unused")
	private void confirmPaste(boolean multi) {
		AlertDialog.Builder builder =
				new AlertDialog.Builder(
						new ContextThemeWrapper(mcontext,
								R.style.AlertDialogCustom));
		String msg = multi ? mcontext.getString(R.string.confirm_paste_all) : mcontext
				.getString(R.string.confirm_paste_text, SystemHelper
						.getFileToPaste().getName());
		final android.app.AlertDialog alertDialog;
		builder.setTitle(getString(R.string.confirm));
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						new PasteTask(FileExplorerFragment.this, SystemHelper
								.getPasteMode(), callbackPaste)
								.execute(currentDir);
					}
				});
		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog = builder.create();
		alertDialog.show();
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				((MainActivity) mcontext).setFlags();
			}
		});


	}

	/**
	 * Chooses the first panel from the "name" and "path" arguments. "This PC" shows the drives and
	 * stops; "Recycle Bin" lists the bin; "Network" opens the LAN panel, starts a server on port
	 * 12345 through handleStart and begins discovery one second later; any other name with a path
	 * lists that folder. A null name leaves the layout as inflated.
	 */
	private void displayFileManagerLayout() {

		final String optionStr = getArguments().getString("name");
		final String path = getArguments().getString("path");

		if (optionStr != null) {
			switch (optionStr) {
				case "File Explorer":
					this.drivesLayout.setVisibility(View.GONE);
					TitleBarImage.setImageDrawable(getResources().getDrawable(R.drawable.file_explorer_small));
					TitleBarName.setText(optionStr);
					break;
				case "Recycle Bin":
					listViewLinearLayout.setVisibility(View.VISIBLE);
					this.thisPcLayout.setVisibility(View.GONE);
					listContents(SystemHelper.getRecyceBin());
					TitleBarImage.setImageDrawable(getResources().getDrawable(R.drawable.bin));
					TitleBarName.setText(optionStr);
					folderpath.setText(SystemHelper.getRecyceBin()+"");
					break;
				case "User":
					this.drivesLayout.setVisibility(View.GONE);
					TitleBarImage.setImageDrawable(getResources().getDrawable(R.drawable.user_small));
					TitleBarName.setText(optionStr);
					break;
				case "This PC":
					this.drivesLayout.setVisibility(View.VISIBLE);
					return;
				case "Network":
					this.listViewLinearLayout.setVisibility(View.GONE);
					this.ftp_server_main_ll.setVisibility(View.GONE);
					this.thisPcLayout.setVisibility(View.GONE);
					this.ftp_client_display_ll.setVisibility(View.GONE);
					this.lan_ll.setVisibility(View.VISIBLE);
					folderpath.setText("LAN");
					TitleBarImage.setImageDrawable(getResources().getDrawable(R.drawable.lan));
					TitleBarName.setText("LAN");
					((MainActivity) mcontext).handleStart(12345);
					folderpath.postDelayed(new Runnable() {
						@Override
						public void run() {
							startDiscovering();
						}
					}, 1000);
					break;
				default:
					if (path != null) {
						this.listViewLinearLayout.setVisibility(View.VISIBLE);
						this.thisPcLayout.setVisibility(View.GONE);
						listContents(new File(path));
						TitleBarImage.setImageDrawable(getResources().getDrawable(R.drawable.empty_file_folder));
						TitleBarName.setText(optionStr);
						folderpath.setText(path);
						return;
					}
					return;
			}
		}

	}
	/**
	 * Protected paths and directories are ignored here; select handles directories itself, and
	 * files are either returned to the caller in picker mode or opened.
	 */
	private void doFileAction(File path) {
		if (SystemHelper.isProtected(path)) {
			return;
		}
		if (path.isDirectory()) {
			return;
		} else if (isPicker) {
			pickFile(path);
		} else {
			openFile(path);
		}
	}

	private void enableDisableToolbar() {

		if(cutCopyFlag) {
			toolBarLayout_b.setVisibility(View.GONE);
			toolBarLayout.setVisibility(View.VISIBLE);
		}else{
			toolBarLayout_b.setVisibility(View.VISIBLE);
			toolBarLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Long press turns on selection mode, marks the row, records it in fileListEntry and file, and
	 * shows the cut/copy toolbar. isSelectable is set before the early returns, so picker mode, an
	 * active action mode or a protected entry still leaves the adapter selectable but returns
	 * false, which does not consume the press.
	 */
	private AdapterView.OnItemLongClickListener getLongPressListener() {

		return new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> av, final View v, int position,
										   final long id) {




				adapter.isSelectable = true;
				if (!explorerListView.isLongClickable()) {
					return true;
				}
				if (isPicker) {

					return false;
				}
				v.setSelected(true);

				fileListEntry = (FileDetails) adapter.getItem(position);
				if (mCurrentActionMode != null) {

					return false;
				}

				if (SystemHelper.isProtected(fileListEntry.getPath())) {

					return false;
				}

				file  = fileListEntry.getPath();
				toolBarLayout.setVisibility(View.VISIBLE);
				toolBarLayout_b.setVisibility(View.GONE);
				((FileDetails) adapter.getItem(position)).setIsSelected(true);
				adapter.notifyDataSetChanged();

				return true;
			}
		};

	}

	public static String getPath(final Context context, final Uri uri) {

		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] projection = { "_data" };
			Cursor cursor = null;

			try {
				cursor = context.getContentResolver().query(uri, projection, null, null, null);
				int column_index = cursor
						.getColumnIndexOrThrow("_data");
				if (cursor.moveToFirst()) {
					return cursor.getString(column_index);
				}
			} catch (Exception e) {
				// Eat it
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}

		return null;
	}

	private void initGotoLocations() {
		this.gotoLocations = getResources().getStringArray(R.array.goto_locations);
	}

	/**
	 * Fresh lists before each discovery, so hosts and names from an earlier scan cannot mix with
	 * new positions.
	 */
	private void initList() {
		hosts = new ArrayList<>();
		allHosts = new ArrayList<>();
		hostNames = new ArrayList<>();
	}

	/**
	 * Start folder order: the EXTRA_FOLDER argument, then a path saved before recreation, then the
	 * preference start folder. A start folder argument that does not exist or is not a directory
	 * returns without touching currentDir.
	 */
	private void initRootDir(Bundle state) {
		File start;
		String startDir = getArguments().getString(FileExplorerApp.EXTRA_FOLDER);
		if (startDir != null) {
			start = new File(startDir);
			if (!start.exists() || !start.isDirectory()) {
				return;
			}
		} else {
			if (state != null && state.getSerializable(CURRENT_DIR) != null) {
				currentDir = new File(state.getSerializable(CURRENT_DIR)
						.toString());
				return;
			}
			start = getPreferenceHelper().getStartDir();
		}

		currentDir = start;
	}

	/**
	 * Requires ftpclient, which is only created when a LAN host is tapped; synchronized so checks
	 * from the main thread and from task threads do not interleave on this fragment.
	 */
	private synchronized boolean isConnected() {
		boolean con = ftpclient.mFTPClient.isConnected();
		Log.d(TAG, con ? "con = true" : "con = false");
		return con;
	}

	/**
	 * Changes to "theme" or "useQuickActions" only set a flag; the relaunch happens in the next
	 * onResume. The listener is kept in a field so onDestroy can unregister the same instance.
	 */
	private void listenToThemeChange() {
		listener = new SharedPreferences.OnSharedPreferenceChangeListener() {

			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
							String key) {
				if ("theme".equals(key)) {
					shouldRestartApp = true;
				}
				if ("useQuickActions".equals(key)) {
					shouldRestartApp = true;
				}
			}
		};
		PreferenceManager.getDefaultSharedPreferences(getActivity())
				.registerOnSharedPreferenceChangeListener(listener);
	}

	/**
	 * Clears the remote list, then returns to This PC after plain FTP or starts a new discovery
	 * and shows the host list after LAN.
	 */
	private void logout() {
		rcontents.clear();

		if (!isLanConnect) {
			this.ftp_client_display_ll.setVisibility(View.GONE);
			this.thisPcLayout.setVisibility(View.VISIBLE);

		} else {
			startDiscovering();
			this.lan_ll.setVisibility(View.VISIBLE);
			this.ftp_client_display_ll.setVisibility(View.GONE);
		}
	}


	private void openFile(File path) {

		if (SystemHelper.isPicture(path)) {
			Intent i = new Intent(mcontext, ImageViewerActivity.class);
			i.putExtra("image_path", path.getAbsolutePath());
			startActivity(i);
			return;
		}
		try {
			String mime;
			Intent open ;
			Uri uri;
			open= new Intent();
			if (Build.VERSION.SDK_INT < 24) {
				uri = Uri.fromFile(path);
			} else {
				open.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				uri = FileProvider.getUriForFile(mcontext, "com.mplanet.computer.launcher.ten.fileprovider", path);
			}
			mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
			open.setAction((mime != null) && (mime.contains("application/vnd.android.package-archive")) ? Intent.ACTION_INSTALL_PACKAGE : Intent.ACTION_VIEW);
			if (SystemHelper.isVideo(mcontext, path)) {
				try {
					mcontext.startActivity(new Intent(mcontext.getPackageManager().getLaunchIntentForPackage("com.computer.launcher.videoplayer")).setData(uri));
				} catch (Exception e) {
					open.setDataAndType(uri, mime == null ? "*/*" : mime );
					Intent i = Intent.createChooser(open,
							getString(R.string.open_using));
					startActivity(i);
				}
			}  else {
				open.setDataAndType(uri, mime == null ? "*/*" : mime );
				Intent i = Intent.createChooser(open,
						getString(R.string.open_using));
				startActivity(i);
			}
		} catch (final Exception e) {
			Toast.makeText(mcontext,"Unable to open file",Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Picker mode: the chosen file goes back to the calling activity in the app's attach intent as
	 * RESULT_OK, then the window is hidden.
	 */
	private void pickFile(File path) {
		Intent data = app.getFileAttachIntent();
		data.setData(Uri.fromFile(path));
		this.mcontext.setResult(Activity.RESULT_OK, data);
		finishFragment(false);
	}

	/**
	 * Maps each header's name to its child list; the child listeners look children up with the
	 * same header name, so the keys and the header objects must stay in step.
	 */
	private void prepareListData() {
		addQuickListItems();
		addNetworkListItems();
// Adding child data
		listDataChild = new HashMap<String, ArrayList<NamedIcon>>();

// Header, Child data
		listDataChild.put(quickLinkArrayListItems.get(0).name.toString(), quickSubLinkItems);


		networkExpListDetail = new HashMap<String, ArrayList<NamedIcon>>();

// Header, Child data
		networkExpListDetail.put(networkArrayListItems.get(0).name.toString(),
				networkSubLinkItems);

	}

	/**
	 * Sets up the Quick Access and Network expandable lists. width - (width - x) reduces to x, so
	 * the group indicator always spans 2 dp to 30 dp from the start edge: at density 2.0 that is 4
	 * px to 60 px. setIndicatorBoundsRelative exists only from API 18, hence the older absolute
	 * call below it.
	 */
	private void quickLinkListView() {

		ExpandableListView elv = (ExpandableListView) this.view.findViewById(R.id.quick_link_listview);

		ExpandableListView network_listview = (ExpandableListView) this.view.findViewById(R.id.network_listview);
		DisplayMetrics metrics = new DisplayMetrics();
		mcontext.getWindowManager().getDefaultDisplay().getMetrics(metrics)
		;
		int width = metrics.widthPixels;

		if (Build.VERSION.SDK_INT < 18) {
			elv.setIndicatorBounds(
					width - (width - GetPixelFromDips(2)), width
							- (width - GetPixelFromDips(30)));

			network_listview.setIndicatorBounds(
					width - (width - GetPixelFromDips(2)), width
							- (width - GetPixelFromDips(30)));
		} else {
			elv.setIndicatorBoundsRelative(
					width - (width - GetPixelFromDips(2)), width
							- (width - GetPixelFromDips(30)));
			network_listview.setIndicatorBoundsRelative(
					width - (width - GetPixelFromDips(2)), width
							- (width - GetPixelFromDips(30)));
		}

		prepareListData();

		ExpandableAppListAdapter mainAdapter = new ExpandableAppListAdapter(mcontext, quickLinkArrayListItems, listDataChild);

		ExpandableAppListAdapter networkExpListAdapter = new ExpandableAppListAdapter(mcontext, networkArrayListItems, networkExpListDetail);


		elv.setAdapter(mainAdapter);

		network_listview.setAdapter(networkExpListAdapter);


		// "Desktop" only hides the window and keeps the fragment; the folder entries switch to the
		// list panel, list the folder and label the title and address bar.
		elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {
				String childName = listDataChild
						.get(quickLinkArrayListItems.get(groupPosition).name)
						.get(childPosition).name;
				switch (childName) {
					case "Desktop":
						finishFragment(false);
						break;
					case "Downloads":
						listViewLinearLayout.setVisibility(View.VISIBLE);
						thisPcLayout.setVisibility(View.GONE);
						ftp_server_main_ll.setVisibility(View.GONE);
						ftp_client_display_ll.setVisibility(View.GONE);
						listContents(SystemHelper.getDownloadsFolder());
						TitleBarImage.setImageDrawable(getResources().getDrawable(R.drawable.empty_file_folder));
						TitleBarName.setText("Downloads");

						folderpath.setText(SystemHelper.getDownloadsFolder()+"");
						break;
					case "Documents":
						listViewLinearLayout.setVisibility(View.VISIBLE);
						thisPcLayout.setVisibility(View.GONE);
						ftp_server_main_ll.setVisibility(View.GONE);
						ftp_client_display_ll.setVisibility(View.GONE);
						listContents(SystemHelper.getDocumentsFolder());
						TitleBarImage.setImageDrawable(getResources().getDrawable(R.drawable.empty_file_folder));
						TitleBarName.setText("Documents");

						folderpath.setText(SystemHelper.getDocumentsFolder()+"");
						break;
					case "Pictures":
						listViewLinearLayout.setVisibility(View.VISIBLE);
						thisPcLayout.setVisibility(View.GONE);
						ftp_server_main_ll.setVisibility(View.GONE);
						ftp_client_display_ll.setVisibility(View.GONE);
						listContents(SystemHelper.getPicturesFolder());
						TitleBarImage.setImageDrawable(getResources().getDrawable(R.drawable.empty_file_folder));
						TitleBarName.setText("Pictures");
						folderpath.setText(SystemHelper.getPicturesFolder()+"");
						break;
				}
				return true;
			}
		});

		// network list items click listener
		network_listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {
				String childName = networkExpListDetail
						.get(networkArrayListItems.get(groupPosition).name)
						.get(childPosition).name;
				switch (childName) {
					case "FTP":
						lan_ll.setVisibility(View.GONE);
						ftp_server_main_ll.setVisibility(View.VISIBLE);
						listViewLinearLayout.setVisibility(View.GONE);
						thisPcLayout.setVisibility(View.GONE);
						folderpath.setText("FTP");
						TitleBarImage.setImageDrawable(getResources().getDrawable(R.drawable.ftp));
						TitleBarName.setText("FTP");
						break;
					case "LAN":
						listViewLinearLayout.setVisibility(View.GONE);
						ftp_server_main_ll.setVisibility(View.GONE);
						thisPcLayout.setVisibility(View.GONE);
						ftp_client_display_ll.setVisibility(View.GONE);
						lan_ll.setVisibility(View.VISIBLE);
						folderpath.setText("LAN");
						TitleBarImage.setImageDrawable(getResources().getDrawable(R.drawable.lan));
						TitleBarName.setText("LAN");
						((MainActivity) mcontext).handleStart(12345);
						folderpath.postDelayed(new Runnable() {
							@Override
							public void run() {
								startDiscovering();
							}
						}, 1000);
						break;
				}
				return true;
			}
		});

	}

	/**
	 * Relaunches the app's launch activity with the current folder as EXTRA_FOLDER, so initRootDir
	 * reopens it; requires currentDir to be set.
	 */
	private void restartApp() {
		Intent i = mcontext.getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(mcontext.getBaseContext()
						.getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra(FileExplorerApp.EXTRA_FOLDER, currentDir.getAbsolutePath());
		startActivity(i);
	}

	/**
	 * Toggles a .nomedia file in currentDir together with excludeFromMedia, asks for a media
	 * rescan and relists. A failed create logs and leaves the flag as it was.
	 */
	private void setMediaExclusionForFolder() {
		if (excludeFromMedia) {
			FileUtils.deleteQuietly(new File(currentDir, ".nomedia"));
			excludeFromMedia = false;
		} else {
			try {
				FileUtils.touch(new File(currentDir, ".nomedia"));
				excludeFromMedia = true;
			} catch (Exception e) {
				Log.e(TAG,
						"Error occurred while creating .nomedia file", e);
			}
		}
		PropertiesDialog.rescanMedia(mcontext);
		refresh();
	}

	/**
	 * Opens a system chooser for any openable file; the result comes back to onActivityResult
	 * under FILE_SELECT_CODE.
	 */
	private void showFileChooser() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);

		try {
			startActivityForResult(
					Intent.createChooser(intent, "Select a File to Upload"),
					FILE_SELECT_CODE);
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(mcontext, "Please install a File Manager",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The FTP disconnect runs on a new thread because network calls on the main thread throw. In
	 * LAN mode rcontents is kept so the shared file list stays visible after the automatic
	 * disconnect.
	 */
	void Disconnect() {
		if (!isLanConnect) {
			rcontents.clear();
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				ftpclient.ftpDisconnect();
				Log.d(TAG, "Disconnect");
			}

		}).start();
	}



	private FtpHelper ftpclient;

	/**
	 * Density-independent pixels to pixels, rounded to nearest: 30 dp at density 1.5 gives 30 *
	 * 1.5 + 0.5 = 45.5, cast to 45.
	 */
	public int GetPixelFromDips(float pixels) {
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (pixels * scale + 0.5f);

	}

	/**
	 * The host's position is its index in allHosts, which getMobileNames relies on to pair each
	 * response with its host.
	 */
	public void addHost(DiscoveredHost host)
	{
		host.position = allHosts.size();
		allHosts.add(host);
	}

	/**
	 * Resumes an action postponed for the SD card permission dialog. pendingTask is cleared only
	 * when the action actually runs; an empty or null selection leaves it set.
	 */
	public void completeSDCardsTask() {
		if (pendingTask != null && !pendingTask.isEmpty()) {
			switch (pendingTask) {
				case "paste":

					if (selectedFileEnteries!=null) {
						confirmPaste(selectedFileEnteries.size() > 0);
					}else {
						return;
					}
					break;
				case "delete":

					if (selectedFileEnteries!=null && !selectedFileEnteries.isEmpty()) {
						moveToBin();
					}else {
						return;
					}
					break;
				default:
					return;
			}
			pendingTask = "";
		}
	}

	/**
	 * Pops the first selected entry and hands it to PropertiesDialog.copyFile, whose flag says
	 * more entries follow; the rest stay queued for callbackPaste after the paste is confirmed.
	 */
	public void copyTask() {
		if (selectedFileEnteries.size()==0) {
			return;
		}
		isCut = false;
		File f = selectedFileEnteries.get(0).getPath();
		selectedFileEnteries.remove(0);
		PropertiesDialog.copyFile(selectedFileEnteries.size()>0, f, mcontext);
		adapter.isSelectable=false;
		adapter.notifyDataSetChanged();

	}

	/**
	 * Like copyTask but in move mode; the file's network share record is removed now because its
	 * path will change.
	 */
	public void cutTask() {
		if (selectedFileEnteries.size()==0) {
			return;
		}
		isCut = true;
		File f = selectedFileEnteries.get(0).getPath();
		selectedFileEnteries.remove(0);

		dao.deleteItem(f.getPath());

		PropertiesDialog.cutFile(selectedFileEnteries.size()>0, f, mcontext);
		adapter.isSelectable=false;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Pops the first entry for PropertiesDialog.deleteFile; the delete callback removes the
	 * remaining entries one at a time.
	 */
	public void deleteTask() {
		if (selectedFileEnteries.size()==0) {
			return;
		}
		File f = selectedFileEnteries.get(0).getPath();
		selectedFileEnteries.remove(0);
		PropertiesDialog.deleteFile(selectedFileEnteries.size()>0,f, FileExplorerFragment.this, callback);
	}

	/**
	 * In LAN mode a closed connection stores the row in position and reconnects, and ConnectTask
	 * downloads it afterwards; an open connection cancels the auto-disconnect timer and downloads
	 * at once. In FTP mode a "dir" row changes directory and a "file" row downloads, and nothing
	 * happens when not connected.
	 */
	@SuppressLint("RestrictedApi")
	@SuppressWarnings("unused")
	public void downloadConfirmDialog(String msg,final int itemPosition){
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mcontext, R.style.AlertDialogCustom));
		final AlertDialog dialog;
		builder.setTitle("Confirm Download");
		builder.setMessage("Do you want to download "+msg+" ?")
				.setCancelable(false)
				.setPositiveButton("Yes",new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						if(isLanConnect) {

							if (!isConnected()) {

								position = itemPosition;
								new ConnectTask(mcontext).execute(IP, "12345");

							} else {

								if (waitTimer != null) {
									waitTimer.cancel();
									waitTimer = null;
								}
								lanOnItemClick(itemPosition);
							}
						}else {
							boolean con = isConnected();

							RemoteItem entry = rcontents.get(itemPosition);

							String name = entry.getName();
							String type = entry.getType();
							Log.d(TAG, type + ": " + name);

							if (con) {
								if (type.equals("dir")) {
									isServerBasePath = false;
									new ChangeDirectoryTask().execute(name);
								} else if (type.equals("file")) {
									new DownloadTask(mcontext).execute(name, Environment
											.getExternalStorageDirectory().getPath());
								}
							}

						}
						dialog.cancel();
					}
				}).setNegativeButton("No",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
			}
		});

		dialog =builder.create();
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				((MainActivity) mcontext).setFlags();
			}
		});
	}

	/**
	 * Delete chain: each success waits 500 ms, then deletes the next queued file with this same
	 * callback; an empty queue refreshes the bin icon and shows the final toast. The chain only
	 * advances on success.
	 */
	ResultCallback<Void> callback = new ResultCallback<Void>() {
		public Void onSuccess() {
			thisPcLayout.postDelayed(new Runnable() {
				@Override
				public void run() {

					if (selectedFileEnteries.size()==0) {
						((MainActivity) getActivity()).changeRecycleBinIcon();
						Toast.makeText(mcontext,"File(s) deleted",Toast.LENGTH_LONG).show();
						return;
					}
					File f = selectedFileEnteries.get(0).getPath();
					selectedFileEnteries.remove(0);
					new DeleteTask(FileExplorerFragment.this, callback).execute(f);
				}
			}, 500);
			adapter.isSelectable = false;
			return null;
		}

		public void onFailure(Throwable error) {
		}
	};

	/**
	 * Paste chain for the remaining queue. In cut mode each file leaves the share DAO and is set
	 * as a move source (mode 1), copies use mode 0. The isAdded check skips the final toast when
	 * the fragment is detached, since getActivity and getString need an attached fragment; after a
	 * move the share server is rebuilt.
	 */
	ResultCallback<Void> callbackPaste = new ResultCallback<Void>() {
		public Void onSuccess() {
			thisPcLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (selectedFileEnteries!=null) {
						if (selectedFileEnteries.size() == 0) {
							if (isAdded()) {
								((MainActivity) getActivity()).changeRecycleBinIcon();
								if (isCut) {
									Toast.makeText(mcontext, getString(R.string.move_complete), Toast.LENGTH_LONG).show();
									refreshHttpServer();
								} else {
									Toast.makeText(mcontext, getString(R.string.copy_complete), Toast.LENGTH_LONG).show();
								}
							}
							return;
						}
						File f = selectedFileEnteries.get(0).getPath();
						selectedFileEnteries.remove(0);
						if (isCut) {
							dao.deleteItem(f.getPath());
							SystemHelper.setPasteSrcFile(f, 1);
						} else {
							SystemHelper.setPasteSrcFile(f, 0);
						}
						new PasteTask(FileExplorerFragment.this, SystemHelper
								.getPasteMode(), callbackPaste)
								.execute(currentDir);
					}
				}
			}, 500);
			adapter.isSelectable = false;
			return null;
		}

		public void onFailure(Throwable error) {
		}
	};

	/**
	 * Move-to-bin chain, started by moveToBin. A folder named "Recycle Bin" is not moved:
	 * onSuccess is called directly, which schedules the next entry. The final toast is skipped
	 * while cutCopyFlag is set.
	 */
	ResultCallback<Void> callbackMove = new ResultCallback<Void>() {
		public Void onSuccess() {
			thisPcLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (selectedFileEnteries!=null) {
						if (selectedFileEnteries.size() == 0) {
							thisPcLayout.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (isAdded()) {
										((MainActivity) getActivity()).changeRecycleBinIcon();
										if (!cutCopyFlag) {
											Toast.makeText(mcontext, "File(s) moved to Recycle Bin", Toast.LENGTH_SHORT).show();

										}
										refreshHttpServer();
									}
								}
							}, 500);
							return;
						}
						File f = selectedFileEnteries.get(0).getPath();
						selectedFileEnteries.remove(0);
						dao.deleteItem(f.getPath());
						if (!f.getName().equals("Recycle Bin")) {
							SystemHelper.setPasteSrcFile(f, 1);
							new PasteTask(FileExplorerFragment.this, SystemHelper
									.getPasteMode(), callbackMove)
									.execute(RecycleBin);
						} else {
							callbackMove.onSuccess();
						}
					}
				}
			}, 500);
			adapter.isSelectable = false;
			return null;
		}

		public void onFailure(Throwable error) {
		}
	};

	/**
	 * Shows the desktop grid and hides the window; only a true argument also removes the fragment
	 * from the activity.
	 */
	public void finishFragment(boolean removeFragment) {
		((MainActivity) mcontext).grid_layout.setVisibility(View.VISIBLE);
		((MainActivity) mcontext).fragment_layout.setVisibility(View.GONE);
		if (removeFragment) {
			((MainActivity) mcontext).removeFragment();
		}
	}

	public File getCurrentDir() {
		return currentDir;
	}

	/**
	 * Asks every discovered IP for its name and shared files, with responses in the same order as
	 * allHosts. Responses containing "IOException" are skipped; otherwise the first comma field
	 * becomes the host name, so "Phone,/root/a.jpg" names the host "Phone". The progress dialog
	 * from startDiscovering closes here.
	 */
	public void getMobileNames() {
		List<String> ipAddresses = new ArrayList<>();
		for (int i = 0; i < allHosts.size(); i++) {
			ipAddresses.add(allHosts.get(i).ipAddress);
		}
		new SocketClientTask(ipAddresses, new ResponseListener() {
			@Override
			public void onReceiveResponse(List<String> responses) {
				if (isAdded() && pd_progressDialog != null && pd_progressDialog.isShowing()) {
					pd_progressDialog.cancel();
				}
				for (int i = 0; i < responses.size(); i++) {
					if (!responses.get(i).contains("IOException")) {
						try {
							hostNames.add(responses.get(i));
							String hostName = responses.get(i).split(",")[0];
							HostInfo hostInfo = new HostInfo(allHosts.get(i), hostName);
							hosts.add(hostInfo);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				if (hosts.size() == 0) {
					Toast.makeText(mcontext, "No network devices found", Toast.LENGTH_LONG).show();
				}
				hostAdapter.notifyDataSetChanged();
			}
		}).execute();
	}

	public synchronized PreferenceHelper getPreferenceHelper() {
		return prefs;
	}

	/**
	 * Rebuilds selectedFileEnteries from the adapter rows flagged as selected, in list order.
	 */
	public void getSelectedFiles() {
		selectedFileEnteries = new ArrayList<>();

		for(int i=0;i<adapter.getCount();i++){
			if(((FileDetails) adapter.getItem(i)).isSelected()) {
				FileDetails item = (FileDetails) adapter.getItem(i);
				selectedFileEnteries.add(item);
			}
		}
	}

	/**
	 * Clears selection, then closes an FTP panel back to This PC or moves one folder up, falling
	 * back to This PC at the root. listContents does not change currentDir, so the labels here
	 * read currentDir.getParentFile() to name the folder being opened.
	 */
	public void goToPreviousDirectory() {
		if (adapter.isSelectable) {
			if (adapter.selectAll && cutCopyFlag) {
				cutCopyFlag = false;
			}
		}
		adapter.isSelectable = false;
		adapter.selectAll = false;
		adapter.notifyDataSetChanged();
		if ((this.ftp_server_main_ll).getVisibility()==View.VISIBLE){
			this.ftp_server_main_ll.setVisibility(View.GONE);
			this.thisPcLayout.setVisibility(View.VISIBLE);
		}else if(this.ftp_client_display_ll.getVisibility()==View.VISIBLE){
			this.ftp_client_display_ll.setVisibility(View.GONE);
			this.thisPcLayout.setVisibility(View.VISIBLE);
		}else {
			if (!SystemHelper.isRoot(currentDir)) {

				gotoParent();
				folderpath.setText(""+currentDir.getParentFile());
				TitleBarName.setText(""+currentDir.getParentFile().getName());

				if(currentDir.getParentFile().getName().equals("Recycle Bin")){
				TitleBarImage.setImageDrawable(getResources().getDrawable(R.drawable.bin));}
				else {
					TitleBarImage.setImageDrawable(getResources().getDrawable(R.drawable.empty_file_folder));

				}
				return;
			} else {
				this.thisPcLayout.setVisibility(View.VISIBLE);
				this.listViewLinearLayout.setVisibility(View.GONE);
				if(drivesLayout.getVisibility()==View.GONE) {
					this.drivesLayout.setVisibility(View.VISIBLE);
				}
			}
		}
		setThisPcNamePathImage();
	}

	/**
	 * Passes currentDir as the child so the parent listing can scroll back to the folder just
	 * left.
	 */
	public void gotoParent() {
		if (SystemHelper.isRoot(currentDir)) {
			return;
		}
		listContents(currentDir.getParentFile(),currentDir);
	}

	public void hideSoftKeyboard() {
		if (mcontext.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mcontext.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * setCurrentDirAndChilren clears and refills this same files list, then notifies the adapter.
	 */
	public void initFileListView() {
		files = new ArrayList<>();

		this.explorerListView = (ListView) view.findViewById(R.id.listView);

		adapter = new FileListAdapter(mcontext,
				files);


		this.explorerListView.setAdapter(adapter);
		this.explorerListView.setTextFilterEnabled(true);

		// A row tap goes through select, which labels the window and then opens the folder or the
		// file.
		this.explorerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int position, long id) {
				if(explorerListView.isClickable()){
				FileDetails f = (FileDetails) explorerListView.getAdapter().getItem(position);
				select(f.getPath());}
			}
		});

		this.explorerListView.setOnItemLongClickListener(getLongPressListener());
		registerForContextMenu(this.explorerListView);

	}

	/**
	 * Readable counts both mounted and read-only mounted storage; writable in the next method
	 * needs the plain mounted state.
	 */
	public boolean isExternalStorageReadable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return true;
		}
		return false;
	}

	public boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	/**
	 * Example: "/root/A/B/a.txt" splits to ["", "root", "A", "B", "a.txt"], length 5; skipping the
	 * empty part and the base folder "root" and dropping the file name gives workingDir "/A/B".
	 * execute() queues these tasks on one serial background thread, so change directory, download
	 * and climb back run in that order.
	 */
	public void lanOnItemClick(int itemPosition){

		workingDir = recPathList[itemPosition];
		baseDir = workingDir.split("/");
		workingDir = "";

		// Starts at index 2 because index 0 is the empty text before the leading "/" and index 1
		// is the shared base folder the connection already starts in.
		for(int i = 2; i<baseDir.length-1; i++)
		{
			workingDir += "/" + baseDir[i];
		}

		// Length 3 means a path like "/root/a.txt", where the file sits directly in the base
		// folder and is downloaded without changing directory.
		if(baseDir.length != 3) // If file is not in public main directory
		{
			new ChangeDirectoryTask().execute(workingDir.substring(1)+"/");
			new DownloadTask(mcontext).execute(fileNames[itemPosition], Environment.getExternalStorageDirectory().getPath());

			// One "../" task climbs back out: it repeats "../" length-3 times, which is 2 for the
			// example, one for each folder entered below the base, and then disconnects.
			new ChangeDirectoryTask().execute("../");

		}
		else // If file is in public main directory
		{
			new DownloadTask(mcontext).execute(fileNames[itemPosition], Environment.getExternalStorageDirectory().getPath());
		}
	}

	@SuppressWarnings("unchecked")
	public void listContents(File f) {
		listContents(f,null);
	}

	/**
	 * Plain files and protected folders are ignored; for a folder, child is remembered so the new
	 * listing can scroll to it, and the listing runs asynchronously in ListDirectoryTask.
	 */
	public void listContents(File f,File child) {

		if (f.isDirectory()) {
			if (SystemHelper.isProtected(f)) {
				return;
			}

			if (child != null){
				previousOpenDirChild =  new File(child.getAbsolutePath());
			}else {
				previousOpenDirChild = null;
			}
			new ListDirectoryTask(FileExplorerFragment.this, getActivity()).execute(f);
		}
	}

	public void makeToast(int msgId) {
		Toast.makeText(mcontext, msgId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Opens the 160 dp wide "more" menu 40 dp below the top right. The select-all row is hidden
	 * while the address bar shows This PC, and its label follows adapter.selectAll. Each action
	 * resets selection and the toolbar itself, which is why onClick skips its own toolbar update
	 * for this button.
	 */
	public void moreSettingPopup(View anchorView) {

		LayoutInflater inflater = (LayoutInflater)mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View popupView = inflater.inflate(R.layout.more_popup, null, false);
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());
		int height =WindowManager.LayoutParams.WRAP_CONTENT;

		// Initialize a new instance of popup window


		final PopupWindow pw = new PopupWindow(
				popupView,
				width,
				height,
				true
		);
		pw.setOutsideTouchable(true);
		pw.setTouchable(true);

		Drawable d = getResources().getDrawable(R.drawable.pop_up_bg_drawable);
		pw.setBackgroundDrawable(d);

		final TextView tv_select_all =(TextView) popupView.findViewById(R.id.tv_select_all);

		if (folderpath==null  || folderpath.getText().toString().equals(getString(R.string.this_pc))){
			popupView.findViewById(R.id.rl_select_all).setVisibility(View.GONE);
		}else {
			popupView.findViewById(R.id.rl_select_all).setVisibility(View.VISIBLE);
		}
		if(adapter.selectAll){
			tv_select_all.setText(getString(R.string.unselect_all));
		}else {
			tv_select_all.setText(getString(R.string.select_all));
		}
		popupView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(file!=null) {
					Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					Uri uri;
					if (Build.VERSION.SDK_INT < 24) {
						uri = Uri.fromFile(file);
					} else {
						uri = FileProvider.getUriForFile(mcontext, "com.mplanet.computer.launcher.ten.fileprovider", file);
					}
					sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
					startActivity(Intent.createChooser(sendIntent, "Share!"));
				}else {
					Toast.makeText(mcontext, "Please select a file to share", Toast.LENGTH_SHORT).show();
				}
				adapter.isSelectable = false;
				cutCopyFlag =false;
				adapter.notifyDataSetChanged();
				enableDisableToolbar();
				pw.dismiss();
			}
		});

		// A selected folder zips its direct children into currentDir; a selected file zips every
		// selected entry. Archives are named "Zipped-" plus a yyyyMMddHHmmss timestamp plus
		// ".zip".
		popupView.findViewById(R.id.zip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(file!=null) {
					if(file.isDirectory()){
						File[] list = file.listFiles();

						if(list!=null) {
							String[] filePaths;
							List<String> files = new ArrayList<>();

							for (int i = 0; i < list.length; i++) {
								files.add(list[i].toString());
							}

							filePaths = files.toArray(new String[files.size()]);
							Calendar c = Calendar.getInstance();
							SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
							String formattedDate = sdf.format(c.getTime());
							new ZipTask(FileExplorerFragment.this, filePaths, "Zipped-" + formattedDate + ".zip").execute(currentDir);

						}


					}else if(file.isFile()){
						getSelectedFiles();

						if (selectedFileEnteries.size()==0) {
							Toast.makeText(mcontext, "Please select a file/folder to compress", Toast.LENGTH_SHORT).show();
						}else {
							String[] files = new String[selectedFileEnteries.size()];

							for (int i = 0; i < selectedFileEnteries.size(); i++) {
								files[i] = selectedFileEnteries.get(i).getPath().getPath();
							}
							Calendar c = Calendar.getInstance();
							SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
							String formattedDate = sdf.format(c.getTime());
							new ZipTask(FileExplorerFragment.this, files, "Zipped-" + formattedDate + ".zip").execute(currentDir);

						}
					}

				}else {
					Toast.makeText(mcontext, "Please select a file/folder to compress", Toast.LENGTH_SHORT).show();
				}
				pw.dismiss();
				listContents(currentDir);
				adapter.isSelectable = false;
				cutCopyFlag =false;
				adapter.notifyDataSetChanged();
				enableDisableToolbar();
			}
		});

		popupView.findViewById(R.id.unzip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(file!=null && currentDir!=null) {
					UnzipTask unzipTask = new UnzipTask(FileExplorerFragment.this, file);
					unzipTask.execute(currentDir);
				}else{
					Toast.makeText(mcontext, "Please select a compressed file to unzip", Toast.LENGTH_SHORT).show();
				}
				pw.dismiss();
				listContents(currentDir);
				adapter.isSelectable = false;
				adapter.notifyDataSetChanged();
				enableDisableToolbar();
			}
		});

		popupView.findViewById(R.id.rl_createShortcut).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (fileListEntry==null || !fileListEntry.getPath().isDirectory()){
					Toast.makeText(mcontext,"Please select a folder to create shortcut",Toast.LENGTH_LONG).show();
				}else {
					((MainActivity)mcontext).addShortcut(new DesktopItem(fileListEntry.getName(),"FileFolderIcon","dir_icon",fileListEntry.getPath().getAbsolutePath()));
					((MainActivity)mcontext).desktopView.refreshAppGrid();
				}
				listContents(currentDir);
				adapter.isSelectable = false;
				adapter.notifyDataSetChanged();
				enableDisableToolbar();
				pw.dismiss();
			}
		});

		// Only regular files are shared; each is deleted from the DAO before saving, so sharing
		// twice leaves one record. With a single folder selected the last toast reports that
		// folders cannot be shared.
		popupView.findViewById(R.id.network_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getSelectedFiles();
				File f = null;
				if (selectedFileEnteries.size()==0) {
					Toast.makeText(mcontext, "Please select a file to share on network", Toast.LENGTH_LONG).show();
				}else{
					for (int i = 0 ; i < selectedFileEnteries.size() ; i++ ) {
						String path = selectedFileEnteries.get(i).getPath().toString();
						f = new File(path);
						if (f.isFile()) {
							dao.deleteItem(path);
							dao.save(selectedFileEnteries.get(i).getName(), path);
						}
					}
					if(selectedFileEnteries.size()==1) {
						if (f != null) {
							if (f.isFile())
								Toast.makeText(mcontext, f.getName() + " shared on Network", Toast.LENGTH_LONG).show();
							else
								Toast.makeText(mcontext, "Folder cannot be shared on Network", Toast.LENGTH_LONG).show();
						}
					}else {
						Toast.makeText(mcontext, "Selected files shared on Network", Toast.LENGTH_LONG).show();
					}
					refreshHttpServer();
				}
				listContents(currentDir);
				adapter.isSelectable = false;
				cutCopyFlag =false;
				adapter.notifyDataSetChanged();
				enableDisableToolbar();
				pw.dismiss();
			}
		});

		// Empties the share DAO and restarts the server with an empty path list.
		popupView.findViewById(R.id.network_unshare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dao.deleteAll();
				httpServer.onDestroy();
				httpServer = new SocketServer(mcontext,"");
				Toast.makeText(mcontext, "All files are unshared", Toast.LENGTH_LONG).show();
				pw.dismiss();
			}
		});
		popupView.findViewById(R.id.rl_select_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The action follows the label text: "select all" flags every row and sets
				// cutCopyFlag so the cut/copy toolbar shows, "unselect all" clears both.
				if(tv_select_all.getText().equals(getString(R.string.select_all))){
					adapter.isSelectable = true;
					adapter.selectAll = true;
					cutCopyFlag =true;


					for(int i=0; i < adapter.files.size(); i++){
						adapter.files.get(i).setIsSelected(true);
					}
				}else if(tv_select_all.getText().equals(getString(R.string.unselect_all))){
					adapter.isSelectable = false;
					adapter.selectAll = false;
					cutCopyFlag =false;
					for(int i=0; i < adapter.files.size(); i++){
						adapter.files.get(i).setIsSelected(false);
					}
				}

				adapter.notifyDataSetChanged();
				enableDisableToolbar();
				pw.dismiss();
			}
		});
		pw.showAtLocation(anchorView, Gravity.RIGHT | Gravity.TOP, 0, (int) SystemHelper.convertDpToPixel(40,getActivity()));
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				drivesLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						((MainActivity) mcontext).setFlags();
					}
				}, 600);
			}
		});

	}

	/**
	 * Starts the move-to-bin chain: pops the first selected file, drops its share record and moves
	 * it into the recycle bin with callbackMove, which handles the rest. A folder named "Recycle
	 * Bin" is skipped by going straight to the callback.
	 */
	public void moveToBin(){
		RecycleBin = SystemHelper.getRecyceBin();
		if (selectedFileEnteries.size()==0) {
			return;
		}
		File f = selectedFileEnteries.get(0).getPath();
		selectedFileEnteries.remove(0);
		dao.deleteItem(f.getPath());
		if (!f.getName().equals("Recycle Bin")) {
			SystemHelper.setPasteSrcFile(f, 1);
			new PasteTask(FileExplorerFragment.this, SystemHelper
					.getPasteMode(), callbackMove)
					.execute(RecycleBin);
		} else {
			callbackMove.onSuccess();
		}
	}

	/**
	 * Bookmark picks list the chosen folder; upload picks resolve the URI to a path and upload the
	 * file under its own name.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
			case FileExplorerApp.REQ_PICK_BOOKMARK:
				if (resultCode == Activity.RESULT_OK) {
					String path = data
							.getStringExtra(FileExplorerApp.EXTRA_SELECTED_BOOKMARK);
					listContents(new File(path));
				}
				break;
			case FILE_SELECT_CODE:
				if (resultCode == Activity.RESULT_OK) {
					// Get the Uri of the selected file
					Uri uri = data.getData();
					Log.d(TAG, "File Uri: " + uri.toString());
					// Get the path
					String path = getPath(mcontext, uri);
					// getPath gives null, for example, for a content URI without a "_data" column;
					// nothing is uploaded then.
					if (path == null) {
						Toast.makeText(mcontext, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
						break;
					}
					File f = new File(path);

					// Initiate the upload
					String name = f.getName();
					System.out.println(f.exists());
					new UploadTask(mcontext).execute(path, name);
					Log.d(TAG, "File Path: " + path + ", name: " + name);

				}
				break;
		}

	}

	/**
	 * After the switch the toolbar is refreshed for every button except "more", and selectAll is
	 * cleared, so select-all never lasts past the next button press.
	 */
	@Override
	public void onClick(View v) {

		File f ;
		switch (v.getId()) {
			case R.id.c_drive:
				listContents(getPreferenceHelper().getStartDir());
				this.thisPcLayout.setVisibility(View.GONE);
				this.listViewLinearLayout.setVisibility(View.VISIBLE);
				TitleBarName.setText("Local Drive (C:)");
				folderpath.setText("Local Drive (C:)");
				TitleBarImage.setImageDrawable(getResources().getDrawable(R.drawable.c_drive));
				break;
			case R.id.d_drive:
				if(sd_card_path!=null){
					f = new File(sd_card_path);
					listContents(f);
				}
				this.thisPcLayout.setVisibility(View.GONE);
				listViewLinearLayout.setVisibility(View.VISIBLE);
				TitleBarName.setText("Local Drive (D:)");
				folderpath.setText("Local Drive (D:)");
				TitleBarImage.setImageDrawable(getResources().getDrawable(R.drawable.d_drive));
				break;
			case R.id.list_d_drive:
				if(sd_card_path!=null){
					f = new File(sd_card_path);
					listContents(f);
				}
				thisPcLayout.setVisibility(View.GONE);
				listViewLinearLayout.setVisibility(View.VISIBLE);
				TitleBarName.setText("Local Drive (D:)");
				folderpath.setText("Local Drive (D:)");
				TitleBarImage.setImageDrawable(getResources().getDrawable(R.drawable.d_drive));
				break;
			case R.id.list_c_drive:
				listContents(getPreferenceHelper().getStartDir());
				this.thisPcLayout.setVisibility(View.GONE);
				this.ftp_client_display_ll.setVisibility(View.GONE);
				this.ftp_server_main_ll.setVisibility(View.GONE);
				this.listViewLinearLayout.setVisibility(View.VISIBLE);
				TitleBarName.setText("Local Drive (C:)");
				folderpath.setText("Local Drive (C:)");
				TitleBarImage.setImageDrawable(getResources().getDrawable(R.drawable.c_drive));
				break;
			case R.id.back_btn:
				if(folderpath.getText().toString().equals("This PC")){
				}else {
					goToPreviousDirectory();
				}
				break;
			case R.id.up_btn:
				if(folderpath.getText().toString().equals("This PC")){

				}else {
					goToPreviousDirectory();
				}
				break;
			// Paste needs an earlier cut or copy. On API 21+ with a removable card, missing write
			// access opens the permission dialog and stores "paste" for completeSDCardsTask;
			// cutCopyFlag is cleared afterwards in every case.
			case R.id.paste_btn:
				if (cutCopyFlag) {
					if (Build.VERSION.SDK_INT >= 21 && SystemHelper.externalMemoryAvailable(mcontext)) {
						boolean isSplitPermGranted;
						if (selectedFileEnteries != null && (SystemHelper.canPasteORDelete(mcontext, currentDir) || sharedPreferences.getBoolean("isSDCardPermGranted", false))) {
							isSplitPermGranted = true;
						} else {
							isSplitPermGranted = false;
							if (SystemHelper.getExternalStorageDirectories(mcontext).length > 0) {
								SystemHelper.grantSDCARDPermissionDialog(mcontext, new File(SystemHelper.getExternalStorageDirectories(mcontext)[0]).getName());
								pendingTask = "paste";
							}
						}
						if (isSplitPermGranted) {
							if (selectedFileEnteries != null) {
								confirmPaste(selectedFileEnteries.size() > 0);
							}
						}
					}
					else {
						if (selectedFileEnteries != null) {
							confirmPaste(selectedFileEnteries.size() > 0);
						}
					}
				}else{
					Toast.makeText(getActivity(),"Please select a file/folder to paste",Toast.LENGTH_LONG).show();
					adapter.isSelectable = false;
					adapter.notifyDataSetChanged();
				}
				cutCopyFlag =false;
				break;
			case R.id.cut_btn:
				getSelectedFiles();
				if (selectedFileEnteries!=null && selectedFileEnteries.size()>0) {
					cutCopyFlag =true;
					cutTask();
				}else{
					Toast.makeText(getActivity(),"Please select a file/folder to cut",Toast.LENGTH_LONG).show();
					adapter.isSelectable = false;
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.rename_btn:
				cutCopyFlag =false;
				adapter.isSelectable = false;
				adapter.notifyDataSetChanged();
				if(file!=null) {
					PropertiesDialog.rename(file, this, new ResultCallback<Void>() {
						@Override
						public Void onSuccess() {
							return null;
						}
						@Override
						public void onFailure(Throwable error) {
						}
					});
				}else{
					Toast.makeText(getActivity(),"Please select a file/folder to rename",Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.copy_btn:
				getSelectedFiles();
				if (selectedFileEnteries!=null && selectedFileEnteries.size()>0) {
					cutCopyFlag =true;
					copyTask();
				}else{
					Toast.makeText(getActivity(),"Please select a file/folder to copy",Toast.LENGTH_LONG).show();
					adapter.isSelectable = false;
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.more:
				moreSettingPopup(v);
				break;
			case R.id.newfolder:
				confirmCreateFolder();
				adapter.isSelectable = false;
				adapter.selectAll = false;
				listContents(currentDir);
				adapter.notifyDataSetChanged();
				break;
			case R.id.property_btn:
				cutCopyFlag =false;
				PropertiesDialog.showProperties(fileListEntry, mcontext);
				adapter.isSelectable = false;
				listContents(currentDir);
				adapter.notifyDataSetChanged();
				break;
			// Inside the recycle bin items are deleted for good; elsewhere they are moved to the
			// bin, with the same SD card permission detour as paste. Selecting only the bin itself
			// returns early, skipping the toolbar update after the switch.
			case R.id.delete_btn:
				cutCopyFlag =false;
				if (currentDir.getAbsolutePath().contains("Recycle Bin")){
					permanentlyDeleteItems();
				}else{
				getSelectedFiles();
				if (selectedFileEnteries.size()==1 && selectedFileEnteries.get(0).getName().equals("Recycle Bin")) {
					Toast.makeText(getActivity(), "Recycle Bin cannot be deleted", Toast.LENGTH_SHORT).show();
					return;
				}

					if (Build.VERSION.SDK_INT >= 21 && SystemHelper.externalMemoryAvailable(mcontext)) {
						boolean isSplitPermGranted;
						if (selectedFileEnteries != null && !selectedFileEnteries.isEmpty() && (SystemHelper.canPasteORDelete(mcontext, currentDir) || sharedPreferences.getBoolean("isSDCardPermGranted", false))) {
							isSplitPermGranted = true;
						} else {
							isSplitPermGranted = false;
							if (SystemHelper.getExternalStorageDirectories(mcontext).length > 0) {
								if (Build.VERSION.SDK_INT >= 21) {
									SystemHelper.grantSDCARDPermissionDialog(mcontext, new File(SystemHelper.getExternalStorageDirectories(mcontext)[0]).getName());
									pendingTask = "delete";
								}
								adapter.isSelectable = false;
								adapter.notifyDataSetChanged();
							}
						}
						if (isSplitPermGranted) {
							moveToBin();
						}
					}
					else {
						if (selectedFileEnteries!=null && !selectedFileEnteries.isEmpty()) {
							moveToBin();
						}else {
							adapter.isSelectable = false;
							adapter.notifyDataSetChanged();
						}
					}
				}
				break;
			// After gotoPath the address and title show currentDir, which still holds the folder
			// from before any navigation that gotoPath starts.
			case R.id.address:
			SystemHelper.gotoPath(currentDir.getAbsolutePath(), this,
					new CancelCallback() {
						public void onCancel() {
						}
					});

				folderpath.setText(""+currentDir.getAbsolutePath());
				TitleBarName.setText(""+currentDir.getAbsolutePath());
				hideSoftKeyboard();
				break;
			case R.id.disconnect:
				Disconnect();
				logout();
				folderpath.setText("LAN");
					isServerBasePath = false;
				break;
			case R.id.upload:

				if(isConnected()) {
					showFileChooser();
				}
				break;
			case R.id.getContent:
				if (isConnected()) {
					for(RemoteItem item : rcontents){
						Log.d(TAG, item.getName());
					}
					new ListContentsTask().execute();
				}
				break;
			case R.id.thisPc:
				this.listViewLinearLayout.setVisibility(View.GONE);
				this.ftp_server_main_ll.setVisibility(View.GONE);
				this.ftp_client_display_ll.setVisibility(View.GONE);
				this.thisPcLayout.setVisibility(View.VISIBLE);
				if(drivesLayout.getVisibility()==View.GONE) {
					this.drivesLayout.setVisibility(View.VISIBLE);
				}
				setThisPcNamePathImage();
				currentDir = getPreferenceHelper().getStartDir();
				break;

			// Stops whatever server runs, then starts it on MainActivity.FTP_PORT and shows the
			// link and help text; the second press switches back to port 12345, the port LAN
			// clients connect to.
			case R.id.startServer:

				if(isStartServer) {
					tv_FTPServerLink.setText(((MainActivity) mcontext).displayText);
					((MainActivity) mcontext).handleStop();
					((MainActivity) mcontext).handleStart(Integer.parseInt(MainActivity.FTP_PORT));
					helpText.setVisibility(View.VISIBLE);
					isStartServer = false;
					startServer.setText("Stop");
				}else {
					((MainActivity) mcontext).handleStop();
					((MainActivity) mcontext).handleStart(12345);
					tv_FTPServerLink.setText("Start server for file sharing");
					helpText.setVisibility(View.INVISIBLE);
					isStartServer = true;
					startServer.setText("Start");
				}

				break;
			// Close removes the fragment and stops the server, then either drops the window from
			// recent apps or just hides the open-folder marker, depending on the
			// "isRecentAppsEnabled" preference.
			case R.id.cross_btn:
				finishFragment(true);
				((MainActivity) mcontext).handleStop();
				if (sharedPreferences.getBoolean("isRecentAppsEnabled", true)) {
					((MainActivity) getActivity()).removeFragmentFromRecentApps();
				}else {
					((MainActivity) getActivity()).folder_opened.setVisibility(View.GONE);
				}
				break;
			case R.id.min_btn:
				finishFragment(false);
				((MainActivity) getActivity()).folder_opened.setBackgroundResource(R.drawable.folder_minimize);
				break;
			case R.id.max_btn:
				break;
		}

		if (v.getId() != R.id.more) {
			enableDisableToolbar();
		}

		if(adapter.selectAll){
			adapter.selectAll = false;
		}

	}

	/**
	 * Order matters: prefs is needed by initRootDir and mcontext by clickListners, the views must
	 * be bound before displayFileManagerLayout runs inside clickListners, and the drive usage
	 * views bound at the end are used by onResume. The ad banner appears only when ads are not
	 * removed and the "isAdEnabled" preference is on.
	 */
	@Override
	@SuppressLint("RestrictedApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		prefs = new PreferenceHelper(getActivity());
		listenToThemeChange();
		this.mcontext = getActivity();

		this.app = (FileExplorerApp) getActivity().getApplication();
		this.view = inflater.inflate(R.layout.drives_layout, null);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext.getApplicationContext());
		LinearLayout adContainer = (LinearLayout) this.view.findViewById(R.id.adContainer);

		if (!MainActivity.isAdRemoved && sharedPreferences.getBoolean("isAdEnabled", true)) {
			// Create ad view.
			adContainer.setVisibility(View.VISIBLE);
			mAdView = new AdView(getActivity(), getString(R.string.banner_ad_unit_id),
					AdSize.BANNER_HEIGHT_50);
			adContainer.addView(mAdView);
			mAdView.loadAd();



		} else {
			adContainer.setVisibility(View.GONE);
		}

		pd_progressDialog = new ProgressDialog(
				new ContextThemeWrapper(mcontext, R.style.AlertDialogCustom));
		pd_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd_progressDialog.setMessage(" Please wait...");
		pd_progressDialog.setCancelable(false);
		pd_progressDialog.setTitle("Connecting");
		initGotoLocations();
		hostAdapter = new HostAdapter(mcontext);
		ListView lv_lan =(ListView) view.findViewById(R.id.lv_lan);
		lv_lan.setAdapter(hostAdapter);
		// Tapping a host splits its stored response: "Phone,/root/a.jpg,/root/B/c.mp4" gives
		// recPathList ["/root/a.jpg", "/root/B/c.mp4"] and fileNames ["a.jpg", "c.mp4"]. It then
		// connects on port 12345 and starts the five-second disconnect timer.
		lv_lan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				isLanConnect = true;
				isFirstTime = true;
				ftpclient = new FtpHelper();
				namesPaths = hostNames.get(position).split(",");
				recPathList = new String[namesPaths.length-1];
				fileNames = new String[recPathList.length];

				for(int i=0; i < namesPaths.length-1; i++) {
					recPathList[i] = namesPaths[i + 1];
					fileNames[i] = recPathList[i].substring(recPathList[i].lastIndexOf("/") + 1);
					Log.i("Path received " + i, recPathList[i]);
				}

				new ConnectTask(mcontext).execute(hosts.get(position).host.ipAddress, "12345");
				waitTimer = new CountDownTimer(5000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
					}
					@Override
					public void onFinish() {
						Disconnect();
					}
				}.start();

			}
		});

		clickListners();

		initRootDir(savedInstanceState);
		this.dao = new FileItemDao();
		List<FileItem> sharedFiles = dao.getAll();
		// Shared paths are joined with a trailing comma each, so files a and b become "a,b,".
		String sharedPaths = "";
		for(int j=0;j<sharedFiles.size();j++){
			sharedPaths += sharedFiles.get(j).path + ",";
		}

		// If building the server runs out of memory the error is logged and the static field keeps
		// whatever it held before.
		try{
			httpServer = new SocketServer(mcontext,sharedPaths);
		}catch (OutOfMemoryError e){
			e.printStackTrace();
		}


		ArrayList<TileItem> thisPCgridlist = new ArrayList<>();
		for (int i = 0; i < FolderNames.length; i++) {

			thisPCgridlist.add(new TileItem(FolderNames[i], FolderImages[i], ""));
		}
		ThisPcGridAdapter ThisPcAdapter = new ThisPcGridAdapter(FileExplorerFragment.this, thisPCgridlist, listViewLinearLayout, thisPcLayout,TitleBarImage,folderpath,TitleBarName);
		GridView gridView = (GridView) this.view.findViewById(R.id.gridView);
		gridView.setAdapter(ThisPcAdapter);

		initFileListView();


		quickLinkListView();
		this.focusOnParent = getPreferenceHelper()
				.focusOnParent();
		// The first local listing waits until the EULA is accepted.
		if (getPreferenceHelper().isEulaAccepted()) {

			listContents(currentDir);
		}

		drive_c_progress =(ProgressBar) view.findViewById(R.id.drive_c_progress);
		drive_d_progress =(ProgressBar) view.findViewById(R.id.drive_d_progress);
		tv_drive_c_detail = (TextView) view.findViewById(R.id.tv_drive_c_detail);
		tv_drive_d_detail = (TextView) view.findViewById(R.id.tv_drive_d_detail);
		return view;
	}

	/**
	 * Unregisters the preference listener, closes the progress dialog, stops the share server and
	 * the activity's server, and destroys the ad view.
	 */
	@Override
	public void onDestroy() {
		PreferenceManager.getDefaultSharedPreferences(getActivity())
				.unregisterOnSharedPreferenceChangeListener(listener);


		if (isAdded() && pd_progressDialog != null && pd_progressDialog.isShowing()) {
			pd_progressDialog.cancel();
		}

		if (httpServer != null) {
			httpServer.onDestroy();
		}

		if (mcontext != null)
			((MainActivity) mcontext).handleStop();


		if (mAdView != null) {
			mAdView.destroy();
		}

		super.onDestroy();
	}

	/**
	 * Rows of the remote contents list ask for confirmation before downloading or entering a
	 * folder.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		downloadConfirmDialog(rcontents.get(position).getName(),position);
	}

	/**
	 * A pending restart runs first. Usage is computed in float so the division does not truncate:
	 * 32 used of 64 total gives 0.5 * 100 = 50 percent. The D: figures are read only when a card
	 * path was found, and failures there are logged.
	 */
	@Override
	public void onResume() {

		super.onResume();

		if (shouldRestartApp) {
			shouldRestartApp = false;
			restartApp();

		}

		drive_c_progress.setProgress((int) (((float) SystemHelper.getUsedInternalMemorySize()/(float)SystemHelper.getTotalInternalMemorySize())*100f));
		tv_drive_c_detail.setText(SystemHelper.formatSize(SystemHelper.getFreeInternalMemorySize())+ " GB free of "+ SystemHelper.formatSize(SystemHelper.getTotalInternalMemorySize())+ " GB");
		if(sd_card_path!=null) {
			try {
				drive_d_progress.setProgress((int) (((float) SystemHelper.getExternalMemoryInfo(sd_card_path, "external_memory_used_space") / (float) SystemHelper.getExternalMemoryInfo(sd_card_path, "external_memory_total_space")) * 100f));
				tv_drive_d_detail.setText(SystemHelper.formatSize(SystemHelper.getExternalMemoryInfo(sd_card_path, "external_memory_free_space")) + " GB free of " + SystemHelper.formatSize(SystemHelper.getExternalMemoryInfo(sd_card_path, "external_memory_total_space")) + " GB");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Store current directory for back operation to be possible after
		// orientation change
		if (currentDir != null) {
			outState.putSerializable(CURRENT_DIR, currentDir.getAbsolutePath());
		}
	}

	/**
	 * Picks the first /storage child that holds an Android folder and whose path does not contain
	 * "sdcard0" as the D: drive, and hides both D: entries when none matches.
	 */
	@Override
	public void onStart() {
		File f = new File("/storage");
		boolean isSDCardPresent = false;
		File files[] = f.listFiles();
		if (files!=null){
			for (File inFile : files) {
				Log.d("Files", "FileName:" + inFile.getAbsolutePath());
				if (new File(inFile.getAbsolutePath() + "/Android").exists() && !inFile.getAbsolutePath().contains("sdcard0")) {
				isSDCardPresent = true;
						sd_card_path = inFile.getAbsolutePath();
					break;
				}
			}
		}

		if (isSDCardPresent){
			dDriveBtn.setVisibility(View.VISIBLE);
			list_d_drive.setVisibility(View.VISIBLE);
			}
		else{
			dDriveBtn.setVisibility(View.GONE);
			list_d_drive.setVisibility(View.GONE);
			}

		mcontext.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onStart();
	}



	/**
	 * Deletes the selected entries without going through the bin; with nothing selected it only
	 * leaves selection mode.
	 */
	public void permanentlyDeleteItems() {
		getSelectedFiles();
		if (selectedFileEnteries!=null && !selectedFileEnteries.isEmpty()) {
			deleteTask();
		}else{
			adapter.isSelectable=false;
			adapter.notifyDataSetChanged();
			return;
		}
	}

	public void refresh() {
		listContents(currentDir);
	}

	/**
	 * The server receives its shared paths only when built, so a change in sharing rebuilds it
	 * from the DAO; requires httpServer to be set.
	 */
	public void refreshHttpServer() {
		List<FileItem> sharedFiles = dao.getAll();
		String sharedPaths = "";
		for(int j=0;j<sharedFiles.size();j++){
			sharedPaths += sharedFiles.get(j).path + ",";
			Log.i("Path " + (j+1),sharedFiles.get(j).path);
		}
		httpServer.onDestroy();
		httpServer = new SocketServer(mcontext,sharedPaths);
	}
	/**
	 * Labels the window before branching: a folder also sets the title, and the address bar cursor
	 * moves to the end of the path. Protected entries show an access-denied dialog, folders are
	 * listed and files go to doFileAction.
	 */
	public void select(File f) {


		if(f.isDirectory()) {
			TitleBarName.setText(""+f.getName());
		}
		folderpath.setText(""+f.getAbsolutePath());
		TitleBarImage.setImageDrawable(getResources().getDrawable(R.drawable.empty_file_folder));
		folderpath.setSelection(f.getAbsolutePath().length());
		if (SystemHelper.isProtected(f)) {
			new AlertDialog.Builder(mcontext)
					.setTitle(getString(R.string.access_denied))
					.setMessage(getString(R.string.cant_open_dir, f.getName()))
					.show();
		} else if (f.isDirectory()) {

			listViewLinearLayout.setVisibility(View.VISIBLE);
			thisPcLayout.setVisibility(View.GONE);
			listContents(f);
		} else {
			doFileAction(f);
		}
	}

	/**
	 * Replaces the list contents from the MediaNode and records the new folder. When focusOnParent
	 * is on and a child was recorded, the list scrolls to the entry built from that child's path
	 * if it is found; without a recorded child it scrolls to the top.
	 */
	public synchronized void setCurrentDirAndChilren(File currentDir, MediaNode media) {
		this.currentDir = currentDir;
		List<FileDetails> children = media.getChildren();
		this.excludeFromMedia = media.isExcludeFromMedia();
		TextView tv = (TextView)view.findViewById(android.R.id.empty);
		if (tv != null) {
			tv.setText(R.string.empty_folder);
		}
		files.clear();
		files.addAll(children);
		adapter.notifyDataSetChanged();
		if (SystemHelper.isRoot(this.currentDir) && isAdded()) {
			this.gotoLocations[0] = getString(R.string.filesystem);
		} else if (isAdded()){
			this.gotoLocations[0] = this.currentDir.getName();
		}
		if (previousOpenDirChild!=null && focusOnParent) {
			int index =files.indexOf(new FileDetails(previousOpenDirChild.getAbsolutePath()));
			if (index>=0){
				explorerListView.setSelection(index);
			}
		} else {
			explorerListView.setSelection(0);
		}
	}

	public void setThisPcNamePathImage(){
		folderpath.setText("This PC");
		TitleBarName.setText("This PC");
		TitleBarImage.setImageDrawable(getResources().getDrawable(R.drawable.pc));
	}

	protected void showSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		}
	}


	/**
	 * Clears earlier results, shows the progress dialog and scans the address range held by
	 * MainActivity; getMobileNames later closes the dialog.
	 */
	public void startDiscovering()
	{
		initList();
		pd_progressDialog.setTitle("Searching Devices");
		pd_progressDialog.show();
		mDiscoveryTask = new LanDiscoveryTask(this);
		mDiscoveryTask.setNetwork(((MainActivity)mcontext).network_ip , ((MainActivity)mcontext). network_start, ((MainActivity)mcontext). network_end);
		mDiscoveryTask.execute();
	}

	/**
	 * Acts only while a scan is running, so repeated calls do not start a second name query.
	 */
	public void stopDiscovering()
	{
		Log.e(TAG, "stopDiscovering()");
		if (mDiscoveryTask != null) {
			mDiscoveryTask.cancel(true);
			mDiscoveryTask = null;
			((MainActivity) mcontext).setFlags();
			getMobileNames();
		}
	}

	/**
	 * Backed by rcontents; LAN rows show icon and name only, FTP rows also show the size in bytes.
	 */
	private class ContentAdapter extends ArrayAdapter<RemoteItem>
	{
		ContentAdapter()
		{
			super(mcontext, R.layout.item_view, rcontents);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent)
		{
			if (view == null) {
				view = mcontext.getLayoutInflater().inflate(R.layout.item_view, parent, false);
			}

			RemoteItem item = rcontents.get(position);

			ImageView itemIcon = (ImageView) view.findViewById(R.id.item_icon);
			TextView txtName = (TextView) view.findViewById(R.id.item_txtName);
			TextView txtSize = (TextView) view.findViewById(R.id.item_txtsize);
			if(isLanConnect) {
				itemIcon.setImageResource(item.getIconID());
				txtName.setText(item.getName());
			}else {
				itemIcon.setImageResource(item.getIconID());
				txtName.setText(item.getName());
				txtSize.setText(item.getSize()+"");
			}
			return view;
		}

	}

	/**
	 * LAN mode builds rows from the paths the host sent, with the icon chosen by type: picture,
	 * then ".apk", then video, else generic. FTP mode lists workingDir on the server.
	 */
	private class ListContentsTask extends AsyncTask<String,String,String> {
		// Filled on the background thread, then handed to rcontents on the main thread, so the
		// list the view is bound to never changes while it draws.
		private final List<RemoteItem> items = new ArrayList<>();

		@Override
		protected String doInBackground(String... args2) {

			if(isLanConnect)
			{
				for(int i = 0; i< fileNames.length; i++)
				{
					RemoteItem entry;
					if (SystemHelper.isPicture(new File(recPathList[i]))) {
						entry = new RemoteItem(fileNames[i], "picture", R.drawable.filetype_image);
					} else if (recPathList[i].endsWith(".apk")) {
						entry = new RemoteItem(fileNames[i], "apk", R.drawable.filetype_apk);
					} else if (SystemHelper.isVideo(mcontext, new File(recPathList[i]))) {
						entry = new RemoteItem(fileNames[i], "video", R.drawable.filetype_video);
					} else {
						entry = new RemoteItem(fileNames[i], "file", R.drawable.filetype_generic);
					}
					items.add(entry);
				}
			}
			else
			{
				String[] contents = ftpclient.getContentList(workingDir);

				int i = 0;
				for(String path : contents)
				{

					RemoteItem entry;

					String type = "";
					int iconID = 0;
					String name = "";
					long filesize = 0;
					// "file:a.txt" becomes "a.txt"; its size comes from an MLST query on
					// workingDir + "/" + name and stays 0 when that fails.
					if(path.startsWith("file:"))
					{

						type = "file";
						iconID = R.drawable.filetype_generic;
						name = path.substring(5);

						FTPFile ftpFile = null;
							try {
								ftpFile = ftpclient.mFTPClient.mlistFile(workingDir+"/"+name);
							} catch (IOException e) {
								e.printStackTrace();
							}

							if(ftpFile != null)
							{
								filesize = ftpFile.getSize();
							}

						Log.d(TAG, "file: " + name);
						Log.d(TAG, "filesize: " + filesize);
					}
					else
					{
						// Directory lines drop their first ten characters and get a trailing "/"
						// so rows show as folders.
						type = "dir";
						iconID = R.drawable.filetype_dir;
						name = path.substring(10);
						name += "/";

						Log.d(TAG, "dir: " + name);
					}

					entry = new RemoteItem(i++, name, type, filesize, iconID);
					items.add(entry);
				}

				Log.d(TAG, "*realcontents, length: " + items.size());
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			rcontents.clear();
			rcontents.addAll(items);

			contentList.setAdapter(new ContentAdapter());

			Toast.makeText(mcontext, "Updated", Toast.LENGTH_SHORT).show();
			// The empty message depends on how many paths the LAN host sent, not on the rows just
			// built.
			if(recPathList.length == 0)
			{
				tv_noFilesShared.setVisibility(View.VISIBLE);
				contentList.setVisibility(View.GONE);
			}
			else
			{
				tv_noFilesShared.setVisibility(View.GONE);
				contentList.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Reads the fragment's hosts list directly; getCount returns 0 before the first discovery
	 * creates the list.
	 */
	private class HostAdapter extends BaseAdapter
	{
		HostAdapter(Context context)
		{

		}

		public int getCount()
		{
			return (hosts == null) ? 0 : hosts.size();
		}

		public Object getItem(int position)
		{
			return hosts.get(position);
		}

		public long getItemId(int position)
		{
			return 0;
		}

		public View getView(int position, View view, ViewGroup parent)
		{
			HostViewHolder holder;
			if (view == null) {
				view = mcontext.getLayoutInflater().inflate(R.layout.host_list_items, null);
				holder = new HostViewHolder();
				holder.host = (TextView) view.findViewById(R.id.list);
				view.setTag(holder);
			} else {
				holder = (HostViewHolder) view.getTag();
			}

			holder.host.setText(hosts.get(position).hostName + " ("+hosts.get(position).host.ipAddress+")");
			return view;
		}
	}

	private static class HostViewHolder
	{
		TextView host;
	}

	/**
	 * Connects ftpclient to an IP and port given as strings. The dialog title says "Downloading
	 * File" when a download is waiting in position.
	 */
	private class ConnectTask extends AsyncTask<String, Integer, String> {

		ConnectTask(Context con) {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(position == -1) {
				pd_progressDialog.setTitle("Connecting");
			}
			else {
				pd_progressDialog.setTitle("Downloading File");
			}
			pd_progressDialog.show();
		}

		/**
		 * Args contain ip- and port-number
		 */
		@Override
		protected String doInBackground(String... args) {
			try {
				IP = args[0];
				boolean con = ftpclient.ftpConnect(args[0], Integer.parseInt(args[1]));

				// Pauses 20 times for 88 ms, about 1.76 seconds in total, after the connect call
				// and before reading the working directory.
				for (int x = 0; x < 20; x++) {
					publishProgress(5);
					try {
						Thread.sleep(88);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				if (con) {
					Log.d("login", "Connection Success");

					if(!isLanConnect)
					{
						// In FTP mode the login folder becomes both workingDir and originalDir,
						// the base that ChangeDirectoryTask compares against.
						workingDir = ftpclient.ftpGetCurrentWorkingDirectory();

						originalDir = workingDir;
					}

					try
					{
						// Call FEAT command to receive the server feature list
						if (ftpclient.mFTPClient.features())
						{
							Log.d(TAG, ftpclient.mFTPClient.getReplyString());
						}
						else {
							Log.e(TAG, "Could not query server features");
						}

						// Check if the server supports particular feature (e.g. "SIZE")
						if (ftpclient.mFTPClient.hasFeature("SIZE")) {
							Log.d(TAG, "The server supports SIZE feature.");
						}
						else {
							Log.e(TAG, "The server does not support SIZE feature.");
						}

						// Get specific feature value. Example - obtaining AUTH feature value.
						String value = ftpclient.mFTPClient.featureValue("AUTH");
						if (value == null) {
							Log.e(TAG, "The server does not support this feature.");
						}
						else {
							Log.d(TAG, "Value of AUTH feature: " + value);
						}

					}
					catch (IOException e)
					{
						e.printStackTrace();
						return "true";
					}

					return "true";
				} else {
					Log.e("login", "Connection failed: " + FtpHelper.reply);
					return "false";
				}
			} catch(Exception e) {
				Log.e(TAG, e.getMessage());
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			pd_progressDialog.hide();
			if (result == null) {
				Toast.makeText(mcontext, "ERROR", Toast.LENGTH_LONG).show();
			}
			if (result == "true") {
				loginTry = 0;

				if(!isLanConnect)
				{
					Toast.makeText(mcontext, FtpHelper.reply, Toast.LENGTH_LONG).show();
				}

				btnDisconnect.setEnabled(true);
				btnUpload.setEnabled(true);
				btnContent.setEnabled(true);

				txtPath.setText("Path:"+workingDir);

				if(!isLanConnect)
				{
					new ListContentsTask().execute();
				}
				else
				{
					// In LAN mode only the first successful connect after a host tap switches to
					// the contents panel and lists files; reconnects made for downloads skip this.
					if (isFirstTime){
						new ListContentsTask().execute();
						ftp_client_display_ll.setVisibility(View.VISIBLE);
						lan_ll.setVisibility(View.GONE);
						isFirstTime = false;
						folderpath.setText(namesPaths[0]);
					}
				}

				if(isLanConnect) {
					if (position != -1) {
						lanOnItemClick(position);
						position = -1;
					}
				}

				Log.d(TAG, "worksdir: "+ workingDir);
			} else {
				// Failure disconnects and retries once: the first failure makes loginTry 1 and
				// starts another ConnectTask, the second makes it 2, shows "Connection failed" and
				// resets the counter.
				Disconnect();
				loginTry++;
				if (loginTry < 2) {
					new ConnectTask(mcontext).execute(IP, MainActivity.FTP_PORT);
				}
				if (loginTry == 2) {
					Toast.makeText(mcontext, "Connection failed", Toast.LENGTH_SHORT).show();
					loginTry = 0;
				}
			}
			drivesLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					((MainActivity) mcontext).setFlags();
				}
			}, 600);

		}
	}


	/**
	 * Uploads the picked local file under its own name into the server's "/" folder, shows the
	 * server's reply and relists the remote contents.
	 */
	private class UploadTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd_progressDialog.setTitle("Uploading File");
			pd_progressDialog.show();
		}

		UploadTask(Context context) {

		}

		@Override
		protected String doInBackground(String... arg0) {

			String path = arg0[0];
			Log.d(TAG, "path: " + path);
			String name = arg0[1];
			Log.d(TAG, "name: " + name);


			File file = new File(path);
			String filePath = file.getAbsolutePath();
			boolean uploaded = ftpclient.ftpUpload(filePath, file.getName(), "/", mcontext);
			String reply = ftpclient.mFTPClient.getReplyString();
			Log.d(TAG, "Code: " + reply);
			if(uploaded)
			{
				Log.d(TAG, "Upload success");
				return reply;
			}
			else
			{
				Log.e(TAG, "Upload failed**");
			}

			return reply;
		}

		@Override
		protected void onPostExecute(String result) {
			pd_progressDialog.hide();
			Toast.makeText(mcontext, result, Toast.LENGTH_SHORT).show();
			new ListContentsTask().execute();
		}
	}

	/**
	 * Downloads one remote file by name into an "<app label>-downloads" folder on external
	 * storage, creating that folder when missing, and returns 1 on success and 0 otherwise.
	 */
	private class DownloadTask extends AsyncTask<String, Integer, Integer> {

		DownloadTask(Context context) {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd_progressDialog.setTitle("Downloading File");
			pd_progressDialog.show();
		}

		String name ;
		@Override
		protected Integer doInBackground(String... arg0) {
			name = arg0[0];
			String path = arg0[1];

			Log.d(TAG, "name: " + name);
			Log.d(TAG, "path: " + path);
			System.out.println(name);
			String filePath = "";

			if(isLanConnect)
				filePath = path + workingDir;
			else
			{
				if(workingDir.equals("/"))
					filePath = "";
				else
					filePath = workingDir;
			}

			System.out.println(filePath);

			int status = 0;
			boolean downloaded = false;

			try {
				boolean mExternalStorageWriteable = isExternalStorageWritable();
				boolean mExternalStorageAvailable = isExternalStorageReadable();

				if (!mExternalStorageWriteable) {
					Log.e(TAG, "writeable is " + mExternalStorageWriteable);
				}
				if (!mExternalStorageAvailable) {
					Log.e(TAG, "readable is " + mExternalStorageAvailable);
				}

				final String appName = getString(mcontext.getApplicationInfo().labelRes);
				File root = new File(android.os.Environment.getExternalStorageDirectory(), appName + "-downloads");
				if (!root.exists()) {
					root.mkdir();
				}

				// Passive mode and binary type are set before the transfer, so the data connection
				// is opened by the client and bytes arrive unchanged.
				ftpclient.mFTPClient.setControlKeepAliveTimeout(300);
				ftpclient.mFTPClient.enterLocalPassiveMode();
				ftpclient.mFTPClient.setFileType(FTP.BINARY_FILE_TYPE);

				ftpclient.mFTPClient.setBufferSize(4946176); // set BufferedOutputStream size accordingly
				FileOutputStream tos = null;
				File desFile = new File(root, name);
				String rootCanonical = root.getCanonicalPath();
				// A name whose canonical path falls outside the download folder, such as "../x",
				// is refused and counts as a failed download.
				if (!desFile.getCanonicalPath().startsWith(rootCanonical + File.separator)) {
					Log.e(TAG, "Invalid file name: " + name);
					return status;
				}
				String desFilePath = desFile.getAbsolutePath();
				Log.d(TAG, "localFilePath: " + desFilePath);

				tos = new FileOutputStream(desFilePath);
				try {
					downloaded = ftpclient.mFTPClient.retrieveFile(name, tos);
				} finally {
					tos.close();
				}

				String reply = ftpclient.mFTPClient.getReplyString();
				System.out.println("Replay from server: " + reply);

			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(downloaded) {
				Log.d(TAG, "Download success");
				status=1;
			}
			else
			{
				Log.e(TAG, "Download failed");
			}
			return status;
		}

		@Override
		protected void onPostExecute(Integer result) {
			pd_progressDialog.hide();
			int id = (result == 1) ? R.string.Download_success: R.string.Download_failed;
			Toast.makeText(mcontext, id, Toast.LENGTH_LONG).show();

			// A file in the LAN base folder ends the session here; nested downloads are
			// disconnected by the "../" ChangeDirectoryTask that follows.
			if(baseDir.length == 3)
			{
				Disconnect();
			}
		}
	}

	/**
	 * In LAN mode it only moves the server's directory, and "../" sets isMainDir so onPostExecute
	 * disconnects. In FTP mode it moves, reads the new path back and normalizes it to decide
	 * whether the base was reached.
	 */
	private class ChangeDirectoryTask extends AsyncTask<String, Integer, String>
	{
		@Override
		protected String doInBackground(String... args) {
			int count = 0;
			if(isLanConnect)
			{
				if(args[0].equals("../"))
				{
					// In LAN mode a "../" request is repeated once for each nesting level below
					// the base, so lanOnItemClick starts it once.
					for(int i = 0; i<baseDir.length-3; i++)
					{
						ftpclient.ftpChangeDirectory(args[0]);
					}

					isMainDir = true;
				}
				else
				{
					ftpclient.ftpChangeDirectory(args[0]);

					isMainDir = false;
				}
			}
			else
			{
				ftpclient.ftpChangeDirectory(args[0]);
				workingDir = ftpclient.ftpGetCurrentWorkingDirectory();

				// Each ".." cancels itself and one name, so count * 2 trailing segments are
				// dropped: "/pub/a/.." splits to ["", "pub", "a", ".."], count is 1, two segments
				// are kept and path becomes "/pub".
				String[] dirs = workingDir.split("/");
				for(int i = 0; i<dirs.length; i++)
				{
					if(dirs[i].equals(".."))
					{
						count++;
					}
				}

				String path = "/";
				for(int i = 0; i<dirs.length-count*2; i++)
				{
					if(i == 0)
						continue;
					else if(i == 1)
					{
						path += dirs[i];
					}
					else
						path += "/" + dirs[i];
				}

				// Reaching the login folder again marks the server base path.
				if(path.equals(originalDir)){
					isServerBasePath = true;
				}

				Log.i("Count of ..", count+"");
				Log.d(TAG, "ChangeDir");
			}

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			if(!isLanConnect)
			txtPath.setText("Path:"+workingDir);
			if(!isLanConnect)
			{
				new ListContentsTask().execute();
			}

			if(isMainDir)
			{
				Disconnect();
				isMainDir = false;
			}
		}
	}

	private enum ConnectionMode {
		FTP
	}
}
