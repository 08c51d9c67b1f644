/*
 * Stand-in for the channel SDK (sign-in and billing), which can't be had here: see README.
 */
package com.baidu.gamesdk;

public class BDGameSDKSetting {

    public enum Domain {RELEASE}

    public enum Orientation {PORTRAIT, LANDSCAPE}

    int appId;
    String appKey;
    Orientation orientation;

    public void setAppID(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDomain(Domain domain) {
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }
}
