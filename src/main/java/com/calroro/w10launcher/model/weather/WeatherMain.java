package com.calroro.w10launcher.model.weather;

import java.io.Serializable;

/**
 * The "main" object of the current-weather reply; temperatures are in Kelvin.
 */
public class WeatherMain implements Serializable {

	private String temp;

	private String feels_like;

	private String temp_min;

	private String temp_max;

	private String pressure;

	private String humidity;

	public String getTemp() {
		return temp;
	}
}
