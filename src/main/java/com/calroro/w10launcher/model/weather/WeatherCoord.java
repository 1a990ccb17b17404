package com.calroro.w10launcher.model.weather;

import java.io.Serializable;

/**
 * The "coord" object of the current-weather reply: where the city lies.
 */
public class WeatherCoord implements Serializable {

	private String lon;

	private String lat;
}
