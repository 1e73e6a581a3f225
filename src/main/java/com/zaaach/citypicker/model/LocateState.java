package com.zaaach.citypicker.model;

/** The state given to CityPicker.locateComplete. */
public class LocateState {
    public static final int LOCATING = 123;
    public static final int SUCCESS = 132;
    public static final int FAILURE = 321;
}
