/*
 * Inflates a battery panel that shows the charge percentage, an icon and a charging state text.
 * The constructor registers the widget on MainActivity, so the context must be that activity. It
 * also applies any battery intent the activity already holds, and batteryInfo can be called again
 * with newer intents.
 */
package desktop.widget;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.w10launcher.activity.MainActivity;
import com.calroro.w10launcher.util.SystemHelper;
import com.mplanet.computer.launcher.ten.R;

public class BatteryWidget{
    private TextView tv_battery,tv_battery_info;
    private ImageView iv_battery;
    private View viewContainer;
    public BatteryWidget(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        viewContainer = inflater.inflate(R.layout.battery_widget, null, false);
        iv_battery=(ImageView)viewContainer.findViewById(R.id.iv_battery);
        tv_battery=(TextView)viewContainer.findViewById(R.id.tv_battery);
        tv_battery_info=(TextView)viewContainer.findViewById(R.id.tv_battery_info);
        MainActivity mainActivity = (MainActivity) context;
        mainActivity.batteryWidget = this;
        if(mainActivity.batteryIntent != null){
            batteryInfo(mainActivity.batteryIntent);
        }
    }

    public void batteryInfo(Intent intent) {
        // Missing extras default to 0, which gives a level of 0% and a status that counts as not
        // charging. Both charging and full count as charging, so a full battery at 100 shows the
        // charging icon with Battery Full, while at 85 it shows Charging.
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status ==  BatteryManager.BATTERY_STATUS_FULL;
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        tv_battery.setText(level +"%");
        if(isCharging) {
            iv_battery.setImageResource(R.drawable.charging);
            if(level < 100){
                tv_battery_info.setText("Charging");
            } else {
                tv_battery_info.setText("Battery Full");
            }
        } else {
            // When the battery is not charging, SystemHelper.levels picks the icon from the same
            // intent.
            SystemHelper.levels(intent, iv_battery);
            tv_battery_info.setText("Discharging");
        }
    }

    public View getViewContainer() {
        return viewContainer;
    }

}
