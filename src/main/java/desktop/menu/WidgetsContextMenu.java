/*
 * Builds the widget menu with two rows, System and Launcher, and places it at the given
 * coordinates. A row click switches on its index tag. Index 0 asks MainActivity to pick a system
 * widget, but only while fewer than six widget ids are stored, and index 1 opens a WidgetsDialog.
 * The info button, tagged -1, shows a toast. Every click ends in hideMenu, which empties the rows
 * and also hides the DesktopView's menu, while hideWidgetMenu only empties and hides this view.
 */
package desktop.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.w10launcher.activity.MainActivity;
import com.calroro.w10launcher.dialog.WidgetsDialog;
import com.mplanet.computer.launcher.ten.R;

import desktop.CustomViews.DesktopView;
import desktop.model.ContextMenuItem;

import java.util.ArrayList;

public class WidgetsContextMenu implements View.OnClickListener
{
    /**
     * Editor for the app's default SharedPreferences, opened once in the constructor and exposed
     * as a public field.
     */
    public android.content.SharedPreferences.Editor editor;
    private Context context;
    private DesktopView desktopView;
    private View viewContainer;
    private LinearLayout menu;
    private TextView titleTv;
    private boolean isWidgetsMenuShowing = false;

    public WidgetsContextMenu(Context context, DesktopView desktopView)
    {
        this.context = context;
        this.desktopView = desktopView;

        LayoutInflater inflater = LayoutInflater.from(context);
        viewContainer = inflater.inflate(R.layout.contex_menu, null, false);

        // Keeps the ll_main part's space but does not draw it.
        viewContainer.findViewById(R.id.ll_main).setVisibility(View.INVISIBLE);

        menu = (LinearLayout) viewContainer.findViewById(R.id.menu_container);

        ImageView infoBtn = (ImageView) viewContainer.findViewById(R.id.item_info);
        titleTv = (TextView) viewContainer.findViewById(R.id.item_lable);

        infoBtn.setOnClickListener(this);
        // The -1 tag sends info-button clicks to startInfoActivity instead of to a widget action.
        infoBtn.setTag(-1);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();

        menu.removeAllViews();
    }

    private void launcherWidgets()
    {
        WidgetsDialog widgetsDialog = new WidgetsDialog(context);
        widgetsDialog.showDialog();
    }

    private void systemWidgets()
    {
        // The stored widget ids are counted: with 5 stored, a new widget can be picked; with 6 or
        // more, only the limit toast is shown.
        if (((MainActivity) context).widgetIdsDAO.getAll().size() < 6)
        {
            // Any exception thrown while starting the widget picker is caught and shown as a
            // toast, and the menu still closes afterwards.
            try
            {
                ((MainActivity) context).selectWidget();
            } catch (Exception e)
            {
                Toast.makeText(context, "Something went wrong !", Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            Toast.makeText(context, "Widget limit is 6", Toast.LENGTH_LONG).show();
        }
    }

    public void createMenu()
    {
        titleTv.setText(R.string.desktopMenu);

        ArrayList<ContextMenuItem> menuList = new ArrayList<>();

        // Both rows use the same icon; only their labels tell them apart.
        int[] backgrounds = new int[]{
                R.drawable.widget_icon, R.drawable.widget_icon,
        };

        for (int i = 0; i < 2; i++)
        {
            ContextMenuItem item = new ContextMenuItem();
            if (i == 0)
            {
                item.label = context.getString(R.string.system);
                item.icon = backgrounds[i];
            }
            else if (i == 1)
            {
                item.label = context.getString(R.string.launcher);
                item.icon = backgrounds[i];
            }
            menuList.add(item);
        }
        // Like the other menus, rows are appended without clearing first, but every row here keeps
        // its divider.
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
            // Tag 0 is the System row and tag 1 is the Launcher row, matching the cases in
            // onClick.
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
        // Also closes the DesktopView's menu, which hideWidgetMenu leaves alone.
        desktopView.hideMenu();

        viewContainer.setVisibility(View.GONE);
        isWidgetsMenuShowing = false;
    }

    public void hideWidgetMenu()
    {

        menu.removeAllViews();
        viewContainer.setVisibility(View.GONE);
        isWidgetsMenuShowing = false;
    }

    public boolean isWidgetsMenuShowing()
    {
        return isWidgetsMenuShowing;
    }

    @Override
    public void onClick(View view)
    {
        if ((Integer) view.getTag() != -1)
        {
            switch (((Integer) view.getTag()))
            {
                case 0:
                    systemWidgets();
                    break;
                case 1:
                    launcherWidgets();
                    break;
            }
        } else
        {
            startInfoActivity();
        }
        // Runs for every click, info button included, so the rows must be built again before the
        // next showing.
        hideMenu();
    }

    public void showMenu(int x, int y)
    {
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
        // The only place the flag becomes true; both hide methods reset it.
        isWidgetsMenuShowing = true;
    }

    public void startInfoActivity()
    {
        Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();
    }

}
