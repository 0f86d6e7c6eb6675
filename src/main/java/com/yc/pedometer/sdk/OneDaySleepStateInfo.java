/*
 * Holds one day's sleep data, which one of two constructors sets either as a single list or as
 * deep, light and awake lists. The getters return the stored list references as given.
 */
package com.yc.pedometer.sdk;

import java.util.ArrayList;

public class OneDaySleepStateInfo {
    private ArrayList oneDaySleepData;
    private ArrayList deepSleepArray;
    private ArrayList lightSleepArray;
    private ArrayList awakeSleepArray;

    /**
     * For objects built here, the three per-state getters return null.
     */
    public OneDaySleepStateInfo(ArrayList oneDaySleepData) {
        this.oneDaySleepData = oneDaySleepData;
    }

    /**
     * For objects built here, getOneDaySleepDataAfterOrder returns null.
     */
    public OneDaySleepStateInfo(ArrayList deepSleepArray, ArrayList lightSleepArray, ArrayList awakeSleepArray) {
        this.deepSleepArray = deepSleepArray;
        this.lightSleepArray = lightSleepArray;
        this.awakeSleepArray = awakeSleepArray;
    }

    public ArrayList getAwakeSleepArrayInfo() {
        return awakeSleepArray;
    }

    public ArrayList getDeepSleepArrayInfo() {
        return deepSleepArray;
    }

    public ArrayList getLightSleepArrayInfo() {
        return lightSleepArray;
    }

    public ArrayList getOneDaySleepDataAfterOrder() {
        return oneDaySleepData;
    }
}
