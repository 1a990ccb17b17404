/*
 * Robolectric tests that drive the launcher's main activity on a 640x360dp landscape screen,
 * through its desktop icons, long-press menus, dialogs and widgets. start() grants storage access
 * and builds a fully set-up activity. cell() turns an item index into a touch point, touch() sends
 * a down/up pair with an optional long-press wait, and clickMenu() clicks a menu entry by
 * position. Menus and the widget host are found by child index of desktopView. Stored data
 * outlives one activity, so a second start() in the same test shows removed icons and added
 * widgets as the first one left them.
 */
package com.calroro.w10launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.w10launcher.background.BackgroundSelection;
import com.calroro.w10launcher.dao.FolderAppInfoDao;
import com.calroro.w10launcher.util.SystemHelper;
import com.mplanet.computer.launcher.ten.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import desktop.dao.DesktopItem;

/**
 * The launcher as it starts: the desktop, its menus, dialogs and widgets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class MainActivityTest {
    /**
     * Child indices of desktopView that hold the item, desktop and widgets menus; widgets() reads
     * child 0 as the widget host.
     */
    private static final int ITEM_MENU = 1, DESKTOP_MENU = 2, WIDGETS_MENU = 3;

    /**
     * Starts the launcher as a user who has granted its storage permission.
     */
    static MainActivity start() {
        // Granted before the activity is built so its creation already sees the permission;
        // repeating it for a restarted activity changes nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() takes the activity through create, start and resume and makes it visible, so
        // desktopView has a real height when cell() reads it.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Labels come in the same order as desktopView.items, which is the index space that cell() and
     * items.get() use.
     */
    static List<String> labels(MainActivity activity) {
        List<String> labels = new ArrayList<>();
        for (DesktopItem item : activity.desktopView.items) {
            labels.add(item.label);
        }
        return labels;
    }

    /**
     * Icons fill the desktop column by column: rows is how many 90dp cells fit in the view height,
     * index / rows picks the column and index % rows the row, and the result is the center of that
     * 80x90dp cell. At density 1 with a height of 300, rows is 3, so index 4 is column 1, row 1,
     * at (120, 135).
     */
    static float[] cell(MainActivity activity, int index) {
        float density = activity.getResources().getDisplayMetrics().density;
        int rows = (int) (activity.desktopView.getHeight() / (90 * density));
        return new float[]{(index / rows) * 80 * density + 40 * density, (index % rows) * 90 * density + 45 * density};
    }

    /**
     * Both events share one down time, so the view reads them as one gesture at a single point.
     */
    static void touch(View view, float x, float y, boolean longPress) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // Moves the paused main looper's clock 100 ms past the long-press timeout, so the
            // view's posted long-press callback runs before the up event arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Runs any click work that the up event posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void longPressItem(MainActivity activity, String label) {
        // The label must be on the desktop, since indexOf gives -1 otherwise and cell() then
        // returns a negative y.
        float[] at = cell(activity, labels(activity).indexOf(label));
        touch(activity.desktopView, at[0], at[1], true);
    }

    private static void clickMenu(MainActivity activity, int menu, int position) {
        // Each menu view keeps its entries, in order, as children of R.id.menu_container.
        ViewGroup items = activity.desktopView.getChildAt(menu).findViewById(R.id.menu_container);
        items.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LinearLayout widgets(MainActivity activity) {
        // The first child of desktopView's child 0 gets one child view per added widget.
        return (LinearLayout) ((ViewGroup) activity.desktopView.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void firstStartSeedsSystemIconsAndARemovedIconStaysRemoved() {
        MainActivity activity = start();
        // A first start seeds exactly these five system icons, in this order.
        assertEquals(List.of("This PC", "Recycle Bin", "User", "Network", "File Explorer"), labels(activity));

        longPressItem(activity, "User");
        // Item-menu entry 1 removes the icon; its slot stays at index 2 and only its type changes
        // to "AppEmpty".
        clickMenu(activity, ITEM_MENU, 1);
        assertEquals("AppEmpty", activity.desktopView.items.get(2).type);

        MainActivity restarted = start();
        // A fresh activity drops the emptied slot, so the removed icon does not return.
        assertEquals(List.of("This PC", "Recycle Bin", "Network", "File Explorer"), labels(restarted));
    }

    @Test
    public void emptyingTheRecycleBin() throws Exception {
        File bin = SystemHelper.getRecyceBin();
        // A file in a subfolder of the bin is created before start, so the bin icon is already the
        // full one when the desktop is built.
        new File(bin, "old").mkdirs();
        assertTrue(new File(bin, "old/a.txt").createNewFile());
        MainActivity activity = start();
        assertEquals("recycle_bin_full", iconName(activity, "Recycle Bin"));

        longPressItem(activity, "Recycle Bin");
        // Item-menu entry 3 opens the bin's properties dialog, whose message counts its contents.
        clickMenu(activity, ITEM_MENU, 3);
        assertTrue(((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message))
                .getText().toString().contains("Items: 1"));

        longPressItem(activity, "Recycle Bin");
        clickMenu(activity, ITEM_MENU, 2);
        // Entry 2 asks for confirmation; the positive button empties the bin, and the idle call
        // lets the deletion and icon refresh run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, bin.listFiles().length);
        assertEquals("recycle_bin", iconName(activity, "Recycle Bin"));

        longPressItem(activity, "Recycle Bin");
        clickMenu(activity, ITEM_MENU, 2);
        // Emptying a bin that is already empty only shows a toast.
        assertEquals(activity.getString(R.string.recycle_bin_already_empty), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Which drawable the desktop shows for an item, told by comparing pixels.
     */
    private static String iconName(MainActivity activity, String label) {
        // sameAs compares bitmap pixels, so any bitmap other than the full-bin one is reported as
        // "recycle_bin".
        DesktopItem item = activity.desktopView.items.get(labels(activity).indexOf(label));
        // A throwaway SystemIcon item whose icon name loadIcon turns into the full-bin bitmap for
        // comparison.
        DesktopItem full = new DesktopItem("x", "SystemIcon", "recycle_bin_full", null);
        return item.icon.sameAs(activity.desktopView.loadIcon(full)) ? "recycle_bin_full" : "recycle_bin";
    }

    @Test
    public void thisPcPropertiesAndOpeningAFolderAndItsApp() {
        // A folder with one app is stored before start, so the desktop loads a "Games" folder icon
        // next to the system icons.
        new FolderAppInfoDao().save("Games", "Chess", true, "com.chess", "com.chess.Main", false);
        new DesktopItem("Games", "Folder", "folder_icon", null).save();
        MainActivity activity = start();

        longPressItem(activity, "This PC");
        clickMenu(activity, ITEM_MENU, 2);
        String details = ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
        // This PC's properties dialog names the OS and states free and total storage in GB.
        assertTrue(details.contains("Android") && details.contains("GB free of"));

        longPressItem(activity, "Games");
        // Item-menu entry 0 on a folder opens it as a view with id folderView.
        clickMenu(activity, ITEM_MENU, 0);
        View folder = activity.findViewById(R.id.folderView);
        assertNotNull(folder);
        // Advances the clock 200 ms so delayed work posted while the folder opens has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The folder is measured and laid out by hand at 600 px wide so that its first app sits
        // under the point (10, 10).
        folder.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        folder.layout(0, 0, 600, folder.getMeasuredHeight());
        touch(folder, 10, 10, false);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.chess.Main", started.getComponent().getClassName());
        // Starting an app from the folder also closes the folder view.
        assertNull(activity.findViewById(R.id.folderView));
    }

    @Test
    public void desktopMenuItemsDoWhatTheirPositionsSay() {
        MainActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        // Index 20 lies well past the five seeded icons, so its cell is empty desktop space.
        float[] empty = cell(activity, 20);

        // A long press on empty space shows the widgets menu; a plain tap on the same spot hides
        // both menus.
        touch(activity.desktopView, empty[0], empty[1], true);
        assertEquals(View.VISIBLE, activity.desktopView.getChildAt(WIDGETS_MENU).getVisibility());
        touch(activity.desktopView, empty[0], empty[1], false);
        assertEquals(View.GONE, activity.desktopView.getChildAt(DESKTOP_MENU).getVisibility());
        assertEquals(View.GONE, activity.desktopView.getChildAt(WIDGETS_MENU).getVisibility());

        // With camera access granted, desktop-menu entry 0 starts the image capture intent right
        // away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        touch(activity.desktopView, empty[0], empty[1], true);
        clickMenu(activity, DESKTOP_MENU, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadow.getNextStartedActivity().getAction());

        touch(activity.desktopView, empty[0], empty[1], true);
        clickMenu(activity, DESKTOP_MENU, 1);
        ShadowActivity.IntentForResult wallpapers = shadow.getNextStartedActivityForResult();
        // Entry 1 opens the wallpaper chooser for a result under request code 22.
        assertEquals(22, wallpapers.requestCode);
        assertEquals(BackgroundSelection.class.getName(), wallpapers.intent.getComponent().getClassName());

        touch(activity.desktopView, empty[0], empty[1], true);
        clickMenu(activity, DESKTOP_MENU, 2);
        // Entry 2 starts another activity for a result under request code 200.
        assertEquals(200, shadow.getNextStartedActivityForResult().requestCode);

        touch(activity.desktopView, empty[0], empty[1], true);
        clickMenu(activity, DESKTOP_MENU, 3);
        Intent live = shadow.getNextStartedActivity();
        assertEquals(LiveWallpaperActivity.class.getName(), live.getComponent().getClassName());
        // Entry 3 opens the live wallpaper screen with the "LiveWallpaper" key it fetches by.
        assertEquals("LiveWallpaper", live.getStringExtra("fetchString"));
    }

    @Test
    public void launcherWidgetsAppearWithTheirFigures() {
        MainActivity activity = start();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 10)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // The broadcast is sticky, so the battery widget added later still reads level 10; on the
        // taskbar, 10% while discharging shows the low-battery drawable.
        activity.sendStickyBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView taskbarBattery = activity.findViewById(R.id.iv_battery_taskbar);
        assertEquals(R.drawable.battery_low, shadowOf(taskbarBattery.getDrawable()).getCreatedFromResId());

        float[] empty = cell(activity, 20);
        // Each round opens widgets-menu entry 1, a list dialog, and picks entry i, so five rounds
        // add five launcher widgets, one per list entry.
        for (int i = 0; i < 5; i++) {
            touch(activity.desktopView, empty[0], empty[1], true);
            clickMenu(activity, WIDGETS_MENU, 1);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
        }
        assertEquals(5, widgets(activity).getChildCount());
        assertEquals("10%", ((TextView) activity.batteryWidget.getViewContainer().findViewById(R.id.tv_battery)).getText());
        assertFalse(((TextView) activity.ramWidget.getViewContainer().findViewById(R.id.tv_totalRam)).getText().toString().isEmpty());
        assertTrue(((TextView) activity.storageWidget.getViewContainer().findViewById(R.id.tv_total_space)).getText().toString().endsWith(" GB"));
        assertNotNull(activity.weatherWidget);

        MainActivity restarted = start();
        // Added launcher widgets are stored and rebuilt on the next start.
        assertEquals(5, widgets(restarted).getChildCount());
    }

    @Test
    public void systemWidgetsAreKeptUpToSix() {
        MainActivity activity = start();
        float[] empty = cell(activity, 20);
        for (int i = 0; i < 6; i++) {
            touch(activity.desktopView, empty[0], empty[1], true);
            // Widgets-menu entry 0 starts the system widget picker for a result.
            clickMenu(activity, WIDGETS_MENU, 0);
            ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.intent.getAction());
            // The result is answered as OK and carries back the widget id that the request sent,
            // as a picker would, so the activity stores and shows that id.
            shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                    new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                            pick.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)));
        }
        // Six stored ids and six host children: each accepted pick adds one of each.
        assertEquals(6, activity.widgetIdsDAO.getAll().size());
        assertEquals(6, widgets(activity).getChildCount());

        touch(activity.desktopView, empty[0], empty[1], true);
        clickMenu(activity, WIDGETS_MENU, 0);
        // A seventh request starts no picker and only shows the limit toast.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("Widget limit is 6", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startButtonLongPressOpensTheSystemIconMenu() {
        MainActivity activity = start();
        // A long press on the start button opens a view that has a close button; clicking it
        // removes that view again.
        activity.findViewById(R.id.start_button).performLongClick();
        View close = activity.findViewById(R.id.closeBtn);
        assertNotNull(close);
        close.performClick();
        assertNull(activity.findViewById(R.id.closeBtn));
    }
}
