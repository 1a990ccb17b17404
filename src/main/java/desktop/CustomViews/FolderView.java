/*
 * Draws a folder's items in a grid of square cells and turns a tap into the index of the item
 * under it. desktopView and the scroll view must be set before setViews runs, because setViews
 * loads each item's icon through desktopView, asks for a new layout and scrolls to the top.
 * onMeasure sizes the height to the rows the items fill. onDraw hands each cell's corner to
 * desktopView.drawItem, and the tap listener maps a point back to the same row-major index.
 */
package desktop.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import desktop.dao.DesktopItem;
import desktop.listeners.OnViewClickListener;

import java.util.ArrayList;

/**
 * The items of a desktop folder, drawn in rows of square cells as the desktop draws its own. A
 * tap on an item reports (1, its position) to the listener.
 */
public class FolderView extends View {
    /**
     * Passed on to drawItem for every cell.
     */
    public boolean enableShadow;
    public DesktopView desktopView;
    private Drawable iconBg;
    private LockableScrollView folderViewScroll;
    private OnViewClickListener onViewClickListener;
    /**
     * Starts empty, so measuring and drawing before setViews give zero height and draw nothing.
     */
    private ArrayList<DesktopItem> items = new ArrayList<>();
    private int cellSize;
    private int iconSize;
    private final GestureDetector gestureDetector;

    public FolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // GestureDetector reports onSingleTapUp only for a gesture whose down event was
                // claimed.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Row-major index: with cellSize 120 and width 500 there are 4 columns, so a tap
                // at (130, 250) is row 2, column 1, which is index 9.
                int index = (int) (e.getY() / cellSize) * columns() + (int) (e.getX() / cellSize);
                // The x test rejects the 20 px strip right of the last column in that example,
                // where column 4 would wrap into the next row. The size test rejects empty cells
                // in the last row.
                if (cellSize > 0 && e.getX() < columns() * cellSize && index < items.size()) {
                    onViewClickListener.onItemClick(1, index);
                }
                return true;
            }
        });
    }

    public void setIconBg(Drawable iconBg) {
        this.iconBg = iconBg;
    }

    public void setFolderViewScroll(LockableScrollView folderViewScroll) {
        this.folderViewScroll = folderViewScroll;
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    /**
     * Shows the items in cells of cellSize with icons of iconSize, and gives them back with their
     * icons loaded.
     */
    public ArrayList<DesktopItem> setViews(ArrayList<DesktopItem> items, float cellSize, float iconSize) {
        // The list itself is kept, so the icons set below land on the caller's items, which are
        // then returned.
        this.items = items;
        this.cellSize = (int) cellSize;
        this.iconSize = (int) iconSize;
        for (DesktopItem item : items) {
            item.icon = desktopView.loadIcon(item);
        }
        // Makes onMeasure recompute the height for the new item count.
        requestLayout();
        folderViewScroll.scrollTo(0, 0);
        return items;
    }

    private int columns() {
        // At least one column, even when the view is narrower than a cell or cellSize is still 0.
        // This keeps the division and modulo in onDraw and onMeasure from dividing by zero.
        return cellSize == 0 ? 1 : Math.max(1, getWidth() / cellSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Same count as columns(), but taken from the offered width, because getWidth is not set
        // until layout finishes.
        int columns = cellSize == 0 ? 1 : Math.max(1, width / cellSize);
        // Height is whole rows rounded up: 9 items in 4 columns give (9+3)/4 = 3 rows, 360 px at
        // cellSize 120. No items give 0.
        setMeasuredDimension(width, (items.size() + columns - 1) / columns * cellSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int columns = columns();
        for (int i = 0; i < items.size(); i++) {
            // Cell i sits at column i % columns and row i / columns, the inverse of the tap
            // mapping.
            desktopView.drawItem(canvas, items.get(i), (i % columns) * cellSize, (i / columns) * cellSize,
                    cellSize, iconSize, iconBg, enableShadow);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
