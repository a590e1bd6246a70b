package com.fennenex.core.team;

import com.fennenex.executor.Interactor;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

import org.json.JSONObject;

import java.util.Map;

/**
 * One request of the team's screens (lineup, team file, shop slots, match): POSTs the endpoint
 * with its parameters and hands the reply to the callback on the main thread; a server or
 * connection error goes to the callback's error handling instead.
 */
public class TeamRequest extends InteractorImpl {
    public interface Callback extends Interactor.Callback {
        void onReply(String endpoint, JSONObject reply);
    }

    /** A screen's replies; its errors are shown as any presenter shows them (loading hidden first). */
    public abstract static class ViewCallback extends BasePresenterImpl implements Callback {
        protected ViewCallback(BaseView view) {
            setView(view);
        }
    }

    private final String endpoint;
    private final Map<String, String> params;

    public TeamRequest(String endpoint, Map<String, String> params) {
        this.endpoint = endpoint;
        this.params = params;
    }

    public void execute(Callback callback) {
        super.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        JSONObject reply = request(endpoint, params);
        if (reply != null) mainThread.post(() -> ((Callback) callback).onReply(endpoint, reply));
    }
}
