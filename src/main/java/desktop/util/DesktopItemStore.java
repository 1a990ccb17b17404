package desktop.util;

import android.content.Context;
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
        return SystemHelper.drawableToBmp(context, drawable, large ? 48 : 24);
    }

    public static float convertDpToPixel(Context context, float dp) {
        return SystemHelper.convertDpToPixel(dp, context);
    }
}
