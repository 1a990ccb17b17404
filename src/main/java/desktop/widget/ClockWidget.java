/*
 * Inflates the clock widget layout and exposes it through getViewContainer; it holds no other
 * state and registers with nothing.
 */
package desktop.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mplanet.computer.launcher.ten.R;

public class ClockWidget{
    private View viewContainer;
    public ClockWidget(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        viewContainer = inflater.inflate(R.layout.clock_widget, null, false);
    }

    public View getViewContainer() {
        return viewContainer;
    }

}
