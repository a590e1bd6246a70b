package com.fennenex.metrics.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Describes one ad for the metrics and the reward claims: ad type ("videos", "interstitial",
 * "offerwall"...), network, placement and the mediated network. toString gives it as a flat JSON
 * object of strings (unset fields left out), which callers turn into request parameters.
 */
public class MetricAdInfo {
    @Expose
    @SerializedName("ad_type") private String adType;
    @Expose
    @SerializedName("network") private String network;
    @Expose
    @SerializedName("placement") private String placement;
    @Expose
    @SerializedName("third_party_network") private String thirdPartyNetwork;

    private MetricAdInfo() {}

    public String getAdType() { return adType; }

    public String getPlacement() { return placement; }

    @Override
    public String toString() { return new Gson().toJson(this); }

    public static class MetricAdInfoBuilder {
        private final MetricAdInfo info = new MetricAdInfo();

        public MetricAdInfoBuilder setAdType(String adType) { info.adType = adType; return this; }

        public MetricAdInfoBuilder setNetwork(String network) { info.network = network; return this; }

        public MetricAdInfoBuilder setPlacement(String placement) { info.placement = placement; return this; }

        public MetricAdInfoBuilder setThirdPartyNetwork(String thirdPartyNetwork) { info.thirdPartyNetwork = thirdPartyNetwork; return this; }

        public MetricAdInfo build() { return info; }
    }
}
