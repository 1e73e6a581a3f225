// Stand-in for Baidu's LocationClientOption (location SDK not served): the settings are kept but
// the stand-in client has no positioning to tune.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    int scanSpan;
    boolean openGps;
    boolean needAddress;
    String addrType;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setScanSpan(int ms) {
        scanSpan = ms;
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }

    public void setAddrType(String type) {
        addrType = type;
    }
}
