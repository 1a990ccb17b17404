package com.calroro.w10launcher.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calroro.w10launcher.FileExplorerApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The DAOs on the database that FileExplorerApp opens as the program starts.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    @Test
    public void appOpensTheDatabaseAndRowsReadBack() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FileExplorerApp);
        AppInfoDao apps = new AppInfoDao();
        apps.save("Mail", true, "com.mail", "com.mail.Main", false, 3, 2);
        apps.save("Mail copy", true, "com.mail", "com.mail.Main", false, 0, 0);
        apps.save("Maps", true, "com.maps", "com.maps.Main", true, 0, 0);
        List<AppInfo> rows = apps.getAll();
        assertEquals(3, rows.size());
        assertEquals("Mail", rows.get(0).name);
        assertEquals(3, rows.get(0).noti_count);
        assertTrue(rows.get(2).isHidden);

        apps.deleteItem("com.mail");
        assertEquals(1, apps.getAll().size());
        apps.deleteAll();
        assertTrue(apps.getAll().isEmpty());
    }

    @Test
    public void whereArgumentsAreBoundNotPasted() {
        HiddenAppDao hidden = new HiddenAppDao();
        hidden.save("Maps", "com.maps");
        hidden.deleteItem("x' OR '1'='1");
        assertEquals(1, hidden.getAll().size());
        hidden.deleteItem("com.maps");
        assertTrue(hidden.getAll().isEmpty());
    }

    @Test
    public void orderAndSingleRowQueries() {
        RecentAppDao recent = new RecentAppDao();
        recent.save("Old", "com.old", "com.old.Main", true, 1);
        recent.save("New", "com.new", "com.new.Main", true, 5);
        recent.save("Mid", "com.mid", "com.mid.Main", true, 3);
        assertEquals("New", recent.getAll().get(0).name);
        recent.deleteItem(5);
        recent.deleteItemByPkg("com.old");
        assertEquals(Arrays.asList("Mid"), names(recent.getAll()));

        FileItemDao files = new FileItemDao();
        files.save("b", "/b");
        files.save("a", "/a");
        assertEquals("a", files.getAll().get(0).name);

        FolderAppInfoDao folders = new FolderAppInfoDao();
        folders.save("Games", "Chess", true, "com.chess", "com.chess.Main", false);
        folders.save("Games", "Zork", true, "com.zork", "com.zork.Main", false);
        assertEquals("Zork", folders.getAllByOrder(" DESC").get(0).appName);

        StartMenuAppsSectionDao appsSection = new StartMenuAppsSectionDao();
        appsSection.save("Mail", "com.mail", "com.mail.Main");
        assertEquals("com.mail", appsSection.getItem("com.mail.Main").pkg);
        assertNull(appsSection.getItem("com.other.Main"));
        appsSection.deleteItemByPkg("com.mail");
        assertTrue(appsSection.getAll().isEmpty());

        StartMenuPlaySectionDao playSection = new StartMenuPlaySectionDao();
        playSection.save("Chess", "com.chess", "com.chess.Main");
        playSection.deleteItem("com.chess.Main");
        assertNull(playSection.getItem("com.chess.Main"));

        WidgetIdDao widgets = new WidgetIdDao();
        widgets.save(7);
        assertEquals(7, widgets.getAll().get(0).widgetId);
    }

    @Test
    public void bulkInsertWithAFailingRowSavesNothing() {
        StartMenuAppInfo good = new StartMenuAppInfo();
        good.setStartMenuAppPackageTable("Mail", "com.mail", "com.mail.Main");
        List<StartMenuAppInfo> list = new ArrayList<>(Arrays.asList(good, null));
        StartMenuAppDao dao = new StartMenuAppDao();
        try {
            dao.bulkInsert(list);
            fail();
        } catch (NullPointerException expected) {
        }
        assertTrue(dao.getAll().isEmpty());
        dao.bulkInsert(list.subList(0, 1));
        assertEquals("com.mail", dao.getAll().get(0).pkg);
    }

    private static List<String> names(List<RecentAppInfo> rows) {
        List<String> names = new ArrayList<>();
        for (RecentAppInfo row : rows) {
            names.add(row.name);
        }
        return names;
    }
}
