/*
 * Draws the desktop items itself in onDraw, and holds two kinds of child views: a scrolling widget
 * column and three context menus that start hidden. refreshAppGrid loads every stored DesktopItem.
 * Rows of type "Widget" become built-in widget views; all the others get an icon and join items,
 * whose order fixes the cell each one fills. After that, the app widgets recorded in
 * MainActivity's DAO are added. Touches pass through a GestureDetector, and itemAt maps a point
 * back to the same index that onDraw used, so drawing and hit testing must stay in step. The view
 * only works inside a MainActivity, since it casts its context.
 */
package desktop.CustomViews;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.activeandroid.query.Select;
import com.calroro.w10launcher.activity.MainActivity;
import com.calroro.w10launcher.dao.WidgetId;
import com.calroro.w10launcher.model.TileItem;
import com.calroro.w10launcher.util.SystemHelper;
import com.mplanet.computer.launcher.ten.R;

import desktop.dao.DesktopItem;
import desktop.menu.DesktopContextMenu;
import desktop.menu.ItemContextMenu;
import desktop.menu.WidgetsContextMenu;
import desktop.util.DesktopItemStore;
import desktop.widget.BatteryWidget;
import desktop.widget.ClockWidget;
import desktop.widget.RamWidget;
import desktop.widget.StorageWidget;
import desktop.widget.WeatherWidget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The desktop: the stored DesktopItems drawn in cells, top to bottom and then left to right, with
 * the widgets in a column on the right. A tap opens an item through MainActivity, a long press
 * shows the item's menu, or the desktop and widget menus on empty space.
 */
public class DesktopView extends FrameLayout {
    /**
     * Item i sits in column i / rows and row i % rows; refreshAppGrid clears and refills the list.
     */
    public final ArrayList<DesktopItem> items = new ArrayList<>();
    /**
     * White at about 20% opacity (alpha 0x33 of 0xFF), drawn 4 px beyond each icon's edges.
     */
    private final Drawable iconBg = new ColorDrawable(0x33FFFFFF);
    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int cellWidth;
    private final int cellHeight;
    private final int iconSize;
    private final LinearLayout widgetColumn;
    private final ItemContextMenu itemContextMenu;
    private final DesktopContextMenu desktopContextMenu;
    private final WidgetsContextMenu widgetsContextMenu;
    private final GestureDetector gestureDetector;

    public DesktopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default, so without this the items would never be drawn.
        setWillNotDraw(false);
        cellWidth = (int) SystemHelper.convertDpToPixel(80, context);
        cellHeight = (int) SystemHelper.convertDpToPixel(90, context);
        iconSize = (int) SystemHelper.convertDpToPixel(40, context);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(SystemHelper.convertDpToPixel(12, context));

        widgetColumn = new LinearLayout(context);
        widgetColumn.setOrientation(LinearLayout.VERTICAL);
        ScrollView widgetScroll = new ScrollView(context);
        widgetScroll.addView(widgetColumn);
        // The widget column scrolls on its own, pinned to the top right corner above the item
        // cells.
        addView(widgetScroll, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.TOP));

        itemContextMenu = new ItemContextMenu(context, this);
        desktopContextMenu = new DesktopContextMenu(context, this);
        widgetsContextMenu = new WidgetsContextMenu(context, this);
        // Each menu is added hidden, after the scroll view, so it is drawn on top of the widgets.
        for (View menu : new View[]{itemContextMenu.getMenu(), desktopContextMenu.getMenu(), widgetsContextMenu.getMenu()}) {
            menu.setVisibility(GONE);
            addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector see the rest of the gesture, which taps
                // and long presses need.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap while a menu is open only closes the menu and does not open what lies
                // beneath it.
                if (isMenuShowing()) {
                    hideMenu();
                    return true;
                }
                DesktopItem item = itemAt(e.getX(), e.getY());
                // Placeholder cells ignore taps, and the TileItem is marked as an app only for
                // type "App".
                if (item != null && !"AppEmpty".equals(item.type)) {
                    ((MainActivity) getContext()).onItemClickListener(
                            new TileItem(item.label, "App".equals(item.type), item.pkg, item.iconName, false), item.type);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Closes any menu from an earlier press before opening another one.
                hideMenu();
                DesktopItem item = itemAt(e.getX(), e.getY());
                if (item != null && !"AppEmpty".equals(item.type)) {
                    itemContextMenu.createMenu(item);
                    int[] at = fit(itemContextMenu.getMenu(), e, 1);
                    itemContextMenu.showMenu(at[0], at[1]);
                } else {
                    desktopContextMenu.createMenu();
                    widgetsContextMenu.createMenu();
                    int[] at = fit(desktopContextMenu.getMenu(), e, 2);
                    desktopContextMenu.showMenu(at[0], at[1]);
                    // The widgets menu sits directly to the right of the desktop menu; fit left
                    // room for both by being asked for 2 columns.
                    widgetsContextMenu.showMenu(at[0] + desktopContextMenu.getMenu().getMeasuredWidth(), at[1]);
                }
            }
        });
    }

    private boolean isMenuShowing() {
        // The wallpaper and widgets menus are checked through their own flags, and the item menu
        // through its view's visibility.
        return desktopContextMenu.isWallpaperMenuShowing() || widgetsContextMenu.isWidgetsMenuShowing()
                || itemContextMenu.getMenu().getVisibility() == VISIBLE;
    }

    /**
     * Where a menu opens for a long press, moved so that it and the menus beside it (columns in
     * all) stay on the desktop.
     */
    private int[] fit(View menu, MotionEvent e, int columns) {
        // Measured without limits so that its size is known before it has ever been laid out.
        menu.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Example: desktop 1080 wide, menu 300, two columns, press at x 700 gives min(700, 480) =
        // 480, so the menus span 480 to 1080. The max with 0 keeps a menu wider than the room at
        // the left edge.
        int x = Math.min((int) e.getX(), getWidth() - columns * menu.getMeasuredWidth());
        int y = Math.min((int) e.getY(), getHeight() - menu.getMeasuredHeight());
        return new int[]{Math.max(0, x), Math.max(0, y)};
    }

    /**
     * Hides the desktop and widget menus and the item menu.
     */
    public void hideMenu() {
        desktopContextMenu.hideWallpaperMenu();
        widgetsContextMenu.hideWidgetMenu();
        itemContextMenu.hideMenu();
    }

    public Drawable getIconBg() {
        return iconBg;
    }

    /**
     * Reloads the stored items, their icons and the widgets.
     */
    public void refreshAppGrid() {
        // Both lists are rebuilt from scratch, so repeated calls do not duplicate items or
        // widgets.
        items.clear();
        widgetColumn.removeAllViews();
        List<DesktopItem> rows = new Select().from(DesktopItem.class).execute();
        for (DesktopItem item : rows) {
            if ("Widget".equals(item.type)) {
                // Built-in widgets come first in stored order, ahead of all app widgets.
                addWidget(widgetView(item));
            } else {
                item.icon = loadIcon(item);
                items.add(item);
            }
        }
        MainActivity mainActivity = (MainActivity) getContext();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mainActivity);
        for (WidgetId widgetId : mainActivity.widgetIdsDAO.getAll()) {
            // Each stored id becomes a view through MainActivity's AppWidgetHost.
            addWidget(mainActivity.appWidgetHost.createView(mainActivity, widgetId.widgetId,
                    appWidgetManager.getAppWidgetInfo(widgetId.widgetId)));
        }
        // items may have changed without any child view changing, so a redraw is requested.
        invalidate();
    }

    private void addWidget(View widget) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The top and right margins are a tenth of a cell's width, which is 8 dp with 80 dp cells.
        params.setMargins(0, cellWidth / 10, cellWidth / 10, 0);
        widgetColumn.addView(widget, params);
    }

    private View widgetView(DesktopItem item) {
        Context context = getContext();
        // Any label not listed here falls back to the clock widget.
        switch (item.label) {
            case "Battery":
                return new BatteryWidget(context).getViewContainer();
            case "RAM":
                return new RamWidget(context, item, this).getViewContainer();
            case "Storage":
                return new StorageWidget(context).getViewContainer();
            case "Weather":
                return new WeatherWidget(context).getViewContainer();
            default:
                return new ClockWidget(context).getViewContainer();
        }
    }

    /**
     * An app's own icon, or the drawable named by iconName; the Recycle Bin shows full while it
     * holds files. Null when there is none.
     */
    public Bitmap loadIcon(DesktopItem item) {
        Context context = getContext();
        if ("App".equals(item.type)) {
            PackageManager pm = context.getPackageManager();
            try {
                // When iconName is set, the named activity's icon is used; otherwise the package's
                // icon. An uninstalled package gives null, and the cell then draws only the
                // background and the label.
                Drawable icon = item.iconName != null ? pm.getActivityIcon(new ComponentName(item.pkg, item.iconName))
                        : pm.getApplicationIcon(item.pkg);
                return DesktopItemStore.drawableToBitmap(context, icon, true);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        String name = item.iconName;
        // The Recycle Bin is recognised by its label, compared with the app's string, and its icon
        // is chosen afresh on each load.
        if (context.getString(R.string.recycle_bin).equals(item.label)) {
            File[] files = SystemHelper.getRecyceBin().listFiles();
            name = files != null && files.length > 0 ? "recycle_bin_full" : "recycle_bin";
        }
        // getIdentifier returns 0 for an unknown name, and that leads to a null icon.
        int id = name == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
    }

    /**
     * Draws one item in the cell whose top left corner is left, top: its icon over the icon
     * background, and its label under it.
     */
    public void drawItem(Canvas canvas, DesktopItem item, float left, float top, int cellWidth, int iconSize,
                         Drawable iconBg, boolean shadow) {
        if ("AppEmpty".equals(item.type)) {
            return;
        }
        // Example: with a 160 px cell, an 80 px icon and a cell at 0, 0, the icon spans 40 to 120
        // across and starts at 20 down.
        int iconLeft = (int) (left + (cellWidth - iconSize) / 2);
        int iconTop = (int) top + iconSize / 4;
        Rect iconRect = new Rect(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize);
        if (iconBg != null) {
            iconBg.setBounds(iconRect.left - 4, iconRect.top - 4, iconRect.right + 4, iconRect.bottom + 4);
            iconBg.draw(canvas);
        }
        if (item.icon != null) {
            canvas.drawBitmap(item.icon, null, iconRect, null);
        }
        if (shadow) {
            // The shadow must be cleared in the other branch, because labelPaint is shared by
            // every later call.
            labelPaint.setShadowLayer(2, 1, 1, Color.BLACK);
        } else {
            labelPaint.clearShadowLayer();
        }
        // Labels wider than the cell less 4 px are cut and end with an ellipsis.
        CharSequence label = TextUtils.ellipsize(item.label, labelPaint, cellWidth - 4, TextUtils.TruncateAt.END);
        // ascent is negative, so subtracting it puts the top of the text 4 px below the icon.
        canvas.drawText(label, 0, label.length(), left + cellWidth / 2f, iconRect.bottom - labelPaint.ascent() + 4, labelPaint);
    }

    private int rows() {
        // At least one row, so a view that has not been laid out yet (height 0) does not divide by
        // zero in onDraw or itemAt.
        return Math.max(1, getHeight() / cellHeight);
    }

    private DesktopItem itemAt(float x, float y) {
        // Example: with 160 by 180 px cells and 6 rows, a tap at (200, 400) falls in column 1, row
        // 2, which is index 1 times 6 plus 2 = 8.
        int index = (int) (x / cellWidth) * rows() + (int) (y / cellHeight);
        // Taps below the last full row, or past the last item, give null.
        return y < rows() * cellHeight && index < items.size() ? items.get(index) : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rows = rows();
        for (int i = 0; i < items.size(); i++) {
            drawItem(canvas, items.get(i), (i / rows) * cellWidth, (i % rows) * cellHeight, cellWidth, iconSize, iconBg, true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector, and its true result keeps the whole gesture for this
        // view.
        return gestureDetector.onTouchEvent(event);
    }
}
