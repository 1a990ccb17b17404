/*
 * Builds a floating folder panel: it inflates the folder layout and gives its FolderView the
 * owning DesktopView, that view's icon background and the scroll container, then shows the folder
 * label. Clicks on the cross button and on items inside the FolderView both go to the one listener
 * set through setOnViewClickListener, which must be set before the first click. showMenu places
 * the panel right away and fills the FolderView with the items a moment later.
 */
package desktop.menu2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mplanet.computer.launcher.ten.R;

import desktop.CustomViews.DesktopView;
import desktop.CustomViews.FolderView;
import desktop.CustomViews.LockableScrollView;
import desktop.dao.DesktopItem;
import desktop.listeners.OnViewClickListener;
import desktop.util.DesktopItemStore;

import java.util.ArrayList;

public class FolderMenu {
    private View viewContainer;
    private FolderView folderView;
    private Context context;
    private OnViewClickListener mOnViewClickListener;
    private ArrayList<DesktopItem> viewItem;

    public FolderMenu(final Context context, ArrayList<DesktopItem> viewItem,  String label, final DesktopView desktopView) {
        this.context = context;
        this.viewItem = viewItem;
        LayoutInflater inflater = LayoutInflater.from(context);
        viewContainer = inflater.inflate(R.layout.apps_folder, null, false);

        folderView = (FolderView) viewContainer.findViewById(R.id.folderView);
        folderView.enableShadow = true;
        folderView.desktopView = desktopView;
        folderView.setIconBg(desktopView.getIconBg());
        folderView.setFolderViewScroll((LockableScrollView) viewContainer.findViewById(R.id.folderViewScroll));
        // The close button sends request and result codes 0 and 0 to the same listener that
        // receives item clicks.
        viewContainer.findViewById(R.id.cross_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnViewClickListener.onItemClick(0, 0);
            }
        });

        ((TextView) viewContainer.findViewById(R.id.item_lable)).setText(label);
        // Relays item clicks. The field is read at click time, so a listener set after
        // construction still receives them.
        folderView.setOnViewClickListener(new OnViewClickListener() {
            @Override
            public void onItemClick(int requestCode, int resultCode) {
                mOnViewClickListener.onItemClick(requestCode, resultCode);
            }
        });
    }

    public View getMenu(){
        return  viewContainer;
    }

    public void setOnViewClickListener(OnViewClickListener mOnViewClickListener){
        this.mOnViewClickListener = mOnViewClickListener;
    }

    public void showMenu(int x, int y){
        // Items are filled in on the FolderView's queue 100 ms after the call, so the lines below
        // have already made the panel visible and placed it when they appear. The list that
        // setViews returns replaces viewItem. Both sizes pass through convertDpToPixel, so they
        // scale with screen density.
        folderView.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewItem = folderView.setViews(viewItem,DesktopItemStore.convertDpToPixel(context, 80f),DesktopItemStore.convertDpToPixel(context, 30f));
                folderView.invalidate();
            }
        }, 100);

        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
    }
}
