/*
 * Holds one area's current weather as five display strings behind plain getters and setters.
 * Nothing is parsed or converted, so the wording and units are whatever was supplied.
 */
package com.renrirex.cxpatrol.bean;

/**
 * Current weather of an area, all as display text. weather picks the icon (WeatherUtils).
 */
public class TianqiBean {
    private String weather;
    /**
     * Each value is text, so any comparison or arithmetic needs parsing first.
     */
    private String temperature;
    private String humidity;
    private String winddirection;
    private String windpower;

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getWinddirection() {
        return winddirection;
    }

    public void setWinddirection(String winddirection) {
        this.winddirection = winddirection;
    }

    public String getWindpower() {
        return windpower;
    }

    public void setWindpower(String windpower) {
        this.windpower = windpower;
    }
}
