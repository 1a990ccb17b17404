/*
 * Shows a grid of letter cells, one per AlphabetIndex. Tapping a cell hides the grid in
 * MainActivity, then scrolls the app list to the position stored in that index. The activity
 * passed in must be a MainActivity, because the click handler casts it.
 */
package com.calroro.w10launcher.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calroro.w10launcher.activity.MainActivity;
import com.calroro.w10launcher.model.AlphabetIndex;
import com.mplanet.computer.launcher.ten.R;

import java.util.ArrayList;

public class StartMenuGridAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<AlphabetIndex> alphabets;
    /**
     * Each adapter keeps its own activity's inflater.
     */
    private LayoutInflater inflater = null;

    public StartMenuGridAdapter(Activity c, ArrayList<AlphabetIndex> arrayList) {

        mContext = c;
        alphabets = arrayList;

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return alphabets.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the position itself, not the AlphabetIndex.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class StartMenuViewHolder {
        TextView tv;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is created on every call and never stored on the view, so findViewById runs
        // on each bind.
        StartMenuViewHolder holder = new StartMenuViewHolder();
        if (convertView == null) {// create new view from start_menu_grid_items layout
            convertView = inflater.inflate(R.layout.start_menu_grid_items, parent, false);
        }
        holder.tv = (TextView) convertView.findViewById(R.id.textView1);

        holder.tv.setText(alphabets.get(position).getAlphabet());

        // The listener is replaced on every bind, so a recycled cell always scrolls to its current
        // position's entry. The grid is hidden before the scroll.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) mContext).showHideStartMenuGrid(false);
                ((MainActivity) mContext).scrollListView(alphabets.get(position).getPosition());
            }
        });

        return convertView;
    }
}
