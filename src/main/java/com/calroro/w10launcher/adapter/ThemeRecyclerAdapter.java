/*
 * Shows AppEntry items in a RecyclerView whose image source and row layout depend on whichScreen.
 * Screen 20 loads each entry's image URL directly, except that position 0 gets a fixed default
 * icon. Screens 24 and 25 splice the entry's image name into a URL template, and 26 uses the image
 * as given; any other value loads no image. Tapping entry 0 on screen 20 resets the theme
 * preferences and closes the activity. Other taps launch the entry's package, or offer to install
 * it.
 */
package com.calroro.w10launcher.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.w10launcher.dialog.InstallAppDialog;
import com.calroro.w10launcher.model.AppEntry;
import com.mplanet.computer.launcher.ten.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ThemeRecyclerAdapter extends RecyclerView.Adapter<ThemeRecyclerAdapter.ThemeViewHolder> {

    private Activity context;
    private int whichScreen;
    private ArrayList<AppEntry> appThems;

    public ThemeRecyclerAdapter(Activity context, ArrayList<AppEntry> thems, int whichScreen) {
        this.context = context;
        this.appThems = thems;
        this.whichScreen = whichScreen;
    }

    @Override
    public int getItemCount() {
        return appThems.size();
    }

    @Override
    public void onBindViewHolder(final ThemeViewHolder holder, final int position) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = sp.edit();

        if (whichScreen == 20) {

            // Row 0 on screen 20 is the default-theme entry, so its own image field is ignored.
            if (position == 0) {
                Picasso.with(context).load("http://launcher-assets.example/api/AppThemes/images_2/default_icon.png").placeholder(R.drawable.place_holder).into(holder.image);
            } else {
                Picasso.with(context).load(appThems.get(position).image).placeholder(R.drawable.place_holder).into(holder.image);
            }

        } else if (whichScreen == 24) {
            String imageUrl = "http://launcher-assets.example/api/AppSuiteApps/images/append_image_name_here.png";

            // The token in the template is replaced with the entry's image name. For example,
            // image "clock" yields ".../images/clock.png".
            Picasso.with(context).load(imageUrl.replace("append_image_name_here", appThems.get(position).image)).into(holder.image);
        } else if (whichScreen == 25) {
            String imageUrl = "http://launcher-assets.example/api/AppIcons/images/append_image_name_here.png";

            Picasso.with(context).load(imageUrl.replace("append_image_name_here", appThems.get(position).image)).into(holder.image);
        }
        else if (whichScreen == 26) {
            Picasso.with(context).load(appThems.get(position).image).into(holder.image);
        }

        holder.name.setText(appThems.get(position).name);

        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The reset runs only while the flag is still false. If the default theme was
                // already applied, tapping entry 0 falls through to the launch path below.
                if (whichScreen == 20 && position == 0 && !sp.getBoolean("isApplyDefaultTheme", false)) {
                    editor.putBoolean("isApplyDefaultTheme", true);
                    // Putting a null String removes the key from SharedPreferences, so the taskbar
                    // and start-menu values go back to whatever defaults their readers use.
                    // color_pos is set to -1 instead.
                    editor.putString("taskbar_color", null);
                    editor.putString("startmenu_color", null);
                    editor.putInt("color_pos", -1);
                    editor.putString("taskbar_height", null);
                    editor.apply();

                    Toast.makeText(context, "Default theme applied", Toast.LENGTH_LONG).show();
                    // The result is set before finish so the calling activity receives RESULT_OK.
                    context.setResult(Activity.RESULT_OK);
                    context.finish();
                    return;
                }

                try {
                    if (appThems.get(position).pkg != null) {
                        // If the package has no launch intent, the lookup yields null and copying
                        // it throws. The catch below then offers installation.
                        context.startActivity(new Intent(context.getPackageManager().getLaunchIntentForPackage(appThems.get(position).pkg)));
                    }
                } catch (Exception e) {
                    new InstallAppDialog(context, appThems.get(position).pkg, R.drawable.transparent, "", false).showDialog();
                }
                // Any tap that does not reset the theme clears the flag, which lets the default
                // theme be applied again later. This includes entries with a null package.
                editor.putBoolean("isApplyDefaultTheme", false);
                editor.apply();
            }
        });
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout_id = R.layout.recycler_view_list_items;
        // Screen 20 uses the theme row layout, and every other screen uses the lock-screen row
        // layout.
        if (whichScreen != 20) {
            layout_id = R.layout.recycler_view_lock_screen_list_items;
        }
        View view = context.getLayoutInflater().inflate(layout_id, parent, false);
        return new ThemeViewHolder(view);
    }

    class ThemeViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private RelativeLayout rl_main;
        private TextView name;

        ThemeViewHolder(View view) {
            super(view);
            rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);

            name = (TextView) view.findViewById(R.id.launcher_name);
            image = (ImageView) view.findViewById(R.id.launcher_icon);
        }
    }

}
