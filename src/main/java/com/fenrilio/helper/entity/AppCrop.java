/*
 * Holds crop settings through chained setters that each return this, e.g. new
 * AppCrop().setCrop(true).setAspectX(1).setAspectY(1); values never set stay false and 0.
 */
package com.fenrilio.helper.entity;

/**
 * Crop settings for the picture activities.
 */
public class AppCrop {
    private boolean crop;
    private int aspectX;
    private int aspectY;

    public AppCrop setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public AppCrop setAspectX(int aspectX) {
        this.aspectX = aspectX;
        return this;
    }

    public AppCrop setAspectY(int aspectY) {
        this.aspectY = aspectY;
        return this;
    }

    public boolean isCrop() {
        return crop;
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }
}
