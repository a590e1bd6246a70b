/*
 * Maps each FreeItemType to the ItemCallback that handles a tap on it, for one adapter type and
 * one MainActivity. The Builder creates a single factory up front, and each add method writes
 * straight into that factory's map. So build returns that same instance, and a later add for a
 * type replaces the earlier entry.
 */
package com.fennenex.core.shop.adapter.callback;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.FreeItemType;
import com.fennenex.core.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class FreeItemsCallbackFactory {
    private Map<FreeItemType, ItemCallback> commands = new HashMap<>();

    private FreeItemsCallbackFactory() {
    }

    public ItemCallback get(FreeItemType type) {
        // A type that was never registered gets a new VoidItemCommand on every call instead of
        // null.
        return (!commands.containsKey(type)) ? new VoidItemCommand() : commands.get(type);
    }

    public static final class Builder {
        private FreeItemsCallbackFactory freeItemsCallbackFactory;
        private MainActivity mainActivity;
        private int adapterType;

        public Builder(MainActivity mainActivity, int adapterType) {
            this.mainActivity = mainActivity;
            this.adapterType = adapterType;
            freeItemsCallbackFactory = new FreeItemsCallbackFactory();
        }

        /**
         * Only the VIDEOS type is registered here, and the video location is passed through to
         * whichever command is created.
         */
        public Builder addVideos(VideoLocation location) {
            // Adapter type 3 is the energy section
            ItemCallback videoCommand = (adapterType == 3)
                    ? new EnergyVideoItemCommand(adapterType, mainActivity, location)
                    : new VideoItemCommand(adapterType, mainActivity, location);
            freeItemsCallbackFactory.commands.put(FreeItemType.VIDEOS, videoCommand);
            return this;
        }

        public Builder addAccounts() {
            // One command instance is shared by the FTB, MAIL and FACEBOOK types.
            ItemCallback command = new ConnectItemCommand(adapterType, mainActivity);
            freeItemsCallbackFactory.commands.put(FreeItemType.FTB, command);
            freeItemsCallbackFactory.commands.put(FreeItemType.MAIL, command);
            freeItemsCallbackFactory.commands.put(FreeItemType.FACEBOOK, command);
            return this;
        }

        public Builder addOffers(boolean showAds) {
            freeItemsCallbackFactory.commands.put(FreeItemType.TAPJOY, new OffersItemCommand(adapterType, mainActivity, showAds));
            return this;
        }

        public Builder addSurveys(SurveysItemCommand surveysCommand) {
            freeItemsCallbackFactory.commands.put(FreeItemType.TAPRESEARCH, surveysCommand);
            return this;
        }

        /**
         * Returns the builder's own instance, so add calls made after build still change the
         * returned factory.
         */
        public FreeItemsCallbackFactory build() {
            return freeItemsCallbackFactory;
        }
    }
}
