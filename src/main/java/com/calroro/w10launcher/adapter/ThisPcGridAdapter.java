/*
 * Fills the file explorer's "This PC" grid with TileItem tiles, each showing a name and an image
 * resource. Tapping one of four known folder tiles swaps the tile layout for the list layout and
 * has the fragment list that folder. It then sets the title-bar icon, title and path text. The
 * adapter holds the layouts and title-bar views passed in and drives them directly. Dispatch is by
 * tile name, and any other name does nothing on tap.
 */
package com.calroro.w10launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.w10launcher.activity.FileExplorerFragment;
import com.calroro.w10launcher.model.TileItem;
import com.calroro.w10launcher.util.SystemHelper;
import com.mplanet.computer.launcher.ten.R;

import java.util.ArrayList;

public class ThisPcGridAdapter extends BaseAdapter {

    private FileExplorerFragment context;
    private ArrayList<TileItem> attributes;
    /**
     * The inflater is static, so all instances share it and each new constructor overwrites it.
     */
    private static LayoutInflater inflater = null;
    private LinearLayout ListViewlayout, thisPcLayout;
    private ImageView TitleBarImage;
    private TextView folderpath, TitleBarName;

    public ThisPcGridAdapter(FileExplorerFragment context,
                             ArrayList<TileItem> arrayList,
                             LinearLayout list_view_layout, LinearLayout this_pc_layout, ImageView titleBarImage, TextView tvfolderpath, TextView tvsystemName) {

        this.context = context;


        attributes = arrayList;
        ListViewlayout = list_view_layout;
        thisPcLayout = this_pc_layout;
        TitleBarImage = titleBarImage;
        folderpath = tvfolderpath;
        TitleBarName = tvsystemName;

        // The inflater comes from the fragment's mcontext field, so that field must already be set
        // when the adapter is built.
        inflater = (LayoutInflater) this.context.mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return attributes.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the position itself rather than the TileItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ThisPcViewHolder {
        TextView tv;
        ImageView img;

    }

    @SuppressWarnings("null")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // The holder is rebuilt on each call and never cached on the view, so both lookups repeat
        // every bind.
        ThisPcViewHolder holder = new ThisPcViewHolder();
        if (convertView == null) {// create new view from this_pc_grid_items layout
            rowView = inflater.inflate(R.layout.this_pc_grid_items, parent, false);
        }
        holder.tv = (TextView) rowView.findViewById(R.id.textView1);
        holder.img = (ImageView) rowView.findViewById(R.id.imageView1);

        holder.tv.setText(attributes.get(position).name);
        // imageid is used as a drawable resource id.
        holder.img.setImageResource(attributes.get(position).imageid);
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String itemname = attributes.get(position).name;
                // A string switch needs a non-null name, and matching is exact and case-sensitive.
                switch (itemname) {
                    case "Downloads":
                        // Each case hides the tile grid before showing the list layout, so only
                        // one is visible at a time.
                        thisPcLayout.setVisibility(View.GONE);
                        ListViewlayout.setVisibility(View.VISIBLE);

                        // The folder is listed before the title bar is updated.
                        context.listContents(SystemHelper.getDownloadsFolder());
                        TitleBarImage.setImageDrawable(context.getResources().getDrawable(R.drawable.empty_file_folder));
                        TitleBarName.setText("Downloads");
                        // Appending an empty string turns the folder value into text for the path
                        // label.
                        folderpath.setText(SystemHelper.getDownloadsFolder() + "");
                        break;
                    case "Documents":
                        thisPcLayout.setVisibility(View.GONE);
                        ListViewlayout.setVisibility(View.VISIBLE);

                        context.listContents(SystemHelper.getDocumentsFolder());
                        TitleBarImage.setImageDrawable(context.getResources().getDrawable(R.drawable.empty_file_folder));
                        TitleBarName.setText("Documents");
                        folderpath.setText(SystemHelper.getDocumentsFolder() + "");
                        break;
                    case "Pictures":
                        thisPcLayout.setVisibility(View.GONE);
                        ListViewlayout.setVisibility(View.VISIBLE);

                        context.listContents(SystemHelper.getPicturesFolder());
                        TitleBarImage.setImageDrawable(context.getResources().getDrawable(R.drawable.empty_file_folder));
                        TitleBarName.setText("Pictures");
                        folderpath.setText(SystemHelper.getPicturesFolder() + "");
                        break;
                    // The "Videos" tile opens the DCIM folder, and its title reads "DCIM", not
                    // "Videos".
                    case "Videos":
                        thisPcLayout.setVisibility(View.GONE);
                        ListViewlayout.setVisibility(View.VISIBLE);

                        context.listContents(SystemHelper.getDcimFolder());
                        TitleBarImage.setImageDrawable(context.getResources().getDrawable(R.drawable.empty_file_folder));
                        TitleBarName.setText("DCIM");
                        folderpath.setText(SystemHelper.getDcimFolder() + "");
                        break;
                }

            }
        });

        return rowView;
    }
}
