package com.fennenex.data;

/**
 * What a rewarded video pays and where it is registered: the reward currency (the Appodeal
 * placement the video is shown in) and the server endpoint that grants it.
 */
public class VideoRewardData {
    private final String currencyName;
    private final String endpoint;

    public VideoRewardData(String currencyName, String endpoint) {
        this.currencyName = currencyName;
        this.endpoint = endpoint;
    }

    public String getCurrencyName() { return currencyName; }

    public String getEndpoint() { return endpoint; }
}
