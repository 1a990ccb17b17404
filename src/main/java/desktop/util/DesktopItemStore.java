package desktop.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.calroro.w10launcher.util.SystemHelper;

/**
 * Static helpers that turn desktop items' drawables into the bitmaps the desktop draws.
 */
public class DesktopItemStore {

    /**
     * The drawable as a bitmap: 48 dp square, the desktop's icon size, when large, else 24 dp.
     */
    public static Bitmap drawableToBitmap(Context context, Drawable drawable, boolean large) {
        // The size is given in dp, so the pixel size follows the screen density.
        return SystemHelper.drawableToBmp(context, drawable, large ? 48 : 24);
    }

    /**
     * A drawable of the named package's own resources; the default icon when that package is
     * not installed.
     */
    public static Drawable getBitmapFromPKG(Context context, String pkg, int resId) {
        PackageManager pm = context.getPackageManager();
        try {
            // Only a missing package falls back. An id that the package lacks is not caught here.
            return pm.getResourcesForApplication(pkg).getDrawable(resId, null);
        } catch (PackageManager.NameNotFoundException e) {
            return pm.getDefaultActivityIcon();
        }
    }

    /**
     * Takes the context first, while the SystemHelper method takes the dp first.
     */
    public static float convertDpToPixel(Context context, float dp) {
        return SystemHelper.convertDpToPixel(dp, context);
    }
}
