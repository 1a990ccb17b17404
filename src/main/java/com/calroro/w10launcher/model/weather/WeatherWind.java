package com.calroro.w10launcher.model.weather;

import java.io.Serializable;

/**
 * The "wind" object of the current-weather reply.
 */
public class WeatherWind implements Serializable {

	private String speed;

	private String deg;
}
