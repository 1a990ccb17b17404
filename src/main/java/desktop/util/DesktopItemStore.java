package desktop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.calroro.w10launcher.util.SystemHelper;

/**
 * Static helpers that turn desktop items' drawables into the bitmaps the desktop draws.
 */
public class DesktopItemStore {

    /**
     * Draws the drawable into a new bitmap: at icon size (48 dp square) when toIconSize is true,
     * else at its own size.
     */
    public static Bitmap drawableToBitmap(Context context, Drawable drawable, boolean toIconSize) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (toIconSize || width <= 0 || height <= 0) {
            width = height = (int) convertDpToPixel(context, 48f);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static float convertDpToPixel(Context context, float dp) {
        return SystemHelper.convertDpToPixel(dp, context);
    }
}
