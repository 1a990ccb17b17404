/*
 * Binds one titled section of a sectioned RecyclerView, where each row is a LiveTile drawn as a
 * calendar, weather, photo, app icon or remote ad tile according to its sectionName and name. The
 * adapter library calls getContentItemsTotal for the row count, creates holders from the two
 * layouts given to the superclass, then calls the bind methods for each visible header and row.
 * Every row shares one item layout, so each bind switches the image, weather and calendar views on
 * or off. Clicks and long presses are sent back to the hosting MainActivity.
 */
package com.calroro.w10launcher.adapter;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.calroro.w10launcher.activity.MainActivity;
import com.calroro.w10launcher.dialog.InstallAppDialog;
import com.calroro.w10launcher.model.LiveTile;
import com.calroro.w10launcher.model.WeatherInfo;
import com.calroro.w10launcher.util.CameraImagesHolder;
import com.calroro.w10launcher.util.SystemHelper;
import com.mplanet.computer.launcher.ten.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * A StatelessSection keeps no per-row state of its own; everything a row shows is read again from
 * list and the preferences on every bind.
 */
public class AppSection extends StatelessSection {

    /**
     * Clicks and long presses cast this to MainActivity, so building the section with any other
     * Activity fails with a ClassCastException on the first tap.
     */
    private Activity context;
    private String title;
    /**
     * The list is kept by reference and read on every call, so its size and entries must match
     * what the RecyclerView was last told about.
     */
    private ArrayList<LiveTile> list;
    /**
     * Read on each weather bind, so a change to the unit flag shows the next time the tile is
     * bound.
     */
    private SharedPreferences sharedPreferences;

    public AppSection(Activity context, String title, ArrayList<LiveTile> list) {
        // The item layout serves every tile kind, and the header layout supplies the tvTitle view
        // that onBindHeaderViewHolder fills.
        super(new SectionParameters.Builder(R.layout.sectioned_recyclerview_item)
                .headerResourceId(R.layout.sectioned_recyclerview_header)
                .build());

        this.context = context;
        this.title = title;
        this.list = list;
        // The application context keeps the preferences lookup tied to the app, not to this
        // Activity.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    @Override
    public int getContentItemsTotal() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        headerHolder.tvTitle.setText(title);
    }

    /**
     * Picks a drawing path from the row's sectionName and then its name, and attaches click
     * handlers that capture name, image, pkg and position as final values so the listeners use the
     * values from this bind.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final String name = list.get(position).name;
        final int image = list.get(position).image;
        final String pkg = list.get(position).pkg;
        // Life-at-a-glance rows can be calendar, weather, photos or plain app tiles; other section
        // names are handled in the outer else.
        if (list.get(position).sectionName.equals("lifeAtGlance")) {
            if (name.equals("calendar")) {
                // Holders are recycled across tile kinds, so every branch sets all three
                // visibilities; otherwise a reused holder could still show the calendar or weather
                // views from an earlier row.
                itemHolder.imgItem.setVisibility(View.GONE);
                itemHolder.rl_weather.setVisibility(View.GONE);
                itemHolder.ll_calendar.setVisibility(View.VISIBLE);
                // Uses the default locale and the current moment, so the tile shows the day of
                // month, for example "07", and the full weekday name in that locale.
                SimpleDateFormat sdfDate = new SimpleDateFormat("dd");
                Date now = new Date();
                String strDate = sdfDate.format(now);
                itemHolder.tv_date.setText(strDate);
                SimpleDateFormat sdfDay = new SimpleDateFormat("EEEE");
                String day = sdfDay.format(now);
                itemHolder.tv_day.setText(day);
            } else if (name.equals("weather")) {
                itemHolder.imgItem.setVisibility(View.GONE);
                itemHolder.rl_weather.setVisibility(View.VISIBLE);
                itemHolder.ll_calendar.setVisibility(View.GONE);
                // If no weather info comes back, the temperature, location, condition and icon
                // views keep whatever a previous bind put there.
                WeatherInfo weatherInfo = SystemHelper.RetriveWeatherInfo(context);
                if (weatherInfo != null) {
                    // With the flag missing the default false applies, so Celsius is shown until
                    // the preference is set to true.
                    if (!sharedPreferences.getBoolean("isFahrenheitUnit", false)) {
                        if (weatherInfo.getTemprature() != null) {
                            try {
                                float climate = Float.parseFloat(weatherInfo.getTemprature());
                                // Subtracts 273 and truncates: the string "300.6" gives 27.6, then
                                // 27, shown as "27°C".
                                climate = (int) (climate - 273);
                                itemHolder.tv_temp.setText(String.valueOf((int) climate) + "°C");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        if (weatherInfo.getTemprature() != null) {
                            try {
                                float climate = Float.parseFloat(weatherInfo.getTemprature());
                                // The same offset is scaled and rounded up: "300.6" gives 27.6 ×
                                // 1.8 + 32 = 81.68, ceiled to 82, shown as "82°F".
                                climate = (int) Math.ceil((climate - 273) * 1.8f + 32);
                                itemHolder.tv_temp.setText(String.valueOf((int) climate) + "°F");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    // Location and condition are set whenever weather info exists, even if the
                    // temperature could not be parsed.
                    itemHolder.tv_weather_loc.setText(weatherInfo.getLocation());
                    itemHolder.tv_weather_cond.setText(weatherInfo.getWeatherConditiongString());
                    String icon = weatherInfo.getWeatherIcon();
                    // icon code to tile style index
                    int iconIndex = -1;
                    // Any code not listed leaves iconIndex at -1, so neither the icon nor the
                    // background is changed for that bind.
                    switch (icon) {
                        case "01d":
                            iconIndex = 0;
                            break;
                        case "01n":
                            iconIndex = 14;
                            break;
                        case "02d":
                            iconIndex = 1;
                            break;
                        case "02n":
                            iconIndex = 15;
                            break;
                        case "03d":
                            iconIndex = 2;
                            break;
                        case "03n":
                            iconIndex = 3;
                            break;
                        case "04d":
                            iconIndex = 4;
                            break;
                        case "04n":
                            iconIndex = 5;
                            break;
                        case "09d":
                            iconIndex = 6;
                            break;
                        case "09n":
                            iconIndex = 7;
                            break;
                        case "10d":
                            iconIndex = 8;
                            break;
                        case "10n":
                            iconIndex = 16;
                            break;
                        case "11d":
                            iconIndex = 9;
                            break;
                        case "11n":
                            iconIndex = 10;
                            break;
                        case "13d":
                        case "13n":
                            iconIndex = 11;
                            break;
                        case "50d":
                        case "50n":
                            iconIndex = 12;
                            break;
                        default:
                            break;
                    }

                    if (iconIndex != -1) {
                        // Several indexes share drawables; for example, "03d" gives 2 and "03n"
                        // gives 3, and both draw the cloudy icon on the cloudy background.
                        switch (iconIndex) {
                            case 0:
                                itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_sunny);
                                itemHolder.rl_weather.setBackgroundResource(R.drawable.sunny);
                                break;
                            case 1:
                                itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_partly_cloudy);
                                itemHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                                break;
                            case 2:
                            case 3:
                                itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_cloudy);
                                itemHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                                break;
                            case 4:
                            case 5:
                                itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_smoky);
                                itemHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                                break;
                            case 6:
                            case 7:
                                itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_showers);
                                itemHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                                break;
                            case 8:
                                itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_scattered_thunderstorms);
                                itemHolder.rl_weather.setBackgroundResource(R.drawable.t_storm);
                                break;
                            case 9:
                            case 10:
                                itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_thunderstorms);
                                itemHolder.rl_weather.setBackgroundResource(R.drawable.t_storm);
                                break;
                            case 11:
                                itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_heavy_snow);
                                itemHolder.rl_weather.setBackgroundResource(R.drawable.snow);
                                break;
                            case 12:
                            case 13:
                                itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_windy);
                                // Both codes that map to 12 draw the windy icon; the background is
                                // cloudy only when the condition text is exactly "Smoke", and
                                // sunny otherwise.
                                if (!weatherInfo.getWeatherConditiongString().equals("Smoke"))
                                    itemHolder.rl_weather.setBackgroundResource(R.drawable.sunny);
                                else
                                    itemHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                                break;
                            case 14:
                                itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_partly_cloudy_night);
                                itemHolder.rl_weather.setBackgroundResource(R.drawable.night);
                                break;
                            case 15:
                                itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_mostly_cloudy_night);
                                itemHolder.rl_weather.setBackgroundResource(R.drawable.night);
                                break;
                            case 16:
                                itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_drizzle);
                                itemHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                        }
                    }
                }
            } else if (name.equals("photos")) {
                itemHolder.imgItem.setVisibility(View.VISIBLE);
                itemHolder.rl_weather.setVisibility(View.GONE);
                itemHolder.ll_calendar.setVisibility(View.GONE);

                // Only a photos tile with this package shows a random camera image; any other
                // package in a photos tile is drawn like an ordinary app icon.
                if (pkg.equals("com.google.android.apps.photos")) {
                    // The non-empty check keeps the bound given to nextInt positive, because
                    // nextInt(0) would throw.
                    if (CameraImagesHolder.getInstance().getCameraImagesList() != null && CameraImagesHolder.getInstance().getCameraImagesList().size() > 0) {
                        itemHolder.imgItem.setPadding(0, 0, 0, 0);
                        Random r = new Random();
                        // nextInt(size) returns 0 to size-1, so with 5 images any index from 0 to
                        // 4 may be chosen, and the picture can change each time the row is
                        // rebound.
                        int randomNumber = r.nextInt(CameraImagesHolder.getInstance().getCameraImagesList().size());
                        // Padding is cleared and CENTER_CROP is used so the photo fills the whole
                        // tile instead of sitting inset like an icon.
                        itemHolder.imgItem.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        Animation animation1 = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
                        itemHolder.imgItem.setAnimation(animation1);

                        // Glide loads the image asynchronously into the view after this method
                        // returns.
                        Glide.with(context)
                                .load(CameraImagesHolder.getInstance().getCameraImagesList().get(randomNumber))
                                .into(itemHolder.imgItem);
                    } else {
                        // With no camera images the tile falls back to the static resource, inset
                        // by 15 dp on each side, over the tile's own color.
                        itemHolder.imgItem.setPadding((int) SystemHelper.convertDpToPixel(15.0f, context),
                                (int) SystemHelper.convertDpToPixel(15.0f, context),
                                (int) SystemHelper.convertDpToPixel(15.0f, context),
                                (int) SystemHelper.convertDpToPixel(15.0f, context)
                        );

                        itemHolder.imgItem.setBackgroundColor(Color.parseColor(list.get(position).color));
                        itemHolder.imgItem.setImageResource(image);
                    }
                } else {
                    // An image of -1 marks a tile with no bundled drawable, so the icon is taken
                    // from the installed package instead.
                    if (image != -1)
                        itemHolder.imgItem.setImageResource(image);
                    else {
                        try {
                            // A non-empty infoName selects one activity's icon; if that activity
                            // cannot be found, or no infoName is set, the whole application's icon
                            // is used.
                            if (list.get(position).infoName != null && !list.get(position).infoName.isEmpty()) {
                                ActivityInfo info = SystemHelper.getActivityInfo(context, list.get(position).pkg, list.get(position).infoName);
                                if (info != null) {
                                    Drawable icon = info.loadIcon(context.getPackageManager());
                                    itemHolder.imgItem.setImageDrawable(SystemHelper.drawableToBitmap(context, icon, true));
                                } else {
                                    itemHolder.imgItem.setImageDrawable(SystemHelper.drawableToBitmap(context, context.getPackageManager().getApplicationIcon(list.get(position).pkg), true));
                                }

                            } else {
                                itemHolder.imgItem.setImageDrawable(SystemHelper.drawableToBitmap(context, context.getPackageManager().getApplicationIcon(list.get(position).pkg), true));
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            // getApplicationIcon throws this when the package is not installed;
                            // the failure is only logged, and the view keeps the drawable from its
                            // last bind.
                            e.printStackTrace();
                        }
                    }
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, so every tile reaching this line needs a valid color string.
                    itemHolder.imgItem.setBackgroundColor(Color.parseColor(list.get(position).color));
                }
            } else {
                itemHolder.imgItem.setVisibility(View.VISIBLE);
                itemHolder.rl_weather.setVisibility(View.GONE);
                itemHolder.ll_calendar.setVisibility(View.GONE);

                // Ordinary life-at-a-glance tiles get a 15 dp inset on every side, converted to
                // pixels for this device.
                itemHolder.imgItem.setPadding((int) SystemHelper.convertDpToPixel(15.0f, context),
                        (int) SystemHelper.convertDpToPixel(15.0f, context),
                        (int) SystemHelper.convertDpToPixel(15.0f, context),
                        (int) SystemHelper.convertDpToPixel(15.0f, context)
                );

                if (image != -1) {
                    itemHolder.imgItem.setImageResource(image);
                } else {
                    try {
                        if (list.get(position).infoName != null && !list.get(position).infoName.isEmpty()) {
                            ActivityInfo info = SystemHelper.getActivityInfo(context, list.get(position).pkg, list.get(position).infoName);
                            if (info != null) {
                                Drawable icon = info.loadIcon(context.getPackageManager());
                                itemHolder.imgItem.setImageDrawable(SystemHelper.drawableToBitmap(context, icon, true));
                            } else {
                                itemHolder.imgItem.setImageDrawable(SystemHelper.drawableToBitmap(context, context.getPackageManager().getApplicationIcon(list.get(position).pkg), true));
                            }
                        } else {
                            itemHolder.imgItem.setImageDrawable(SystemHelper.drawableToBitmap(context, context.getPackageManager().getApplicationIcon(list.get(position).pkg), true));
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                itemHolder.imgItem.setBackgroundColor(Color.parseColor(list.get(position).color));
            }

        } else {
            // Ad tiles build the image address by substituting imageUrl into the template; an
            // imageUrl of "abc" makes the path end in "/images/abc.png".
            if (list.get(position).sectionName.equals("Games_ads")) {
                itemHolder.imgItem.setPadding(0, 0, 0, 0);
                // Picasso shows the loading drawable until the remote image arrives and then
                // replaces it asynchronously.
                Picasso.with(context)
                        .load("http://launcher-assets.example/api/AppNewGames/images/append_image_name_here.png".replace("append_image_name_here", list.get(position).imageUrl))
                        .placeholder(R.drawable.loading)
                        .into(itemHolder.imgItem);
                // Transparent background so the remote artwork is not drawn over a tile color.
                itemHolder.imgItem.setBackgroundColor(Color.TRANSPARENT);
            } else if (list.get(position).sectionName.equals("Apps_ads")) {
                itemHolder.imgItem.setPadding(0, 0, 0, 0);
                Picasso.with(context)
                        .load("http://launcher-assets.example/api/AppNewApps/images/append_image_name_here.png".replace("append_image_name_here", list.get(position).imageUrl))
                        .placeholder(R.drawable.loading)
                        .into(itemHolder.imgItem);

                itemHolder.imgItem.setBackgroundColor(Color.TRANSPARENT);
            } else if (list.get(position).sectionName.equals(context.getString(R.string.apps)) || list.get(position).sectionName.equals(context.getString(R.string.play_and_explore))) {
                itemHolder.imgItem.setPadding((int) SystemHelper.convertDpToPixel(15.0f, context),
                        (int) SystemHelper.convertDpToPixel(15.0f, context),
                        (int) SystemHelper.convertDpToPixel(15.0f, context),
                        (int) SystemHelper.convertDpToPixel(15.0f, context)
                );
                try {
                    if (list.get(position).infoName != null && !list.get(position).infoName.isEmpty()) {
                        ActivityInfo info = SystemHelper.getActivityInfo(context, list.get(position).pkg, list.get(position).infoName);
                        if (info != null) {
                            Drawable icon = info.loadIcon(context.getPackageManager());
                            itemHolder.imgItem.setImageDrawable(SystemHelper.drawableToBitmap(context, icon, true));
                        } else {
                            itemHolder.imgItem.setImageDrawable(SystemHelper.drawableToBitmap(context, context.getPackageManager().getApplicationIcon(list.get(position).pkg), true));
                        }
                    } else {
                        itemHolder.imgItem.setImageDrawable(SystemHelper.drawableToBitmap(context, context.getPackageManager().getApplicationIcon(list.get(position).pkg), true));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                itemHolder.imgItem.setBackgroundColor(Color.parseColor(list.get(position).color));
            }
        }

        // Set on every bind, replacing the listener left by the previous row that used this
        // holder.
        itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calendar opens the system calendar view, a camera tile with a bundled image goes
                // to MainActivity as "camera", and weather goes to the location permission flow;
                // any other row, including a camera tile with image -1, goes to MainActivity with
                // its pkg, name and infoName.
                if (name.equals("calendar")) {
                    try {
                        Intent cal_intent = new Intent(Intent.ACTION_VIEW);
                        cal_intent.setData(Uri.parse("content://com.android.calendar/time"));
                        context.startActivity(cal_intent);
                    }
                    catch (Exception e) {
                        // Any failure while starting the calendar view, such as no app handling
                        // it, ends in this toast instead of a crash.
                        Toast.makeText(context,"Calendar app not found", Toast.LENGTH_LONG).show();
                    }
                } else if (name.equals("camera") && image != -1) {
                    ((MainActivity) context).lifeAtGlanceAppClickListener(
                            "camera",
                            "",
                            "",
                            image
                    );
                } else if (name.equals("weather")) {
                    // If asking for location permission throws, a web search for "weather" is
                    // tried instead.
                    try {
                        ((MainActivity) context).getLocationPermission();
                    } catch (Exception e) {
                        try {
                            Intent searchIntent = new Intent(Intent.ACTION_WEB_SEARCH);
                            searchIntent.putExtra(SearchManager.QUERY, "weather");
                            context.startActivity(searchIntent);
                        } catch (Exception exe) {
                            // This is the last fallback, reached only when the web search intent
                            // also fails to start.
                            new InstallAppDialog(context, "com.forcast.weatherapplication", R.drawable.transparent, "", true).showDialog();
                        }
                    }
                } else {
                    ((MainActivity) context).lifeAtGlanceAppClickListener(
                            list.get(position).pkg,
                            list.get(position).name,
                            list.get(position).infoName,
                            image
                    );
                }
            }
        });

        // Long press only shows a popup for life-at-a-glance rows past the first two and for the
        // Apps or Play-and-Explore sections.
        itemHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Positions 0 and 1 are skipped, so the first two life-at-a-glance tiles cannot be
                // replaced through the change-app popup.
                if (list.get(position).sectionName.equals("lifeAtGlance") && position != 0 && position != 1) {
                    ((MainActivity) context).changeAppPopup(view, name, pkg, list.get(position).infoName, false, image);
                    return true;

                } else if (list.get(position).sectionName.equals(context.getString(R.string.apps)) || list.get(position).sectionName.equals(context.getString(R.string.play_and_explore))) {
                    ((MainActivity) context).appsAndPlaySectionPopup(view, list.get(position), position, list.get(position).sectionName.equals(context.getString(R.string.apps)) ? context.getString(R.string.apps) : context.getString(R.string.play_and_explore));
                    return true;
                }
                // A long press that shows no popup is left unconsumed, so other handlers can still
                // act on it.
                return false;
            }
        });
    }

    /**
     * One holder type serves every tile kind, so it looks up the image, calendar and weather views
     * together even though a given row shows only some of them.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final ImageView imgItem;
        private final TextView tv_day;
        private final TextView tv_date;
        private final LinearLayout ll_calendar;
        private final RelativeLayout rl_weather;
        TextView tv_weather_cond;
        ImageView iv_weather_cond;
        TextView tv_temp;
        TextView tv_weather_loc;


        ItemViewHolder(View view) {
            super(view);

            rootView = view;
            // Lookups happen once per created view, so rebinding a recycled holder does no further
            // view searches.
            imgItem = (ImageView) view.findViewById(R.id.imgItem);
            tv_day = view.findViewById(R.id.tv_day);
            tv_date = view.findViewById(R.id.tv_date);
            ll_calendar = view.findViewById(R.id.ll_calendar);
            rl_weather = view.findViewById(R.id.rl_weather);
            tv_weather_cond = view.findViewById(R.id.tv_weather_cond);
            tv_temp = view.findViewById(R.id.tv_temp);
            tv_weather_loc = view.findViewById(R.id.tv_weather_loc);
            iv_weather_cond = view.findViewById(R.id.iv_weather_cond);
        }
    }

    /**
     * Holds only the title view, filled from the section title in onBindHeaderViewHolder.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        HeaderViewHolder(View view) {
            super(view);

            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        }
    }
}
