/*
 * Builds the desktop's general context menu and shows it at a chosen point. The constructor
 * inflates the contex_menu layout once and keeps its parts. createMenu fills it with four rows
 * (camera, wallpapers, gallery, live), and showMenu places it at the given coordinates. Each row
 * is tagged with its index and the info button with -1, so onClick switches on the tag to start
 * the matching action and then hides the menu. hideMenu empties the rows and also tells the
 * DesktopView to hide its menu, while hideWallpaperMenu only empties and hides this view, so
 * createMenu must run again before the next showMenu.
 */
package desktop.menu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.w10launcher.activity.LiveWallpaperActivity;
import com.calroro.w10launcher.activity.MainActivity;
import com.calroro.w10launcher.background.BackgroundSelection;
import com.mplanet.computer.launcher.ten.R;

import desktop.CustomViews.DesktopView;
import desktop.model.ContextMenuItem;

import java.util.ArrayList;

public class DesktopContextMenu implements View.OnClickListener
{
    private Context context;
    private DesktopView desktopView;
    private View viewContainer;
    private LinearLayout menu;
    private TextView titleTv;
    private final int orientation;
    /**
     * Set true by showMenu and false by both hide methods; isWallpaperMenuShowing reports it to
     * callers.
     */
    private boolean isWallpaperMenuShowing = false;


    public DesktopContextMenu(Context context, DesktopView desktopView)
    {
        this.context = context;
        this.desktopView = desktopView;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the view is not attached anywhere; the caller must add
        // the view returned by getMenu() to its own layout.
        viewContainer = inflater.inflate(R.layout.contex_menu, null, false);

        // INVISIBLE rather than GONE, so the ll_main part keeps its space in the layout while not
        // being drawn.
        viewContainer.findViewById(R.id.ll_main).setVisibility(View.INVISIBLE);

        menu = (LinearLayout) viewContainer.findViewById(R.id.menu_container);

        ImageView infoBtn = (ImageView) viewContainer.findViewById(R.id.item_info);
        titleTv = (TextView) viewContainer.findViewById(R.id.item_lable);

        infoBtn.setOnClickListener(this);
        // The -1 tag is how onClick tells the info button apart from menu rows, whose tags start
        // at 0.
        infoBtn.setTag(-1);

        orientation = context.getResources().getConfiguration().orientation;

        // Starts with an empty row container, so only the rows that createMenu adds are shown.
        menu.removeAllViews();
    }

    /**
     * The context must be a MainActivity, or this cast throws ClassCastException.
     */
    private void camera()
    {
        ((MainActivity) context).getCameraPermission(false);
    }

    private void gallery()
    {
        try
        {
            // The request code 200 comes back to the activity's onActivityResult together with the
            // picked image; the catch handles a device with no app that can answer ACTION_PICK.
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            ((Activity) context).startActivityForResult(galleryIntent, 200);
        } catch (ActivityNotFoundException e)
        {
            Toast.makeText(context, R.string.gallery_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    private void live()
    {
        // Started with startActivity rather than for a result, so nothing comes back to the
        // activity from this screen.
        Intent intent = new Intent(context, LiveWallpaperActivity.class).putExtra("fetchString", "LiveWallpaper");

        this.context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
    }

    private void startInfoActivity()
    {
        Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();
    }

    private void wallpaper()
    {

        // Request code 22 lets the activity tell this result apart from the gallery's 200;
        // overridePendingTransition must come right after the start call to apply the slide
        // animation.
        Intent intent = new Intent(context, BackgroundSelection.class);
        ((Activity) context).startActivityForResult(intent, 22);
        ((Activity) context).overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
    }

    public void createMenu()
    {
        titleTv.setText(R.string.desktopMenu);

        ArrayList<ContextMenuItem> menuList = new ArrayList<>();

        // Index order must match the label order in the loop below and the case order in onClick:
        // 0 is camera, 1 wallpapers, 2 gallery, 3 live.
        int[] backgrounds = new int[]{
                R.drawable.camera,
                R.drawable.change_bg,
                R.drawable.gallery,

                R.drawable.widget_icon,
        };

        for (int i = 0; i < 4; i++)
        {
            ContextMenuItem item = new ContextMenuItem();
            if (i == 0)
            {
                item.label = context.getString(R.string.camera);
                item.icon = backgrounds[i];
            }
            else if (i == 1)
            {
                item.label = context.getString(R.string.wallpapers);
                item.icon = backgrounds[i];
            }
            else if (i == 2)
            {
                item.label = context.getString(R.string.gallery);
                item.icon = backgrounds[i];
            }
            else if (i == 3)
            {
                item.label = context.getString(R.string.live);
                item.icon = backgrounds[i];
            }

            menuList.add(item);
        }

        // Rows are appended without clearing first, so calling createMenu twice without a hide in
        // between shows each row twice.
        for (int i = 0; i < menuList.size(); i++)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemContainer = inflater.inflate(R.layout.menu_item, null, false);

            TextView txtLabel = (TextView) itemContainer.findViewById(R.id.item_text);
            txtLabel.setText(menuList.get(i).label);

            View viewImage = itemContainer.findViewById(R.id.item_image);
            int imgId = menuList.get(i).icon;
            viewImage.setBackgroundResource(imgId);

            menu.addView(itemContainer);

            // Hides the divider under the last row only (index 3 here), keeping its space so every
            // row has the same height.
            if (i == menuList.size() - 1)
            {
                View divider = itemContainer.findViewById(R.id.item_divider);
                divider.setVisibility(View.INVISIBLE);
            }

            // The row's list index becomes its tag; for example, tapping the third row gives tag
            // 2, and onClick runs gallery().
            itemContainer.setTag(i);
            itemContainer.setOnClickListener(this);

        }

    }

    public View getMenu()
    {
        return viewContainer;
    }

    public void hideMenu()
    {
        menu.removeAllViews();
        // Also closes the DesktopView's own menu state, which hideWallpaperMenu does not do.
        desktopView.hideMenu();

        viewContainer.setVisibility(View.GONE);
        isWallpaperMenuShowing =false;
    }

    public void hideWallpaperMenu() {
        menu.removeAllViews();
        viewContainer.setVisibility(View.GONE);
        isWallpaperMenuShowing = false;
    }


    public boolean isWallpaperMenuShowing()
    {
        return isWallpaperMenuShowing;
    }

    @Override
    public void onClick(View view)
    {

        // The tag is unboxed to an int, so the comparison is by value; only the info button
        // carries -1.
        if ((Integer)view.getTag() != -1)
        {
            switch (((Integer) view.getTag()))
            {

                case 0:
                    camera();
                    break;
                case 1:
                    wallpaper();
                    break;
                case 2:
                    gallery();
                    break;
                case 3:
                    live();
                    break;
            }
        }
        else
        {
            startInfoActivity();
        }

        // Every click hides the menu, the info button included, and the rows are cleared at the
        // same time.
        hideMenu();
    }

    public void showMenu(int x, int y)
    {
        viewContainer.setVisibility(View.VISIBLE);
        // setX and setY position the view relative to its parent, in pixels.
        viewContainer.setX(x);
        viewContainer.setY(y);

        isWallpaperMenuShowing = true;

    }


}
