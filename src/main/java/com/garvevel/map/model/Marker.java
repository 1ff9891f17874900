/*
 * Serializable map place with public coordinates, radius and colour strings; the type is private
 * and read only through getType.
 */
package com.garvevel.map.model;

import java.io.Serializable;

/**
 * A place the page passes to the map (JSON of the openMap request): drawn as a circle of radius
 * metres in the given colours ("#RRGGBB" or "#AARRGGBB") with a pin of its type (0 = usual).
 */
public class Marker implements Serializable {

    public double longitude;
    public double latitude;
    public double radius;
    public String fillColor;
    public String strokeColor;
    private int type;

    public int getType() {
        return type;
    }
}
