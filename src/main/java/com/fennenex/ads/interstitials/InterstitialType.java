/*
 * Maps numeric network ids to interstitial types and falls back to UNKNOWN.
 */
package com.fennenex.ads.interstitials;

public enum InterstitialType {
    UNKNOWN             (-1),
    NORMAL              (0),
    CHARTBOOST          (2),
    APPODEAL            (3);

    private final int value;
    InterstitialType(int value) { this.value = value; }

    public static InterstitialType getInterstitialType(int value){
        // Linear scan over the four constants; an id such as 1 matches none and yields UNKNOWN.
        for (InterstitialType type : values())
            if (type.getId() == value)
                return type;

        return UNKNOWN;
    }

    public int getId() { return value; }
}
