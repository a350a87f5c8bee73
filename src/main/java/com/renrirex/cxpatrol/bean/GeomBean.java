package com.renrirex.cxpatrol.bean;

/**
 * Location of a task point. coordinates is the text "lat,lon".
 */
public class GeomBean {
    private String coordinates;

    public String getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }
}
