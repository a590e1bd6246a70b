/*
 * Builds the daily tasks notification by passing its "datos" object to Gson. A missing "datos" is
 * parsed as "{}", so getRewardedVideoDailyTasksData returns an object with default values rather
 * than null.
 */
package com.fennenex.data.notification;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

/**
 * The rewarded video daily tasks notification (tipo 10); its "datos" is the
 * RewardedVideoDailyTasksData, read with Gson.
 */
public class NotificationRewardedVideoDailyTasksRaw extends NotificationBase {

    private final RewardedVideoDailyTasksData rewardedVideoDailyTasksData;

    public NotificationRewardedVideoDailyTasksRaw(JSONObject items) {
        super(items);
        JSONObject datos = items.optJSONObject("datos");
        // The GiftBonus adapter is registered so that each prize's gift_bonus entry is read
        // through GiftBonus.Deserializer.
        rewardedVideoDailyTasksData = new GsonBuilder()
                .registerTypeAdapter(GiftBonus.class, new GiftBonus.Deserializer())
                .create()
                .fromJson(datos != null ? datos.toString() : "{}", RewardedVideoDailyTasksData.class);
    }

    public RewardedVideoDailyTasksData getRewardedVideoDailyTasksData() {
        return rewardedVideoDailyTasksData;
    }
}
