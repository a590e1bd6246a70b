/*
 * Interactor contract for one tournament call: execute sends an endpoint with its params, and the
 * callback gets the JSON reply.
 */
package com.fennenex.core.tournaments.interactor;

import com.fennenex.executor.Interactor;

import java.util.Map;

import org.json.JSONObject;

public interface TournamentsRequest extends Interactor {
    void execute(String endpoint, Map<String, String> params, Callback callback);

    interface Callback extends Interactor.Callback {
        void onTournamentsReply(JSONObject reply);
    }
}
