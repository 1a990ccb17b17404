package com.calroro.w10launcher.model.weather;

import java.io.Serializable;

/**
 * The "clouds" object of the current-weather reply: cloudiness in percent.
 */
public class WeatherClouds implements Serializable {

	private String all;
}
