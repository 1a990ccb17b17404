package com.calroro.w10launcher.model.weather;

import java.io.Serializable;

/**
 * One entry of the "weather" list of the current-weather reply.
 */
public class WeatherCondition implements Serializable {

	/**
	 * Only deserializing the reply fills it; nothing here writes it.
	 */
	private String main;

	private String icon;

	public String getMain() {
		return main;
	}

	public String getIcon() {
		return icon;
	}
}
