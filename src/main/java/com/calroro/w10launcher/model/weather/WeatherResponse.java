/*
 * Serializable bean for a weather response. Its scalar fields are strings and its nested parts are
 * typed objects, each with a plain getter and setter. Nothing is validated or converted, so a part
 * that was never set stays null. Getters return the stored objects themselves, including the
 * weather list.
 */
package com.calroro.w10launcher.model.weather;

import java.io.Serializable;
import java.util.ArrayList;

public class WeatherResponse implements Serializable {

	private String base;

	private WeatherClouds clouds;

	/**
	 * The fields cod, dt, id, name and sys are package-private rather than private. Classes in
	 * this package can therefore read or write them directly without going through the setters.
	 */
	String cod;

	private WeatherCoord coord;

	String dt;

	String id;

	private WeatherMain main;

	String name;

	WeatherSys sys;

	private String visibility;

	/**
	 * Holds zero or more conditions, and stays null until setWeather runs.
	 */
	private ArrayList<WeatherCondition> weather;

	private WeatherWind wind;

	public String getBase() {
		return base;
	}

	public WeatherClouds getClouds() {
		return clouds;
	}

	public String getCod() {
		return cod;
	}

	public WeatherCoord getCoord() {
		return coord;
	}

	public String getDt() {
		return dt;
	}

	public String getId() {
		return id;
	}

	public WeatherMain getMain() {
		return main;
	}

	public String getName() {
		return name;
	}

	public WeatherSys getSys() {
		return sys;
	}

	public String getVisibility() {
		return visibility;
	}

	public ArrayList<WeatherCondition> getWeather() {
		return weather;
	}

	public WeatherWind getWind() {
		return wind;
	}

	public void setBase(String base) {
		this.base = base;
	}

	public void setClouds(WeatherClouds clouds) {
		this.clouds = clouds;
	}

	public void setCod(String cod) {
		this.cod = cod;
	}

	public void setCoord(WeatherCoord coord) {
		this.coord = coord;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMain(WeatherMain main) {
		this.main = main;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSys(WeatherSys sys) {
		this.sys = sys;
	}

	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}

	public void setWeather(ArrayList<WeatherCondition> weather) {
		this.weather = weather;
	}

	public void setWind(WeatherWind wind) {
		this.wind = wind;
	}
}
