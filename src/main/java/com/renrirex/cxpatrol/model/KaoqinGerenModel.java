package com.renrirex.cxpatrol.model;

/**
 * One patrol of a person's month: its title and distance (numeric, km as text).
 */
public class KaoqinGerenModel {
    private String patrol_tile;
    private String numeric;

    public String getPatrol_tile() {
        return patrol_tile;
    }

    public void setPatrol_tile(String patrol_tile) {
        this.patrol_tile = patrol_tile;
    }

    public String getNumeric() {
        return numeric;
    }

    public void setNumeric(String numeric) {
        this.numeric = numeric;
    }
}
