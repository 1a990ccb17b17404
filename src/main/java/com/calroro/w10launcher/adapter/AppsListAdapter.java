/*
 * Renders the launcher's app list, where each position holds either a letter header or an app
 * entry. Header rows ask the hosting MainActivity to load the start-menu letter grid. App rows
 * load their icons through a Picasso instance whose AppIconHandler is built over this same item
 * list, so icon URIs resolve against the items shown. Every listener casts the context to
 * MainActivity, so the adapter must be created by that activity.
 */
package com.calroro.w10launcher.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.w10launcher.activity.MainActivity;
import com.calroro.w10launcher.iconloader.AppIconHandler;
import com.calroro.w10launcher.list.ListItem;
import com.calroro.w10launcher.model.AppListItem;
import com.calroro.w10launcher.model.LetterSection;
import com.calroro.w10launcher.model.TileItem;
import com.mplanet.computer.launcher.ten.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AppsListAdapter extends ArrayAdapter<ListItem> {
    private Activity context;
    private ArrayList<ListItem> items;
    private LayoutInflater vi;
    private Picasso.Builder builder;
    private Picasso mPicasso;
    public AppsListAdapter(Activity context, final ArrayList<ListItem> items) {
        super(context, 0, items);
        this.items = items;
        this.context = context;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // On a new instance the field is always null here, so each adapter gets its own builder
        // and Picasso instance.
        if (builder == null) {
            builder = new Picasso.Builder(context);
        }
        builder.addRequestHandler(new AppIconHandler(context, items));
        mPicasso = builder.build();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // An out-of-range position or a null item falls through and returns convertView unchanged,
        // which may be null.
        if (position < items.size()) {
            ListItem itemObj = items.get(position);
            if (itemObj != null) {
                if (itemObj.isSection()) {
                    LetterSection si = (LetterSection) itemObj;
                    // A fresh view is inflated on every call and convertView is ignored, so a
                    // recycled app row can never carry stale bindings into a header row.
                    view = vi.inflate(R.layout.apps_list_header, null);
                    // Headers clear long-click handling, so long-pressing a letter does nothing.
                    view.setOnLongClickListener(null);
                    view.setLongClickable(false);
                    TextView sectionView = (TextView) view.findViewById(R.id.list_item_section_text);
                    // Concatenating with an empty string turns the letter value into text before
                    // it is passed to setText.
                    sectionView.setText(si.getAlphabet() + "");

                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ((MainActivity) context).loadStartMenuGridView();
                        }
                    });
                } else {
                    final AppListItem apItem = (AppListItem) itemObj;
                    view = vi.inflate(R.layout.apps_list_item_entry, null);
                    TextView labelView = (TextView) view.findViewById(R.id.tv_app_name);
                    ImageView iconView = (ImageView) view.findViewById(R.id.iv_icon);
                    ImageView iv_hidden_icon = (ImageView) view.findViewById(R.id.iv_hidden_icon);
                    // The extra marker icon is shown only for apps flagged hidden. For other apps
                    // it uses GONE, so it takes no space.
                    iv_hidden_icon.setVisibility(apItem.isHidden ? View.VISIBLE : View.GONE);

                    labelView.setText(apItem.label);
                    // The icon key joins label and package with no separator. For example, "Mail"
                    // with "com.example.mail" becomes "Mailcom.example.mail".
                    Uri uri = AppIconHandler.getUri(apItem.label+apItem.pkg);
                    mPicasso.load(uri).into(iconView);

                    // The tap runs in a fixed order: it may record a recent app, then passes the
                    // position to the activity's list handler. It then increments the activity's
                    // count and stores it under "adCount" through the activity's editor.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

                            // The preference defaults to true, so recent-app tracking stays on
                            // until it is explicitly turned off.
                            if (sp.getBoolean("isRecentAppsEnabled", true)) {
                                ((MainActivity) context).addRecentApp(new TileItem(apItem.label, true, apItem.pkg, apItem.info.name, apItem.isHidden));
                            }

                            ((MainActivity) context).listClickListener(position);

                            ((MainActivity) context).count++;
                            ((MainActivity) context).editor.putInt("adCount", ((MainActivity) context).count);
                            ((MainActivity) context).editor.apply();
                        }
                    });

                    // The popup receives the tapped view, the app item and its list position.
                    view.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            ((MainActivity) context).listLongClickShowPopup(v, apItem, position);
                            // The long click is consumed, so releasing it does not also start the app.
                            return true;
                        }
                    });

                }
            }
        }
        return view;
    }
}
