package com.calroro.w10launcher.model.weather;

import java.io.Serializable;

/**
 * The "coord" object of the current-weather reply; nothing reads its fields.
 */
public class WeatherCoord implements Serializable {
}
