package com.fennenex.core.tournaments.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TournamentsRequestImpl extends InteractorImpl implements TournamentsRequest {
    private TournamentsRequest.Callback callback;
    private String endpoint;
    private Map<String, String> params;

    @Override
    public void execute(String endpoint, Map<String, String> params, TournamentsRequest.Callback callback) {
        super.callback = callback;
        this.callback = callback;
        this.endpoint = endpoint;
        this.params = params;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        String response;
        try {
            response = Connect.getInstance().execute(endpoint, params);
        } catch (IOException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        try {
            updateData(response);
            JSONObject jsonResponse = new JSONObject(response);
            if (ErrorManager.getInstance().check(jsonResponse)) {
                notifyStatusServerError(jsonResponse);
                return;
            }
            mainThread.post(() -> callback.onTournamentsReply(jsonResponse));
        } catch (JSONException e) {
            e.printStackTrace();
            notifyOnConnectionError(e.getMessage());
        }
    }
}
