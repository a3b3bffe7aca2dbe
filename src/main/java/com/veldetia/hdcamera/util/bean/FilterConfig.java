/*
 * Holds one catalogue effect: its type, shown name, config text with {0} for the intensity, and
 * that mutable intensity.
 */
package com.veldetia.hdcamera.util.bean;

/**
 * One effect of the catalogue: its type (the config slot it fills), the name the strip shows, its
 * config text where {0} stands for the intensity, and that intensity (0-100).
 */
public class FilterConfig {

    private int type;
    /**
     * With the no-argument constructor, the name and config defaults match a "None" item, whose
     * empty config adds nothing to a chain.
     */
    private String name = "None";
    private String config = "";
    private int intensive;

    public FilterConfig() {
    }

    public FilterConfig(int type, String name, String config, int intensive) {
        this.type = type;
        this.name = name;
        this.config = config;
        this.intensive = intensive;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public int getIntensive() {
        return intensive;
    }

    /**
     * The catalogue shares these objects, so a new intensity is seen by every holder of the same
     * item.
     */
    public void setIntensive(int intensive) {
        this.intensive = intensive;
    }
}
