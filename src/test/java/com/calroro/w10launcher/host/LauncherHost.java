package com.calroro.w10launcher.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.calroro.w10launcher.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import desktop.dao.DesktopItem;

/**
 * The host that starts the launcher here: Robolectric boots MainActivity as the device would,
 * then this saves a picture of the screen to target/launcher.png and prints the desktop's items.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class LauncherHost {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // window is laid out and has a size before it is drawn.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The device composes the wallpaper behind the window; here a plain colour stands for it.
        canvas.drawColor(0xFF0063B1);
        screen.draw(canvas);
        // The path is relative to the working directory. The target folder must already exist, or
        // opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Desktop items:");
        for (DesktopItem item : activity.desktopView.items) {
            System.out.println("  " + item.label + " (" + item.type + ")");
        }
        System.out.println("Screenshot: target/launcher.png");
    }
}
