/*
 * Inflates a RAM panel that shows used and total memory in gigabytes. It registers itself on
 * MainActivity, so the context must be that activity, and fills in the figures at once; memoryInfo
 * can be called again to refresh them.
 */
package desktop.widget;

import android.app.ActivityManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calroro.w10launcher.activity.MainActivity;
import com.mplanet.computer.launcher.ten.R;

import desktop.CustomViews.DesktopView;
import desktop.dao.DesktopItem;

import java.text.NumberFormat;

public class RamWidget{

    private View viewContainer;
    private final DesktopView desktopView;
    private TextView tv_usedRam, tv_totalRam;
    private DesktopItem viewItem;
    public RamWidget(Context context, DesktopItem viewItem,DesktopView desktopView){
        this.desktopView = desktopView;
        this.viewItem = viewItem;
        LayoutInflater inflater = LayoutInflater.from(context);
        viewContainer = inflater.inflate(R.layout.ram_widget, null, false);
        tv_usedRam = (TextView) viewContainer.findViewById(R.id.tv_usedRam);
        tv_totalRam =(TextView) viewContainer.findViewById(R.id.tv_totalRam);
        MainActivity mainActivity = (MainActivity) context;
        mainActivity.ramWidget = this;
        memoryInfo(context);
    }

    public View getViewContainer() {
        return viewContainer;
    }

    public void memoryInfo(Context mContext) {
        // Numbers always show exactly two decimals, in the number style of the default locale.
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // If the activity service is unavailable, the texts keep whatever the layout set. Used
        // memory is totalMem minus availMem, and both values are divided by 1024 cubed. Example:
        // 4294967296 bytes total with 1073741824 available shows 3.00 used and 4.00 total.
        if(activityManager != null) {
            activityManager.getMemoryInfo(mi);
            tv_usedRam.setText(format.format((mi.totalMem - mi.availMem) / (1024.0f * 1024 * 1024)));
            tv_totalRam.setText(format.format(mi.totalMem / (1024.0f * 1024 * 1024)));
        }
    }
}
