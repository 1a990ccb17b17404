package com.calroro.w10launcher.model.weather;

import java.io.Serializable;

/**
 * The "main" object of the current-weather reply; temperatures are in Kelvin.
 */
public class WeatherMain implements Serializable {

	/**
	 * Kept as text, so a caller must parse it before converting from Kelvin.
	 */
	private String temp;

	public String getTemp() {
		return temp;
	}
}
