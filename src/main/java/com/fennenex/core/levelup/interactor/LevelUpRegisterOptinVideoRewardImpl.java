/*
 * Registers with the server that a level-up reward video was watched, building on the generic
 * opt-in video reward registration. execute records the user level and then hands the ad metrics
 * and callback to the inherited execute. The overrides supply the endpoint path and a POST body
 * made of the metric fields plus a hash over user id and level.
 */
package com.fennenex.core.levelup.interactor;

import com.fennenex.ads.interactor.RegisterOptinVideoReward;
import com.fennenex.ads.interactor.RegisterOptinVideoRewardImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.tools.Functions;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class LevelUpRegisterOptinVideoRewardImpl
        extends RegisterOptinVideoRewardImpl implements LevelUpRegisterOptinVideoReward {

    /**
     * Set by execute and read by obtainPost; it keeps the previous call's value until execute runs
     * again.
     */
    private int userLevel;

    @Override
    protected Map<String, String> obtainPost() {
        Map<String, String> post = new HashMap<>();
        Type typeMap = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // Round-trips the metric info through its string form so each JSON field becomes one POST
        // parameter.
        Map<String, String> metricsInfo = gson.fromJson(metricAdInfo.toString(), typeMap);

        for (Map.Entry<String, String> info : metricsInfo.entrySet()) {
            post.put(info.getKey(), info.getValue());
        }

        // For user id 42 at level 7 the hashed input is "42_7".
        String levelUpHashParams = String.format(
                "%s_%s", Usuario.getInstance().getUserId(), userLevel
        );

        String levelUpHash = Functions.encriptar_chorizo(
                levelUpHashParams,
                Config.config_private_key_chorizo
        );

        // Put after the metric fields, so a metric field named hash is overwritten.
        post.put("hash", levelUpHash);

        return post;
    }

    @Override
    protected String obtainUrl() {
        return "Advertisements/registerLevelUpRewardVideoWatched";
    }

    @Override
    public void execute(int userLevel, MetricAdInfo metricAdInfo, RegisterOptinVideoReward.Callback callback) {
        // Must be stored before delegating, because obtainPost reads it for the hash.
        this.userLevel = userLevel;
        super.execute(metricAdInfo, callback);
    }
}
