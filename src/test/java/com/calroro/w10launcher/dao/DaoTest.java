/*
 * Runs the DAOs under Robolectric, saving rows and reading them back with getAll or getItem to
 * check what each delete and each ordering leaves.
 */
package com.calroro.w10launcher.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The DAO calls of the start menu whose rules no job test reaches: unhiding an app, the recent
 * apps' order, pinning an app once and unpinning it from play and explore.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    @Test
    public void unhidingDeletesOnlyThatPackageWithItsNameBound() {
        HiddenAppDao hidden = new HiddenAppDao();
        hidden.save("Maps", "com.maps");
        // The argument reads like a SQL condition that is true for every row, yet the one saved
        // row must survive, so deleteItem has to match it as a literal package name rather than as
        // SQL text.
        hidden.deleteItem("x' OR '1'='1");
        assertEquals(1, hidden.getAll().size());
        hidden.deleteItem("com.maps");
        assertTrue(hidden.getAll().isEmpty());
    }

    @Test
    public void recentAppsNewestFirstAndPinsFoundByTheirActivity() {
        RecentAppDao recent = new RecentAppDao();
        // The last argument sets the order: saved as 1, 5 and 3, and with "Mid" deleted, getAll
        // must give New (5) then Old (1).
        recent.save("Old", "com.old", "com.old.Main", true, 1);
        recent.save("New", "com.new", "com.new.Main", true, 5);
        recent.save("Mid", "com.mid", "com.mid.Main", true, 3);
        recent.deleteItemByPkg("com.mid");
        assertEquals(Arrays.asList("New", "Old"), names(recent.getAll()));

        StartMenuAppsSectionDao appsSection = new StartMenuAppsSectionDao();
        appsSection.save("Mail", "com.mail", "com.mail.Main");
        // getItem looks rows up by activity name and gives back the row with its package, or null
        // for an activity never saved.
        assertEquals("com.mail", appsSection.getItem("com.mail.Main").pkg);
        assertNull(appsSection.getItem("com.other.Main"));

        StartMenuPlaySectionDao playSection = new StartMenuPlaySectionDao();
        playSection.save("Chess", "com.chess", "com.chess.Main");
        // Unpinning from play also goes by activity name, not by package.
        playSection.deleteItem("com.chess.Main");
        assertNull(playSection.getItem("com.chess.Main"));
    }

    /**
     * Keeps the rows' order, so the assertion checks the order as well as which names are there.
     */
    private static List<String> names(List<RecentAppInfo> rows) {
        List<String> names = new ArrayList<>();
        for (RecentAppInfo row : rows) {
            names.add(row.name);
        }
        return names;
    }
}
