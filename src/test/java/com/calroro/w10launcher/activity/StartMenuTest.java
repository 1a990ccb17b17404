/*
 * Robolectric tests for the start menu: its sorted apps list with letter headers, the letter grid,
 * app launching, the long-press popup actions, the tiles and a weather tile that fetches from a
 * local HTTP server. install() registers a fake launcher app with the package manager, and
 * openStartMenu() installs three of them, starts the activity and clicks the start button. row()
 * renders one adapter position to text: a section header appears as "[X]", an app row as its name.
 * popup() lays the list out so row views exist, long-presses a row and calls the popup listener
 * with the item of the given id.
 */
package com.calroro.w10launcher.activity;

import static com.calroro.w10launcher.activity.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.calroro.w10launcher.dao.RecentAppDao;
import com.calroro.w10launcher.dao.StartMenuAppDao;
import com.calroro.w10launcher.model.WeatherInfo;
import com.calroro.w10launcher.util.LauncherSettings;
import com.calroro.w10launcher.util.SystemHelper;
import com.mplanet.computer.launcher.ten.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The start menu: its apps list, letter grid, tiles, pins and the weather tile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class StartMenuTest {

    /**
     * Registered under the MAIN/LAUNCHER intent that the start menu queries; the activity class is
     * pkg + ".Main", which launch assertions compare against.
     */
    private static void install(String label, String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    private static MainActivity openStartMenu() {
        install("chess", "com.chess");
        install("Atlas", "com.atlas");
        install("Calculator", "com.calc");
        MainActivity activity = start();
        activity.findViewById(R.id.start_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so the row need not be on
        // screen.
        View view = list.getAdapter().getView(position, null, list);
        TextView name = view.findViewById(R.id.tv_app_name);
        // Rows without an app-name view are section headers, shown as "[letter]" to tell them
        // apart in rows().
        return name != null ? name.getText().toString()
                : "[" + ((TextView) view.findViewById(R.id.list_item_section_text)).getText() + "]";
    }

    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(row(list, i)).append(' ');
        }
        // trim drops the space appended after the last row.
        return rows.toString().trim();
    }

    private static int position(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (row(list, i).equals(label)) {
                return i;
            }
        }
        // -1 tells a caller that the label is not listed, for example a hidden app.
        return -1;
    }

    private static void popup(ListView list, String label, int itemId) {
        int at = position(list, label);
        // A fixed 400x4000 px layout gives every row of this short list a child view starting at
        // the top, so the child index equals the adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 4000);
        list.getChildAt(at).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the menu item found by id; ids 0 to 4 are the
        // actions the tests below use.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appsListLetterGridAndStartingAnApp() {
        MainActivity activity = openStartMenu();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_menu).getVisibility());
        ListView list = activity.findViewById(R.id.apps_list);
        // Apps sit under letter headers and sort without regard to case, so "Calculator" comes
        // before "chess"; the launcher also lists itself.
        assertEquals("[A] Atlas [C] Calculator chess [D] Desktop Launcher", rows(list));

        // Position 2 is the [C] header; clicking a header opens the letter grid.
        list.getAdapter().getView(2, null, list).performClick();
        GridView grid = activity.findViewById(R.id.start_menu_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        View letterC = grid.getAdapter().getView(1, null, grid);
        assertEquals("C", ((TextView) letterC.findViewById(R.id.textView1)).getText());
        // Choosing a letter hides the grid and selects that letter's header, position 2.
        letterC.performClick();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(2, list.getSelectedItemPosition());

        // Launching an app counts one toward "adCount", puts it first in the recent apps and
        // closes the start menu.
        list.getAdapter().getView(position(list, "chess"), null, list).performClick();
        assertEquals(new ComponentName("com.chess", "com.chess.Main"), shadowOf(activity).getNextStartedActivity().getComponent());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("adCount", 0));
        assertEquals("com.chess", new RecentAppDao().getAll().get(0).pkg);
        assertEquals(View.GONE, activity.findViewById(R.id.start_menu).getVisibility());
    }

    @Test
    public void longPressHidesPinsAndAddsToTheDesktop() {
        MainActivity activity = openStartMenu();
        ListView list = activity.findViewById(R.id.apps_list);
        // Popup item 4 hides the app, and the rebuilt list no longer shows it.
        popup(list, "Atlas", 4);
        list = activity.findViewById(R.id.apps_list);
        assertEquals(-1, position(list, "Atlas"));

        LauncherSettings.setShowHiddenApps(activity, true);
        // Two clicks close and reopen the start menu, so the list is rebuilt under the new
        // show-hidden setting and marks the hidden app.
        activity.findViewById(R.id.start_button).performClick();
        activity.findViewById(R.id.start_button).performClick();
        list = activity.findViewById(R.id.apps_list);
        View atlas = list.getAdapter().getView(position(list, "Atlas"), null, list);
        assertEquals(View.VISIBLE, atlas.findViewById(R.id.iv_hidden_icon).getVisibility());

        // Items 0 and 1 pin to two different tile sections.
        popup(list, "chess", 0);
        popup(list, "Calculator", 1);
        RecyclerView tiles = activity.findViewById(R.id.tiles);
        // Each section is its header and its tiles: six at a glance, one app pinned in each other.
        assertEquals((1 + 6) + (1 + 1) + (1 + 1), tiles.getAdapter().getItemCount());

        popup(list, "chess", 2);
        // Item 2 adds the app to the desktop, after the five seeded icons at index 5.
        assertEquals("chess", activity.desktopView.items.get(5).label);

        // Item 3 opens a choice dialog; its first choice asks for a folder name in a text view,
        // and the positive button creates a desktop folder with that name.
        popup(list, "chess", 3);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) shadowOf(name).getView()).setText("Games");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.desktopView.items.stream().anyMatch(item -> item.label.equals("Games") && item.type.equals("Folder")));
    }

    private static View tile(MainActivity activity, int position) {
        // Laid out at 320x4000 px so every tile has a child view from the top, making the child
        // index the adapter position: header 0, then the six default tiles at 1 to 6.
        RecyclerView tiles = activity.findViewById(R.id.tiles);
        tiles.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 320, 4000);
        return tiles.getChildAt(position);
    }

    @Test
    public void tilesStartTheThemeScreenAndCanBeReplacedOrUnpinned() {
        MainActivity activity = openStartMenu();
        String today = new SimpleDateFormat("dd").format(new Date());
        // Tile 1 shows today's day of the month as two digits.
        assertEquals(today, ((TextView) tile(activity, 1).findViewById(R.id.tv_date)).getText());

        tile(activity, 5).performClick();
        // Tile 5 opens the theme screen for a result with the "AppThemes" key, and tile 6 opens
        // the same screen with isThemeActivity false.
        Intent themes = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("AppThemes", themes.getStringExtra("url"));
        assertTrue(themes.getBooleanExtra("isThemeActivity", false));
        tile(activity, 6).performClick();
        assertFalse(shadowOf(activity).getNextStartedActivityForResult().intent.getBooleanExtra("isThemeActivity", true));

        // A long press on tile 3 opens a dialog listing apps; row 0 is Atlas, the first app in
        // sorted order, and choosing it stores it for that tile and closes the dialog.
        tile(activity, 3).performLongClick();
        ListView apps = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        apps.performItemClick(null, 0, 0);
        assertEquals("com.atlas", new StartMenuAppDao().getAll().get(0).pkg);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        tile(activity, 3).performClick();
        assertEquals("com.atlas", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        ListView list = activity.findViewById(R.id.apps_list);
        popup(list, "chess", 0);
        RecyclerView tiles = activity.findViewById(R.id.tiles);
        // Pinning chess into an empty section adds that section's header at position 7 and its
        // tile at 8.
        assertEquals((1 + 6) + (1 + 1), tiles.getAdapter().getItemCount());
        tile(activity, 8).performLongClick();
        PopupMenu unpin = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(unpin).getOnMenuItemClickListener().onMenuItemClick(unpin.getMenu().getItem(0));
        // Unpinning the last tile of a section removes its header as well, leaving the first
        // section alone.
        assertEquals(1 + 6, tiles.getAdapter().getItemCount());
    }

    @Test
    public void weatherTileFetchesAndStoresTheWeather() throws Exception {
        // Port 0 lets the OS pick a free port; status is a one-element array so the handler lambda
        // reads changes made later in the test.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final int[] status = {200};
        server.createContext("/weather", exchange -> {
            byte[] body = ("{\"name\":\"Oslo\",\"main\":{\"temp\":280.15},\"weather\":[{\"main\":\"Snow\",\"icon\":\"13n\"}]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status[0], body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            MainActivity activity = openStartMenu();
            // The stored URL is a format string whose %1$s and %2$s receive latitude and
            // longitude.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("weatherUrl",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/weather?lat=%1$s&lon=%2$s").apply();
            Location here = new Location(LocationManager.NETWORK_PROVIDER);
            here.setLatitude(59.9);
            here.setLongitude(10.7);
            shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
            // With coarse location granted and a network location set, getLocationPermission goes
            // on to read the location and fetch the weather.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);

            activity.getLocationPermission();
            WeatherInfo stored = awaitWeather(activity);
            assertEquals("Oslo", stored.getLocation());
            // The temperature is stored as the served value, 280.15, unchanged, and icon code 13n
            // shows the heavy snow drawable on tile 2.
            assertEquals("280.15", stored.getTemprature());
            assertEquals("13n", stored.getWeatherIcon());
            assertEquals(R.drawable.weather_icon_heavy_snow, shadowOf(((ImageView) tile(activity, 2)
                    .findViewById(R.id.iv_weather_cond)).getDrawable()).getCreatedFromResId());

            status[0] = 500;
            // A known value is stored first so the test can check that a failed fetch keeps it.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("weatherInfo", "{\"location\":\"Kept\"}").apply();
            activity.getLocationPermission();
            // Waits up to 200 rounds of 20 ms, about 4 s, for the background fetch to post its
            // toast, running the main looper on each round.
            for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("Weather unavailable", ShadowToast.getTextOfLatestToast());
            assertEquals("Kept", SystemHelper.RetriveWeatherInfo(activity).getLocation());
        } finally {
            // Stops the server even when an assertion fails, with no delay for open exchanges.
            server.stop(0);
        }
    }

    /**
     * Polls up to 200 times, 20 ms apart, running the main looper so the result that the fetch
     * posts back is applied; RetriveWeatherInfo stays null until then.
     */
    private static WeatherInfo awaitWeather(MainActivity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            WeatherInfo info = SystemHelper.RetriveWeatherInfo(activity);
            if (info != null) {
                return info;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no weather stored");
    }
}
