/*
 * Robolectric tests that drive the launcher's explorer window the way a user does. They tap
 * desktop icons, list rows, toolbar buttons and dialog buttons, then check both the list shown and
 * the files on storage. open must run first in a test, since it starts MainActivity and stores the
 * window that the other helpers search. Much of the file work finishes off the main thread, so
 * checks go through waitFor, which advances the main looper and sleeps until the condition holds.
 */
package com.calroro.w10launcher.activity;

import static com.calroro.w10launcher.activity.MainActivityTest.cell;
import static com.calroro.w10launcher.activity.MainActivityTest.labels;
import static com.calroro.w10launcher.activity.MainActivityTest.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calroro.w10launcher.dao.FileItemDao;
import com.calroro.w10launcher.ftp.FtpHelper;
import com.calroro.w10launcher.model.FileDetails;
import com.calroro.w10launcher.socket.SocketClientTask;
import com.calroro.w10launcher.util.SystemHelper;
import com.mplanet.computer.launcher.ten.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import desktop.dao.DesktopItem;

/**
 * The explorer window, opened from the desktop icons as a user opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class ExplorerTest {
    /**
     * Null until open runs, so closeLauncher skips tests that never opened a window.
     */
    private ActivityController<MainActivity> launcher;
    private MainActivity activity;
    private View window;

    /**
     * Destroying the launcher closes the window's share and FTP servers for the next test.
     */
    @After
    public void closeLauncher() {
        if (launcher != null) {
            // Runs the lifecycle down in order: pause, then stop, then destroy.
            launcher.pause().stop().destroy();
        }
    }

    static void waitFor(BooleanSupplier condition) {
        // Polls up to 400 times. Each round moves the main looper 100 ms of virtual time, running
        // posted and delayed messages, then sleeps 10 ms of real time so background threads can
        // progress.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails the test if the condition never held, after at most about 4 s of real sleeping.
        assertTrue(condition.getAsBoolean());
    }

    private void open(String icon) {
        if (activity == null) {
            // Built at most once per test, so later open calls tap further icons on the same
            // desktop, as in the Recycle Bin and shortcut steps.
            launcher = Robolectric.buildActivity(MainActivity.class).setup();
            activity = launcher.get();
        }
        // cell gives the touch point of the icon at that position in labels, and touch sends it to
        // the desktop view.
        float[] at = cell(activity, labels(activity).indexOf(icon));
        touch(activity.desktopView, at[0], at[1], false);
        // Each explorer icon opens into the same fragment_layout, which must be visible after the
        // tap.
        window = activity.fragment_layout;
        assertEquals(View.VISIBLE, window.getVisibility());
    }

    private ListView list() {
        return window.findViewById(R.id.listView);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Names in adapter order, the order the window shows them.
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            names.add(((FileDetails) list().getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private void listed(String... expected) {
        // Must match exactly and in order, so listed() with no names waits for an empty folder.
        waitFor(() -> names().equals(List.of(expected)));
    }

    private void openTile(String folder) {
        GridView tiles = window.findViewById(R.id.gridView);
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            // Each tile's view is built fresh from the adapter and clicked when its textView1
            // label matches.
            View tile = tiles.getAdapter().getView(i, null, tiles);
            if (((TextView) tile.findViewById(R.id.textView1)).getText().equals(folder)) {
                tile.performClick();
            }
        }
    }

    private void tap(String name) {
        int at = names().indexOf(name);
        // Position and id are both the row's index; idling then runs the work the click posts.
        list().performItemClick(null, at, at);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void select(String first, String... more) {
        int at = names().indexOf(first);
        // A long click on the first row begins the selection. Each further name is added by
        // clicking the check box on a fresh view of its row.
        list().getOnItemLongClickListener().onItemLongClick(list(), new View(activity), at, at);
        for (String name : more) {
            int row = names().indexOf(name);
            list().getAdapter().getView(row, null, list()).findViewById(R.id.item_check).performClick();
        }
    }

    private void click(int id) {
        window.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = dialog.findViewById(R.id.et_userName);
        // Some dialogs hold an et_userName field; for the others the dialog's own view is the
        // EditText.
        if (input == null) {
            input = (EditText) shadowOf(dialog).getView();
        }
        input.setText(text);
        // Pressing the positive button submits the typed text.
        ok();
    }

    private static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File downloads(String... files) throws Exception {
        File dir = SystemHelper.getDownloadsFolder();
        dir.mkdirs();
        for (String file : files) {
            // Each file's content is its own name in UTF-8, so a copy can be checked by reading it
            // back.
            Files.write(new File(dir, file).toPath(), file.getBytes(StandardCharsets.UTF_8));
        }
        return dir;
    }

    private void more(int item) {
        click(R.id.more);
        // R.id.more opens a popup. The item is looked up in the latest popup window's content and
        // clicked.
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thisPcListsAFolderAndMakesANewOne() throws Exception {
        File dir = downloads("b.txt", "a.txt");
        new File(dir, "zeta").mkdir();
        open("This PC");
        assertEquals(View.VISIBLE, window.findViewById(R.id.drivesLayout).getVisibility());
        assertTrue(((TextView) window.findViewById(R.id.tv_drive_c_detail)).getText().toString().contains("GB free of"));
        openTile("Downloads");
        // Folders come first, then files by name: zeta precedes a.txt although it was made after
        // a.txt and b.txt.
        listed("zeta", "a.txt", "b.txt");

        click(R.id.newfolder);
        // An empty name creates nothing, so only Music is added to the list below.
        answer("");
        click(R.id.newfolder);
        answer("Music");
        listed("Music", "zeta", "a.txt", "b.txt");

        tap("zeta");
        // zeta is empty. back_btn returns to Downloads, where the new folder is still listed.
        listed();
        click(R.id.back_btn);
        listed("Music", "zeta", "a.txt", "b.txt");
    }

    @Test
    public void copyAndPasteTwoFilesThenRename() throws Exception {
        File dir = downloads("a.txt", "b.txt");
        new File(dir, "dest").mkdir();
        open("This PC");
        openTile("Downloads");
        listed("dest", "a.txt", "b.txt");
        select("a.txt", "b.txt");
        // Copy both, open dest, paste, and confirm the paste dialog with ok.
        click(R.id.copy_btn);
        tap("dest");
        listed();
        click(R.id.paste_btn);
        ok();
        listed("a.txt", "b.txt");
        // dest/b.txt holds "b.txt", the content downloads wrote, and a.txt stays in Downloads, so
        // the paste copied rather than moved.
        assertEquals("b.txt", new String(Files.readAllBytes(new File(dir, "dest/b.txt").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(dir, "a.txt").exists());

        // Still inside dest, a.txt is renamed to c.txt and the list re-sorts.
        select("a.txt");
        click(R.id.rename_btn);
        answer("c.txt");
        listed("b.txt", "c.txt");
    }

    @Test
    public void deleteGoesToTheRecycleBinAndThenForGood() throws Exception {
        downloads("a.txt", "b.txt");
        open("This PC");
        openTile("Downloads");
        listed("a.txt", "b.txt");
        select("a.txt");
        // This first delete needs no confirmation: the row goes and the file appears in the
        // recycle bin folder.
        click(R.id.delete_btn);
        listed("b.txt");
        waitFor(() -> new File(SystemHelper.getRecyceBin(), "a.txt").exists());
        // Desktop item 1's bitmap must match a freshly loaded recycle_bin_full icon, compared
        // pixel by pixel with sameAs.
        waitFor(() -> activity.desktopView.items.get(1).icon.sameAs(
                activity.desktopView.loadIcon(new DesktopItem("x", "SystemIcon", "recycle_bin_full", null))));

        click(R.id.cross_btn);
        open("Recycle Bin");
        listed("a.txt");
        select("a.txt");
        // Deleting inside the Recycle Bin asks for confirmation, then removes the file for good,
        // empties the bin folder and brings back the empty-bin icon.
        click(R.id.delete_btn);
        ok();
        listed();
        waitFor(() -> SystemHelper.getRecyceBin().listFiles().length == 0);
        waitFor(() -> activity.desktopView.items.get(1).icon.sameAs(
                activity.desktopView.loadIcon(new DesktopItem("x", "SystemIcon", "recycle_bin", null))));
    }

    @Test
    public void zipUnzipAndAFolderShortcut() throws Exception {
        File dir = downloads();
        File photos = new File(dir, "photos");
        photos.mkdir();
        Files.write(new File(photos, "x.txt").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(photos, "y.txt").toPath(), new byte[]{4, 5});
        open("This PC");
        openTile("Downloads");
        listed("photos");
        select("photos");
        more(R.id.zip);
        // The archive lands beside photos, named Zipped- followed by 14 digits.
        waitFor(() -> names().size() == 2 && names().get(1).matches("Zipped-\\d{14}\\.zip"));
        select(names().get(1));
        more(R.id.unzip);
        waitFor(() -> names().contains("x.txt") && names().contains("y.txt"));
        // Unzipping puts x.txt and y.txt into Downloads itself, the folder shown, with their bytes
        // intact.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(dir, "x.txt").toPath()));
        assertArrayEquals(new byte[]{4, 5}, Files.readAllBytes(new File(dir, "y.txt").toPath()));

        select("photos");
        // The shortcut adds a desktop icon labelled photos, and opening that icon lists the
        // folder's files.
        more(R.id.rl_createShortcut);
        assertTrue(labels(activity).contains("photos"));
        click(R.id.cross_btn);
        open("photos");
        listed("x.txt", "y.txt");
    }

    @Test
    public void goToAPathShareOnTheNetworkAndViewAPicture() throws Exception {
        File dir = downloads("a.txt");
        File pictures = SystemHelper.getPicturesFolder();
        pictures.mkdirs();
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            Files.write(new File(pictures, name).toPath(), new byte[]{0});
        }
        open("This PC");
        click(R.id.address);
        // A path typed in the address dialog jumps straight there. This PC is hidden, the list is
        // shown, the address bar holds the full path and the title bar the folder name.
        answer(dir.getAbsolutePath());
        listed("a.txt");
        assertEquals(View.GONE, window.findViewById(R.id.this_pc).getVisibility());
        assertEquals(View.VISIBLE, window.findViewById(R.id.listView_linear_layout).getVisibility());
        assertEquals(dir.getAbsolutePath(), ((TextView) window.findViewById(R.id.address)).getText().toString());
        assertEquals(dir.getName(), ((TextView) window.findViewById(R.id.Titlebar_name)).getText().toString());

        select("a.txt");
        more(R.id.network_share);
        // A one-element array lets the callback lambda store the replies, since a lambda may
        // capture only effectively final locals.
        final List<String>[] replies = new List[1];
        new SocketClientTask(List.of("127.0.0.1"), responses -> replies[0] = responses).execute();
        waitFor(() -> replies[0] != null);
        assertTrue(replies[0].get(0), replies[0].get(0).endsWith("," + new File(dir, "a.txt").getAbsolutePath() + ","));

        click(R.id.address);
        answer(pictures.getAbsolutePath());
        listed("a.png", "b.png", "c.png");
        tap("b.png");
        // Tapping a picture starts ImageViewerActivity. Built from that intent, the viewer pages
        // through all three pictures of the folder and opens on b.png.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        ImageViewerActivity pictureViewer = Robolectric.buildActivity(ImageViewerActivity.class, viewer).setup().get();
        assertEquals(3, pictureViewer.viewPager.getAdapter().getCount());
        assertEquals(new File(pictures, "b.png").getAbsolutePath(),
                pictureViewer.image_paths.get(pictureViewer.viewPager.getCurrentItem()));

        // A bare file name has no parent folder, and a missing folder lists nothing.
        viewer.putExtra("image_path", "b.png");
        assertEquals(0, Robolectric.buildActivity(ImageViewerActivity.class, viewer).setup().get().image_paths.size());
        viewer.putExtra("image_path", new File(pictures, "missing/b.png").getAbsolutePath());
        assertEquals(0, Robolectric.buildActivity(ImageViewerActivity.class, viewer).setup().get().image_paths.size());
        // The latest toast, from the last viewer built, is the error text.
        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ftpViewStartsAndStopsTheServerAndTheWindowMinimises() throws Exception {
        open("This PC");
        ExpandableListView network = window.findViewById(R.id.network_listview);
        network.expandGroup(0);
        // With group 0 expanded, flat position 1 is that group's first child; clicking it shows
        // the FTP view.
        network.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, window.findViewById(R.id.ftp_server_main_ll).getVisibility());
        // startServer toggles. The first click starts the server and shows displayText, and a
        // client then reaches it on FTP_PORT. The second click stops it and restores the prompt.
        click(R.id.startServer);
        assertEquals(activity.displayText, ((TextView) window.findViewById(R.id.ftp_server_link)).getText().toString());
        FtpHelper client = new FtpHelper();
        assertTrue(client.ftpConnect("127.0.0.1", Integer.parseInt(MainActivity.FTP_PORT)));
        client.ftpDisconnect();
        click(R.id.startServer);
        assertEquals("Start server for file sharing", ((TextView) window.findViewById(R.id.ftp_server_link)).getText().toString());
        // While another socket holds the port, a start fails with a toast. try-with-resources
        // frees the port afterwards.
        try (ServerSocket busy = new ServerSocket(Integer.parseInt(MainActivity.FTP_PORT))) {
            click(R.id.startServer);
            assertEquals("FTP server not started", ShadowToast.getTextOfLatestToast());
        }

        // Minimising hides the window and shows grid_layout. Clicking the first recent entry
        // restores the window, and closing it leaves the recent list empty.
        click(R.id.min_btn);
        assertEquals(View.GONE, window.getVisibility());
        assertEquals(View.VISIBLE, activity.grid_layout.getVisibility());
        GridView recent = activity.findViewById(R.id.recent_apps);
        recent.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, window.getVisibility());
        click(R.id.cross_btn);
        assertEquals(0, recent.getAdapter().getCount());
    }

    /**
     * The Wi-Fi settings put this device alone on a two-address loopback subnet, so the scan
     * finds it at both addresses.
     */
    @Test
    public void lanFindsThisDeviceListsItsSharedFileAndDownloadsIt() throws Exception {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = Integer.reverseBytes(0x7F000001);
        dhcp.netmask = Integer.reverseBytes(0xFFFFFFFC);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        File song = new File(downloads(), "song.bin");
        byte[] content = new byte[300_000];
        // The fixed seed gives the same 300 000 bytes on every run.
        new Random(1).nextBytes(content);
        Files.write(song.toPath(), content);
        // Saved through FileItemDao by name and path; the device's file list then shows song.bin.
        new FileItemDao().save("song.bin", song.getAbsolutePath());

        open("Network");
        ListView devices = window.findViewById(R.id.lv_lan);
        waitFor(() -> devices.getAdapter().getCount() == 2);
        View first = devices.getAdapter().getView(0, null, devices);
        // The first row names this device by model and loopback address.
        assertEquals(Build.MODEL + " (127.0.0.1)", ((TextView) first.findViewById(R.id.list)).getText().toString());

        devices.performItemClick(first, 0, 0);
        ListView files = window.findViewById(R.id.contentList);
        waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() == 1);
        View row = files.getAdapter().getView(0, null, files);
        assertEquals("song.bin", ((TextView) row.findViewById(R.id.item_txtName)).getText().toString());

        // The upload picker's answer: a content URI with no file path behind it uploads nothing.
        activity.getFragmentManager().findFragmentById(R.id.fragment_layout).onActivityResult(0,
                Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/file/1")));
        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());

        // Clicking the row and confirming downloads into app_name-downloads on external storage.
        // waitFor watches the length until every byte has arrived, then the content must match.
        files.performItemClick(row, 0, 0);
        ok();
        File downloaded = new File(Environment.getExternalStorageDirectory(),
                activity.getString(R.string.app_name) + "-downloads/song.bin");
        waitFor(() -> downloaded.length() == content.length);
        assertArrayEquals(content, Files.readAllBytes(downloaded.toPath()));
    }
}
