/*
 * Stand-in for the TapResearch surveys SDK (not served by Maven Central): the listener
 * TapResearch.initPlacement hands the ready placement to.
 */
package com.tapr.sdk;

public interface PlacementListener {
    void onPlacementReady(TRPlacement placement);
}
