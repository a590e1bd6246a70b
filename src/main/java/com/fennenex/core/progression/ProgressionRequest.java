package com.fennenex.core.progression;

import com.fennenex.executor.Interactor;
import com.fennenex.executor.InteractorImpl;

import java.util.Map;

import org.json.JSONObject;

/**
 * Posts one progression action (a milestone or a job) on the interactors' executor; the reply's
 * user is applied, then the callback hears of the reply or of the error on the main thread.
 */
public class ProgressionRequest extends InteractorImpl implements Interactor {
    public interface Callback extends Interactor.Callback {
        void onReply(JSONObject reply);
    }

    private String endpoint;
    private Map<String, String> params;
    private Callback replyCallback;

    public void execute(String endpoint, Map<String, String> params, Callback callback) {
        this.endpoint = endpoint;
        this.params = params;
        this.replyCallback = callback;
        super.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        JSONObject reply = request(endpoint, params);
        if (reply != null) mainThread.post(() -> replyCallback.onReply(reply));
    }
}
