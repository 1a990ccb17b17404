/*
 * Robolectric tests for the theme, live wallpaper and wallpaper screens. serverHolds() writes a
 * JSON file to the app's files dir in which each key maps to a string that itself holds JSON with
 * the list of entries; the screens read their entries from it under the key they were started
 * with. shownList() runs pending main-looper work and lays the list out so its rows can be
 * clicked. The wallpaper test picks a grid item and checks that WallpaperManager received the
 * matching drawable.
 */
package com.calroro.w10launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.calroro.w10launcher.background.BackgroundSelection;
import com.mplanet.computer.launcher.ten.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The theme, live wallpaper and wallpaper screens, with the remote config server's values
 * written to remote_config.json as the stand-in reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeScreensTest {

    private static void serverHolds(String json) throws IOException {
        // The value under each key is escaped JSON text, not a nested object; themes list under
        // "appThems" and live wallpapers under "LiveWallpaper".
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "remote_config.json");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(json);
        }
    }

    private static RecyclerView shownList(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
        // 1000 with no mode bits is an UNSPECIFIED measure spec of size 1000, so the list measures
        // freely before the 1000x1000 layout.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    private static String label(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.launcher_name)).getText().toString();
    }

    @Test
    public void themeScreenShowsDefaultThenFetchedThemesAndAppliesDefault() throws IOException {
        serverHolds("{\"AppThemes\":\"{\\\"appThems\\\":[{\\\"name\\\":\\\"Dark\\\",\\\"pkg\\\":\\\"com.theme.dark\\\",\\\"image\\\":\\\"dark.png\\\"}]}\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeActivity.class)
                .putExtra("url", "AppThemes").putExtra("isThemeActivity", true);
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
        RecyclerView list = shownList(activity);
        // A built-in "Default" entry comes first, followed by the one fetched theme.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Default", label(list, 0));
        assertEquals("Dark", label(list, 1));

        // Choosing a fetched theme shows an install dialog and keeps the screen open.
        list.getChildAt(1).performClick();
        AlertDialog install = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(install);
        assertTrue(install.isShowing());
        assertFalse(activity.isFinishing());

        // "Default" resets the theme preferences, then finishes with RESULT_OK.
        list.getChildAt(0).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertTrue(prefs.getBoolean("isApplyDefaultTheme", false));
        assertEquals(-1, prefs.getInt("color_pos", 0));
        assertNull(prefs.getString("taskbar_color", null));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Started with no extras, the screen has no key to fetch and lists nothing.
        assertEquals(0, shownList(Robolectric.buildActivity(ThemeActivity.class).setup().get()).getAdapter().getItemCount());
    }

    @Test
    public void liveWallpaperScreenListsItsEntryAndAMissingKeyListsNothing() throws IOException {
        serverHolds("{\"LiveWallpaper\":\"{\\\"LiveWallpaper\\\":[{\\\"name\\\":\\\"Waves\\\",\\\"pkg\\\":\\\"com.waves\\\",\\\"image\\\":\\\"http://localhost/w.png\\\"}]}\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveWallpaperActivity.class)
                .putExtra("fetchString", "LiveWallpaper");
        RecyclerView list = shownList(Robolectric.buildActivity(LiveWallpaperActivity.class, intent).setup().get());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Waves", label(list, 0));

        intent.putExtra("fetchString", "NoSuchKey");
        list = shownList(Robolectric.buildActivity(LiveWallpaperActivity.class, intent).setup().get());
        // A key absent from the file yields an empty list instead of a failure.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void choosingAWallpaperSetsItAndReturnsOk() {
        BackgroundSelection activity = Robolectric.buildActivity(BackgroundSelection.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.wallpaper_grid);
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        // Grid position 1 is the wallpaper_2 drawable; choosing it sets that resource as wallpaper
        // and finishes with RESULT_OK.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(WallpaperManager.getInstance(activity).hasResourceWallpaper(R.drawable.wallpaper_2));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
