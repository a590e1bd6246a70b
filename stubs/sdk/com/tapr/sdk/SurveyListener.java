/*
 * Stand-in for the TapResearch surveys SDK's survey wall listener (not served by Maven Central).
 */
package com.tapr.sdk;

public interface SurveyListener {
    void onSurveyWallOpened();

    void onSurveyWallDismissed();
}
