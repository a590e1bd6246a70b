/*
 * Tells the server, on a background thread, that the reward video for leveling up a player was
 * watched. execute stores the ad metric data, player id, level and callback, then hands this
 * object to the thread executor, which calls run. run turns the metric data into request
 * parameters, adds a hash built from player, level and user, then posts the request. Success
 * reaches the callback on the main thread only when the response has no error.
 */
package com.fennenex.core.improveplayer.improveplayerpreview.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.tools.Functions;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ImprovePlayerRegisterOptinVideoRewardImpl extends InteractorImpl implements ImprovePlayerRegisterOptinVideoReward {

    private ImprovePlayerRegisterOptinVideoReward.Callback callback;
    private MetricAdInfo metricData;
    private int idPlayer;
    private int level;

    @Override
    public void execute(MetricAdInfo metricData, ImprovePlayerRegisterOptinVideoReward.Callback callback, int idPlayer, int level) {
        // Sets both the inherited callback field and this class's own field to the caller's
        // callback.
        super.callback = callback;
        this.callback = callback;
        this.metricData = metricData;
        this.idPlayer = idPlayer;
        this.level = level;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        Map<String, String> parameters = new HashMap<>();

        Type parameterType = new TypeToken<HashMap<String, String>>(){}.getType();

        // The metric data's string form is parsed as a flat JSON object of strings; every entry
        // becomes a request parameter.
        HashMap<String, String> gsonData = gson.fromJson(metricData.toString(), parameterType);

        for (Map.Entry<String, String> entry : gsonData.entrySet()){
            parameters.put(entry.getKey(), entry.getValue());
        }

        // The input string joins player id, level and user id with underscores, e.g. player 42,
        // level 3, user 7 gives "42_3_7".
        String hash = Functions.encriptar_chorizo(String.format("%s_%s_%s", idPlayer + "", level + "", Usuario.getInstance().getUserId() + ""), Config.config_private_key_chorizo);

        parameters.put("hash", hash);

        try {
            String data = Connect.getInstance().execute("Advertisements/registerLevelUpPlayerRewardVideoWatched", parameters);

            // The raw response is handed to updateData before it is parsed.
            updateData(data);

            JSONObject jsonObject = new JSONObject(data);

            // The server-status check runs on every response, before the error check.
            notifyStatusServerError(jsonObject);

            // Success is reported only when ErrorManager finds no error; otherwise no success
            // callback is made.
            if (!ErrorManager.getInstance().check(jsonObject)){
                notifyOnRegisterOptinRewardSuccess();
            }

        } catch (Exception e) {
            // Network and JSON parsing failures both end here and are reported with the
            // exception's message.
            e.printStackTrace();
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnRegisterOptinRewardSuccess(){
        mainThread.post(() -> callback.onImprovePlayerRegisterOptinVideoReward());
    }
}
