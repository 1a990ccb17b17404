package com.calroro.w10launcher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherSettingsTest {

    @Test
    public void defaultsThenStoredValues() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(LauncherSettings.getRecentAppsEnabled(context));
        assertFalse(LauncherSettings.getShowHiddenApps(context));
        assertEquals("77", LauncherSettings.getBlurOpacity(context));
        assertNull(LauncherSettings.getThemeFolderName(context));

        LauncherSettings.setRecentAppsEnabled(context, false);
        LauncherSettings.setShowHiddenApps(context, true);
        LauncherSettings.setBlurOpacity(context, "40");
        LauncherSettings.setThemeFolderName(context, "Dark");
        LauncherSettings.setGridPos(context, 4);
        assertFalse(LauncherSettings.getRecentAppsEnabled(context));
        assertTrue(LauncherSettings.getShowHiddenApps(context));
        assertEquals("40", LauncherSettings.getBlurOpacity(context));
        assertEquals("Dark", LauncherSettings.getThemeFolderName(context));
        assertEquals(4, LauncherSettings.getGridPos(context));
    }
}
