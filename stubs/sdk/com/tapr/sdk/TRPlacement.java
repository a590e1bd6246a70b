/*
 * Stand-in for the TapResearch surveys SDK's placement (not served by Maven Central): its survey
 * wall is available while none is open; showSurveyWall posts onSurveyWallOpened then
 * onSurveyWallDismissed on the main Looper: the wall opens and closes. No survey is shown.
 */
package com.tapr.sdk;

import android.os.Handler;
import android.os.Looper;

public class TRPlacement {
    private boolean surveyWallOpen;

    public boolean isSurveyWallAvailable() {
        return !surveyWallOpen;
    }

    public void showSurveyWall(final SurveyListener listener) {
        if (surveyWallOpen) return;
        surveyWallOpen = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onSurveyWallOpened();
            surveyWallOpen = false;
            if (listener != null) listener.onSurveyWallDismissed();
        });
    }
}
