package com.fennenex.core.tournaments.interactor;

import com.fennenex.executor.Interactor;

import java.util.Map;

import org.json.JSONObject;

/**
 * Posts one action of the tournaments or the road to the ring (an endpoint and its parameters)
 * and hands back the reply when it carries no error.
 */
public interface TournamentsRequest extends Interactor {
    void execute(String endpoint, Map<String, String> params, Callback callback);

    interface Callback extends Interactor.Callback {
        void onTournamentsReply(JSONObject reply);
    }
}
