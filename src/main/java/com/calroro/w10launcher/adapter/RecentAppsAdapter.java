/*
 * Supplies a grid or list with one icon per ThemeResource, drawing each from that entry's resource
 * id inside the package that SystemHelper.getPkgName returns, through DesktopItemStore.
 */
package com.calroro.w10launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.w10launcher.model.ThemeResource;
import com.calroro.w10launcher.util.SystemHelper;
import com.mplanet.computer.launcher.ten.R;

import desktop.util.DesktopItemStore;

import java.util.ArrayList;

public class RecentAppsAdapter extends BaseAdapter {

    private Context mcontext;
    /**
     * Each entry's resId selects the drawable for its position.
     */
    private ArrayList<ThemeResource> resId;
    public RecentAppsAdapter(Context mcontext, ArrayList<ThemeResource> resId){
        this.mcontext = mcontext;
        this.resId = resId;
    }
    @Override
    public int getCount() {
        return resId.size();
    }

    @Override
    public Object getItem(int position) {
        return resId.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RecentAppsAdapter.ViewHolder holder;
        // Inflates and caches the child views only for a new row; a recycled view gets its holder
        // back from the tag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.recent_apps_grid_items, parent, false);
            holder = new RecentAppsAdapter.ViewHolder();
            holder.iv_icon = view.findViewById(R.id.iv_icon);
            holder.tv_name = view.findViewById(R.id.tv_name);

            view.setTag(holder);
        } else {
            holder = (RecentAppsAdapter.ViewHolder) view.getTag();
        }
        // The name label is hidden on every bind, so only the icon appears.
        holder.tv_name.setVisibility(View.GONE);
        // The drawable is fetched and turned into a bitmap again on each call, with nothing cached
        // between binds.
        holder.iv_icon.setImageBitmap(DesktopItemStore.drawableToBitmap(
                mcontext,DesktopItemStore.getBitmapFromPKG(mcontext, SystemHelper.getPkgName(mcontext),resId.get(position).resId)
                ,true));
        return view;
    }

    private static class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
    }
}
