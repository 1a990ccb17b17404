package com.calroro.w10launcher.model.weather;

import java.io.Serializable;

/**
 * The "clouds" object of the current-weather reply; nothing reads its fields.
 */
public class WeatherClouds implements Serializable {
}
