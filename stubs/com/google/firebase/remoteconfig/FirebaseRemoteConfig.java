/*
 * Stand-in for the Firebase Remote Config client and its server, which cannot be had here. The
 * "server" is remote_config.json in the app's files folder, one JSON object of key to string:
 * fetch() reads it, activateFetched() makes what it read current, and getString answers from the
 * current values, else from the defaults that setDefaults loaded from an XML resource.
 */
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig sInstance;
    private final Context mContext;
    private final Map<String, String> mDefaults = new HashMap<>();
    private final Map<String, String> mActive = new HashMap<>();
    private Map<String, String> mFetched;

    private FirebaseRemoteConfig(Context context) {
        mContext = context;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        Context context = ActivityThread.currentApplication();
        // Each new application gets a fresh instance, so defaults and activated values never carry
        // over.
        if (sInstance == null || sInstance.mContext != context) {
            sInstance = new FirebaseRemoteConfig(context);
        }
        return sInstance;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo();
    }

    /**
     * Loads the entries of a defaultsMap XML resource: entry elements of key and value.
     */
    public void setDefaults(int resourceId) {
        XmlResourceParser parser = mContext.getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    mDefaults.put(key, parser.getText());
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException(e);
        } finally {
            parser.close();
        }
    }

    /**
     * Reads what the server holds. With no server file the fetch succeeds with no values; a file
     * that is not a JSON object fails it.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        File server = new File(mContext.getFilesDir(), "remote_config.json");
        Map<String, String> fetched = new HashMap<>();
        if (server.exists()) {
            try {
                JSONObject values = new JSONObject(new String(Files.readAllBytes(server.toPath()), StandardCharsets.UTF_8));
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    fetched.put(key, values.getString(key));
                }
            } catch (IOException | JSONException e) {
                return Tasks.forException(e);
            }
        }
        mFetched = fetched;
        return Tasks.forResult(null);
    }

    public boolean activateFetched() {
        if (mFetched == null) {
            return false;
        }
        mActive.clear();
        mActive.putAll(mFetched);
        mFetched = null;
        return true;
    }

    /**
     * An empty string when neither the fetched values nor the defaults hold the key.
     */
    public String getString(String key) {
        if (mActive.containsKey(key)) {
            return mActive.get(key);
        }
        return mDefaults.containsKey(key) ? mDefaults.get(key) : "";
    }
}
