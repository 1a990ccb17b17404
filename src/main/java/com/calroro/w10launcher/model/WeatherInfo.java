/*
 * Mutable bean of four weather display strings, each with a getter and a setter. Every field stays
 * null until its setter runs.
 */
package com.calroro.w10launcher.model;

public class WeatherInfo {
	private String location;
	/**
	 * The temperature is held as a string, so any unit or formatting comes from whoever calls the
	 * setter.
	 */
	private String temprature;
	private String weatherConditiongString;
	private String weatherIcon;
	
	
	
	
	
	public String getLocation() {
		return location;
	}
	public String getTemprature() {
		return temprature;
	}
	public String getWeatherConditiongString() {
		return weatherConditiongString;
	}
	public String getWeatherIcon() {
		return weatherIcon;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setTemprature(String temprature) {
		this.temprature = temprature;
	}
	public void setWeatherConditiongString(String weatherConditiongString) {
		this.weatherConditiongString = weatherConditiongString;
	}
	public void setWeatherIcon(String weatherIcon) {
		this.weatherIcon = weatherIcon;
	}
	
}
