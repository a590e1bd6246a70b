/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, whose matching version is not served
 * on Maven Central): a publisher ad request, built with its Builder. It carries nothing here.
 */
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
    private PublisherAdRequest() { }

    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
