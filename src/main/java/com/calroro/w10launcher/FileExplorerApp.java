/*
 * Application subclass that sets up the pieces the whole process shares. In onCreate it registers
 * the ActiveAndroid model classes, opens the database and publishes itself through getInstance.
 * One Volley request queue, one bitmap cache and one image loader are each built lazily on first
 * request. The image loader needs both the queue and the cache, so getImageLoader creates them
 * first. It also holds one attach Intent that other code stores and later reads back.
 */
package com.calroro.w10launcher;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.calroro.w10launcher.background.AppPreferences;
import com.calroro.w10launcher.background.LruBitmapCache;
import com.calroro.w10launcher.dao.AppInfo;
import com.calroro.w10launcher.dao.FileItem;
import com.calroro.w10launcher.dao.FolderAppInfo;
import com.calroro.w10launcher.dao.HiddenAppInfo;
import com.calroro.w10launcher.dao.RecentAppInfo;
import com.calroro.w10launcher.dao.StartMenuAppInfo;
import com.calroro.w10launcher.dao.StartMenuAppsSectionInfo;
import com.calroro.w10launcher.dao.StartMenuPlaySectionInfo;
import com.calroro.w10launcher.dao.TaskBarEntity;
import com.calroro.w10launcher.dao.ThemeAppIcon;
import com.calroro.w10launcher.dao.ThemeInfo;
import com.calroro.w10launcher.dao.WidgetId;

import desktop.dao.DesktopItem;

public class FileExplorerApp extends MultiDexApplication {

    /**
     * Set in the static block to the class's simple name; addToRequestQueue tags every request
     * with it, so all requests sent through this class share one tag.
     */
    public static final String TAG;
    public static final String EXTRA_FOLDER = "net.appositedesigns.fileexplorer.extra.FOLDER";
    public static final int REQ_PICK_BOOKMARK = 11;
    public static final String EXTRA_SELECTED_BOOKMARK = "net.appositedesigns.fileexplorer.extra.SELECTED_BOOKMARK";
    public static final int THEME_WHITE = android.R.style.Theme_Holo_Light_NoActionBar;
    /**
     * Assigned only in onCreate, so getInstance returns null if it is called before the
     * application has been created.
     */
    private static FileExplorerApp mInstance;
    LruBitmapCache mLruBitmapCache;
    private AppPreferences pref;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    /**
     * Shared by whoever calls the setter and the getter; it stays null until setFileAttachIntent
     * is called.
     */
    private Intent fileAttachIntent;

    static {
        TAG = FileExplorerApp.class.getSimpleName();
    }

    public static synchronized FileExplorerApp getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        request.setTag(TAG);
        getRequestQueue().add(request);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes kept in secondary dex files can
        // load once onCreate touches them.
        MultiDex.install(this);

    }

    public Intent getFileAttachIntent() {
        return fileAttachIntent;
    }

    public ImageLoader getImageLoader() {
        // Called only for its side effect: the ImageLoader constructor below reads the
        // mRequestQueue field directly, so the queue must exist first.
        getRequestQueue();
        if (mImageLoader == null) {
            // Same reason as above: the constructor reads the mLruBitmapCache field directly, so
            // the cache is created before it.
            getLruBitmapCache();
            mImageLoader = new ImageLoader(this.mRequestQueue, mLruBitmapCache);
        }
        return this.mImageLoader;
    }

    public LruBitmapCache getLruBitmapCache() {
        if (mLruBitmapCache == null)
            mLruBitmapCache = new LruBitmapCache();
        return this.mLruBitmapCache;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Uses the application context, so the queue does not keep a shorter-lived context
            // alive.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The database tables come from the model classes listed here; a Model subclass left out
        // of this list is not part of this configuration.
        Configuration.Builder dbConfigBuilder = new Configuration.Builder(this);
        dbConfigBuilder.addModelClass(FileItem.class);
        dbConfigBuilder.addModelClass(AppInfo.class);
        dbConfigBuilder.addModelClass(TaskBarEntity.class);
        dbConfigBuilder.addModelClass(StartMenuAppInfo.class);
        dbConfigBuilder.addModelClass(HiddenAppInfo.class);
        dbConfigBuilder.addModelClass(WidgetId.class);
        dbConfigBuilder.addModelClass(ThemeInfo.class);
        dbConfigBuilder.addModelClass(ThemeAppIcon.class);
        dbConfigBuilder.addModelClass(RecentAppInfo.class);
        dbConfigBuilder.addModelClass(FolderAppInfo.class);
        dbConfigBuilder.addModelClass(StartMenuAppsSectionInfo.class);
        dbConfigBuilder.addModelClass(StartMenuPlaySectionInfo.class);
        dbConfigBuilder.addModelClass(DesktopItem.class);

        ActiveAndroid.initialize(dbConfigBuilder.create());
        ActiveAndroid.initialize(this);
        // Set after the database is initialised, so code reached through getInstance finds the
        // database ready.
        mInstance = this;
        pref = new AppPreferences(this);

    }

    public void setFileAttachIntent(Intent fileAttachIntent) {
        this.fileAttachIntent = fileAttachIntent;
    }

}
