/*
 * Keeps a placement handed in at construction and, on a tap, opens its survey wall with a listener
 * that only logs when the wall opens and is dismissed.
 */
package com.fennenex.core.shop.adapter.callback;

import com.fennenex.ads.model.entities.FreeItemEntity;
import com.fennenex.tools.Functions;
import com.tapr.sdk.SurveyListener;
import com.tapr.sdk.TRPlacement;

/**
 * Opens the TapResearch survey wall of a placement the screen has already initialised; without
 * surveys available a tap does nothing.
 */
public class SurveysItemCommand implements ItemCallback {
    private final int adapterType;
    private final TRPlacement placement;

    public SurveysItemCommand(int adapterType, TRPlacement placement) {
        this.adapterType = adapterType;
        this.placement = placement;
    }

    @Override
    public int getAdapterType() {
        return adapterType;
    }

    @Override
    public void execute(FreeItemEntity item) {
        // A null placement, or one whose wall is not available, makes the tap a silent no-op with
        // no alert.
        if (placement == null || !placement.isSurveyWallAvailable()) return;
        placement.showSurveyWall(new SurveyListener() {
            @Override
            public void onSurveyWallOpened() {
                Functions.myLog("SurveysItemCommand", "onSurveyWallOpened");
            }

            @Override
            public void onSurveyWallDismissed() {
                Functions.myLog("SurveysItemCommand", "onSurveyWallDismissed");
            }
        });
    }
}
