/*
 * Builds the menu shown for a single system icon on the desktop, with entries chosen by that
 * icon's label. The recycle bin gets Open, Remove, Empty recycle bin and Properties, This PC gets
 * Open, Remove and Properties, and any other label gets only Open and Remove. createMenu stores
 * the chosen DesktopItem in viewItem, which every action reads later, so it must run before
 * showMenu and any click. onClick maps a row's index tag to an action, resolving index 2 by label
 * because it means different things in the two larger menus. It then calls hideMenu, which empties
 * the rows, so each showing needs a fresh createMenu.
 */
package desktop.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.w10launcher.activity.MainActivity;
import com.calroro.w10launcher.dialog.EmptyRecycleBinDialog;
import com.calroro.w10launcher.dialog.RecycleBinPropertiesDialog;
import com.calroro.w10launcher.dialog.SystemDetailsDialog;
import com.calroro.w10launcher.model.TileItem;
import com.calroro.w10launcher.util.SystemHelper;
import com.mplanet.computer.launcher.ten.R;

import desktop.CustomViews.DesktopView;
import desktop.model.ContextMenuItem;
import desktop.dao.DesktopItem;

import java.io.File;
import java.util.ArrayList;

public class ItemContextMenu implements View.OnClickListener
{

    private Context context;
    private DesktopView desktopView;
    private View viewContainer;
    private LinearLayout menu;
    private ImageView infoBtn;
    private TextView titleTv;
    /**
     * The item this menu was built for, set by createMenu; open, remove and properties all read
     * it.
     */
    private DesktopItem viewItem;

    public ItemContextMenu(Context context, DesktopView desktopView)
    {
        this.context = context;
        this.desktopView = desktopView;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; the caller attaches the view returned by getMenu() where it
        // needs it.
        viewContainer = inflater.inflate(R.layout.contex_menu, null, false);
        menu = (LinearLayout) viewContainer.findViewById(R.id.menu_container);

        infoBtn = (ImageView) viewContainer.findViewById(R.id.item_info);
        titleTv = (TextView) viewContainer.findViewById(R.id.item_lable);

        infoBtn.setOnClickListener(this);
        // The -1 tag marks the info button; in this menu, onClick does nothing for it except hide
        // the menu.
        infoBtn.setTag(-1);

        menu.removeAllViews();

    }

    // asks to empty the recycle bin, or tells that it is already empty
    private void emptyRecycleBin()
    {
        // File.listFiles returns null when the path is not a readable directory, and that case is
        // treated the same as an empty bin.
        File[] files = SystemHelper.getRecyceBin().listFiles();
        if (files != null && files.length > 0)
        {
            EmptyRecycleBinDialog emptyRecycleBinDialog = new EmptyRecycleBinDialog(context, desktopView);
            emptyRecycleBinDialog.showDialog();
        } else
        {

            Toast.makeText(context, R.string.recycle_bin_already_empty, Toast.LENGTH_SHORT).show();
        }
    }

    private void open()
    {
        // Wraps the desktop item in a TileItem, with a transparent drawable and the item's
        // package, so MainActivity's normal tile-click path opens it.
        TileItem tile = new TileItem(viewItem.label, false, R.drawable.transparent, viewItem.pkg, false);
        ((MainActivity) context).onItemClickListener(tile, "");
    }

    private void properties()
    {
        // Labels are compared with localized strings, so any label other than This PC or the
        // recycle bin opens no dialog.
        if (viewItem.label.equals(context.getString(R.string.this_pc)))
        {
            SystemDetailsDialog systemDetailsDialog = new SystemDetailsDialog(context);
            systemDetailsDialog.showDialog();
        } else if (viewItem.label.equals(context.getString(R.string.recycle_bin)))
        {
            RecycleBinPropertiesDialog recycleBinPropertiesDialog = new RecycleBinPropertiesDialog(context);
            recycleBinPropertiesDialog.showDialog();
        }
    }

    private void remove()
    {
        ((MainActivity) context).removeSysIconShortcut(viewItem.label);
        // The label was passed to removeSysIconShortcut above before being cleared here; clearing
        // it first would pass an empty string. The slot then becomes an "AppEmpty" placeholder.
        viewItem.type = "AppEmpty";
        viewItem.label = "";
        // Some items have no icon, hence the null check; the reference is cleared after recycle()
        // so nothing uses the released icon again.
        if (viewItem.icon != null)
        {
            viewItem.icon.recycle();
            viewItem.icon = null;
        }
    }


    public void createMenu(DesktopItem viewItem)
    {

        this.viewItem = viewItem;

        titleTv.setText(R.string.systemMenu);
        // Must equal the length of both arrays below, since the loop indexes them with it.
        int length = 0;
        ArrayList<ContextMenuItem> menuList = new ArrayList<>();
        int[] backgrounds;
        String[] labels;

        // Example: for the recycle bin, length is 4, so tags 0 to 3 map to open, remove, empty and
        // properties.
        if (viewItem.label.equals(context.getString(R.string.recycle_bin)))
        {
            backgrounds = new int[]{
                    R.drawable.folder_icon,
                    R.drawable.remove,
                    R.drawable.recycle_bin,
                    R.drawable.properties
            };


            labels = new String[]{
                    context.getString(R.string.open),
                    context.getString(R.string.remove),
                    context.getString(R.string.empty_recycle_bin),
                    context.getString(R.string.properties)
            };

            length = 4;
        }
        else if (viewItem.label.equals(context.getString(R.string.this_pc)))
        {
            backgrounds = new int[]{
                    R.drawable.folder_icon,
                    R.drawable.remove,
                    R.drawable.properties
            };


            labels = new String[]{
                    context.getString(R.string.open),
                    context.getString(R.string.remove),
                    context.getString(R.string.properties)
            };

            length = 3;
        }
        else
        {
            backgrounds = new int[]{
                    R.drawable.folder_icon,
                    R.drawable.remove,
            };

            labels = new String[]{
                    context.getString(R.string.open),
                    context.getString(R.string.remove),
            };

            length = 2;
        }


        for (int i = 0; i < length; i++)
        {
            ContextMenuItem item = new ContextMenuItem();
            item.label = labels[i];
            item.icon = backgrounds[i];
            menuList.add(item);
        }

        // Appends rows without clearing the container, so this relies on hideMenu having emptied
        // it since the last build.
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

            // Only the final row's divider is hidden, whichever of the three menu sizes was built.
            if (i == menuList.size() - 1)
            {
                View divider = itemContainer.findViewById(R.id.item_divider);
                divider.setVisibility(View.INVISIBLE);
            }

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
        viewContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view)
    {

        // An info-button click (tag -1) matches no case and falls straight through to hideMenu.
        if ((Integer)view.getTag() != -1)
        {
            switch (((Integer) view.getTag()))
            {
                case 0:
                    open();
                    break;
                case 1:
                    remove();
                    break;
                case 2:
                    // Index 2 depends on the menu that was built: for the recycle bin it is Empty
                    // recycle bin, and for This PC it is Properties, since that menu has only
                    // three rows.
                    if (viewItem.label.equals(context.getString(R.string.recycle_bin)))
                    {
                        emptyRecycleBin();
                    }
                    else if (viewItem.label.equals(context.getString(R.string.this_pc)))
                    {
                        properties();
                    }

                    break;
                // Only the four-row recycle bin menu has a row with tag 3.
                case 3:
                    properties();
                    break;
            }
        }

        // Unlike the desktop and widget menus, hiding here does not call desktopView.hideMenu().
        hideMenu();
    }

    public void showMenu(int x, int y)
    {
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
    }
}
