/*
 * Inflates a storage panel and registers it on MainActivity, so the context must be that activity.
 * It fills in free and total internal storage at once, and updateStorageWidget can be called later
 * to refresh both.
 */
package desktop.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calroro.w10launcher.activity.MainActivity;
import com.calroro.w10launcher.util.SystemHelper;
import com.mplanet.computer.launcher.ten.R;

public class StorageWidget{
    private View viewContainer;
    public StorageWidget(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        viewContainer = inflater.inflate(R.layout.storage_widget, null, false);
        MainActivity mainActivity = (MainActivity) context;
        mainActivity.storageWidget = this;
        updateStorageWidget();
    }

    public View getViewContainer() {
        return viewContainer;
    }

    /**
     * Both text views are looked up again on every refresh, and each gets a GB suffix after the
     * result of SystemHelper.formatSize.
     */
    public void updateStorageWidget() {
        ((TextView)viewContainer.findViewById(R.id.tv_free_space)).setText(
                SystemHelper.formatSize(SystemHelper.getFreeInternalMemorySize()) + " GB");
        ((TextView)viewContainer.findViewById(R.id.tv_total_space)).setText(
                SystemHelper.formatSize(SystemHelper.getTotalInternalMemorySize()) + " GB");
    }

}
