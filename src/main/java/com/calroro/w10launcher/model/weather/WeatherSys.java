package com.calroro.w10launcher.model.weather;

import java.io.Serializable;

/**
 * The "sys" object of the current-weather reply.
 */
public class WeatherSys implements Serializable {

	private String type;

	private String id;

	private String country;

	private String sunrise;

	private String sunset;
}
