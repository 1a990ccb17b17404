/*
 * Inflates a weather panel with temperature, location, condition text and a condition icon, and
 * registers it on MainActivity, so the context must be that activity. It fills the panel from
 * SystemHelper.RetriveWeatherInfo only when that returns data. updateWeather converts the
 * temperature to Celsius or Fahrenheit according to the isFahrenheitUnit preference, which
 * defaults to Celsius. It then maps the icon code to an index and the index to a drawable.
 */
package desktop.widget;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.w10launcher.activity.MainActivity;
import com.calroro.w10launcher.model.WeatherInfo;
import com.calroro.w10launcher.util.SystemHelper;
import com.mplanet.computer.launcher.ten.R;

public class WeatherWidget{
    private View viewContainer;

    private TextView tv_weather_cond, tv_temp,tv_weather_loc;
    private ImageView iv_weather_cond;

    public WeatherWidget(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        viewContainer = inflater.inflate(R.layout.weather_widget, null, false);
        tv_weather_cond =(TextView)viewContainer.findViewById(R.id.tv_weather_cond);
        tv_temp =(TextView)viewContainer.findViewById(R.id.tv_temp);
        tv_weather_loc =(TextView)viewContainer.findViewById(R.id.tv_weather_loc);
        iv_weather_cond =(ImageView)viewContainer.findViewById(R.id.iv_weather_cond);
        MainActivity mainActivity = (MainActivity) context;
        mainActivity.weatherWidget = this;
        WeatherInfo weatherInfo = SystemHelper.RetriveWeatherInfo(context);
        if(weatherInfo != null) {
            updateWeather(weatherInfo, context);
        }
    }

    public View getViewContainer() {
        return viewContainer;
    }

    public void updateWeather(WeatherInfo weatherInfo, Context context) {
        if (weatherInfo == null) {
            // Called directly with null, the method shows a toast and leaves every view unchanged.
            // The constructor skips the call instead, so no toast appears when the widget is
            // built.
            Toast.makeText(context, "Error getting weather!", Toast.LENGTH_LONG).show();
            return;
        }
        boolean isFarenheit = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isFahrenheitUnit", false);
        // temperature is delivered in Kelvin
        if (!isFarenheit) {
            // A missing or unparseable temperature leaves the temperature text as it was; the
            // exception is printed and the rest of the panel still updates. Celsius subtracts 273
            // and truncates toward zero, so 300.6 K gives 27.6 and shows 27°C.
            if(weatherInfo.getTemprature() != null) {
                try {
                    tv_temp.setText(String.valueOf((int)(Float
                            .parseFloat(weatherInfo.getTemprature()) - 273)) + "\u00b0C");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if(weatherInfo.getTemprature() != null){
            try {
                // Fahrenheit rounds up instead: 300 K gives 27 times 1.8 plus 32, which is 80.6,
                // shown as 81°F.
                tv_temp.setText(String.valueOf((int) Math.ceil(((((Float.parseFloat(weatherInfo.getTemprature()) -273)*(1.8f)) + 32)) ))
                            + "\u00b0F");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Location and condition text are set whether or not the temperature parsed.
        tv_weather_loc.setText(weatherInfo.getLocation());
        tv_weather_cond.setText(weatherInfo.getWeatherConditiongString());
        // The index starts at -1, so an icon code that matches no case selects no drawable and the
        // previous image stays. Codes 13d and 13n share index 11.
        int iconIndex = -1;
        switch (weatherInfo.getWeatherIcon()) {
            case "01d":
                iconIndex = 0;
                break;
            case "02d":
                iconIndex = 1;
                break;
            case "03d":
                iconIndex = 2;
                break;
            case "04d":
                iconIndex = 4;
                break;
            case "09d":
                iconIndex = 6;
                break;
            case "10d":
                iconIndex = 8;
                break;
            case "11d":
                iconIndex = 9;
                break;
            case "13d":
            case "13n":
                iconIndex = 11;
                break;
            case "50d":
                iconIndex = 12;
                break;
            case "01n":
                iconIndex = 14;
                break;
            case "02n":
                iconIndex = 15;
                break;
            case "03n":
                iconIndex = 3;
                break;
            case "04n":
                iconIndex = 5;
                break;
            case "09n":
                iconIndex = 7;
                break;
            case "10n":
                iconIndex = 16;
                break;
            case "11n":
                iconIndex = 10;
                break;
            case "50n":
                iconIndex = 13;
                break;
        }
        // Several indexes share a drawable: 2 and 3 give cloudy, 4 and 5 smoky, 6 and 7 showers, 9
        // and 10 thunderstorms, and 12 and 13 windy. Indexes 14 and 15, reached from 01n and 02n,
        // are the only night drawables, and 16, reached from 10n, gives drizzle while 10d gives
        // scattered thunderstorms.
        switch (iconIndex) {
            case 0:
                iv_weather_cond.setImageResource(R.drawable.weather_icon_sunny);
                break;
            case 1:
                iv_weather_cond.setImageResource(R.drawable.weather_icon_partly_cloudy);
                break;
            case 2:
                iv_weather_cond.setImageResource(R.drawable.weather_icon_cloudy);
                break;
            case 3:
                iv_weather_cond.setImageResource(R.drawable.weather_icon_cloudy);
                break;
            case 4:
                iv_weather_cond.setImageResource(R.drawable.weather_icon_smoky);
                break;
            case 5:
                iv_weather_cond.setImageResource(R.drawable.weather_icon_smoky);
                break;
            case 6:
                iv_weather_cond.setImageResource(R.drawable.weather_icon_showers);
                break;
            case 7:
                iv_weather_cond.setImageResource(R.drawable.weather_icon_showers);
                break;
            case 8:
                iv_weather_cond.setImageResource(R.drawable.weather_icon_scattered_thunderstorms);
                break;
            case 9:
                iv_weather_cond.setImageResource(R.drawable.weather_icon_thunderstorms);
                break;
            case 10:
                iv_weather_cond.setImageResource(R.drawable.weather_icon_thunderstorms);
                break;
            case 11:
                iv_weather_cond.setImageResource(R.drawable.weather_icon_heavy_snow);
                break;
            case 12:
                iv_weather_cond.setImageResource(R.drawable.weather_icon_windy);
                break;
            case 13:
                iv_weather_cond.setImageResource(R.drawable.weather_icon_windy);
                break;
            case 14:
                iv_weather_cond.setImageResource(R.drawable.weather_icon_partly_cloudy_night);
                break;
            case 15:
                iv_weather_cond.setImageResource(R.drawable.weather_icon_mostly_cloudy_night);
                break;
            case 16:
                iv_weather_cond.setImageResource(R.drawable.weather_icon_drizzle);
                break;
        }
    }

}
