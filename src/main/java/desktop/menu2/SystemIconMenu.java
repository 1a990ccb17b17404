/*
 * Shows a panel inflated from the system icon selection layout, which the user can drag by its
 * title bar and close with a button. The class is the title bar's own touch listener: onTouch
 * moves the bar and then redraws the root. The close button sends codes 0 and 0 to the listener
 * from setOnViewClickListener, which must be set before the button is tapped. showMenu makes the
 * panel visible at the given position.
 */
package desktop.menu2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mplanet.computer.launcher.ten.R;

import desktop.dao.DesktopItem;
import desktop.listeners.OnViewClickListener;

import java.util.ArrayList;

public class SystemIconMenu implements View.OnTouchListener{

    private View viewContainer;
    private int _xDelta;
    private int _yDelta;
    ViewGroup _root;

    TextView _view;
    int itemIndex;

    // drags the title bar by adjusting its margins
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // On press, this stores the offset between the raw screen touch point and the
                // current margins. The cast needs the title bar to sit in a LinearLayout. Example:
                // a left margin of 40 and a touch at X 100 give _xDelta 60.
                LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) v.getLayoutParams();
                _xDelta = X - lParams.leftMargin;
                _yDelta = Y - lParams.topMargin;
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move applies that offset again, so the bar keeps the same grip point under
                // the finger. Continuing the example, a touch at X 150 sets leftMargin to 90.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
                layoutParams.leftMargin = X - _xDelta;
                layoutParams.topMargin = Y - _yDelta;
                layoutParams.rightMargin = -250;
                layoutParams.bottomMargin = -250;
                v.setLayoutParams(layoutParams);
                break;
        }
        _root.invalidate();
        // Returning true consumes every event, including ACTION_DOWN, and that is what lets the
        // bar go on receiving the later move events.
        return true;
    }

    Context context;
    ArrayList<DesktopItem>  viewItem;
    private OnViewClickListener mOnViewClickListener;
    ImageView closeBtn;

    public SystemIconMenu(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        viewContainer = inflater.inflate(R.layout.system_icon_select, null, false);
        // An empty listener still makes the container clickable, so taps on its blank areas stop
        // here instead of reaching views beneath it.
        viewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        _root = (ViewGroup) viewContainer;
        closeBtn =viewContainer.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnViewClickListener.onItemClick(0, 0);
            }
        });

        viewContainer.findViewById(R.id.titleBar).setOnTouchListener(this);
    }

    public View getMenu(){
        return  viewContainer;
    }

    public void setOnViewClickListener(OnViewClickListener mOnViewClickListener){
        this.mOnViewClickListener = mOnViewClickListener;
    }

    public void showMenu(int x, int y){
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
    }
}
