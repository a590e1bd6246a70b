package com.fennenex.core.shop.adapter.callback;

import com.fennenex.ads.model.entities.FreeItemEntity;
import com.fennenex.core.MainActivity;

/**
 * Opens the Tapjoy offer wall of the adapter type (1 = coins, 2 = cash); showAds picks the custom
 * placement reporting.
 */
public class OffersItemCommand implements ItemCallback {
    private final int adapterType;
    private final MainActivity mainActivity;
    private final boolean showAds;

    public OffersItemCommand(int adapterType, MainActivity mainActivity, boolean showAds) {
        this.adapterType = adapterType;
        this.mainActivity = mainActivity;
        this.showAds = showAds;
    }

    @Override
    public int getAdapterType() {
        return adapterType;
    }

    @Override
    public void execute(FreeItemEntity item) {
        mainActivity.getMainAds().launchTapjoyOfferWall(adapterType, showAds);
    }
}
