package com.lorriria.driverlibrary.bean;

public class PopupVolumeBean {
    /**
     * Fraction of the maximum volume, 0 to 1.
     */
    private double volume;

    public double getVolume() {
        return volume;
    }
}
