package com.fennenex.executor;

import android.os.Handler;
import android.os.Looper;

import com.fennenex.connect.Connect;
import com.fennenex.data.Usuario;
import com.fennenex.lib.error.ErrorManager;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the interactors: run() goes to a shared background executor (threadExecutor.run(this))
 * and every callback is posted to the main thread (mainThread.post).
 */
public abstract class InteractorImpl implements Runnable {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected final ThreadExecutor threadExecutor = new ThreadExecutor();
    protected final Handler mainThread = new Handler(Looper.getMainLooper());
    protected final Gson gson = new Gson();
    protected Interactor.Callback callback;

    public static class ThreadExecutor {
        public void run(Runnable interactor) {
            EXECUTOR.execute(interactor);
        }
    }

    /** Refreshes the user from the reply's "usuario" block, as every request task does. */
    protected void updateData(String response) {
        try {
            Usuario.getInstance().updateUsuario(new JSONObject(response).optJSONObject("usuario"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the endpoint with its parameters (on the calling background thread) and applies the
     * reply's user; answers the reply, or null once a failed connection or a server error has gone
     * to the callback.
     */
    protected JSONObject request(String endpoint, Map<String, String> params) {
        try {
            String response = Connect.getInstance().execute(endpoint, params);
            updateData(response);
            JSONObject json = new JSONObject(response);
            if (!ErrorManager.getInstance().check(json)) return json;
            notifyStatusServerError(json);
        } catch (IOException | JSONException e) {
            notifyOnConnectionError(e.getMessage());
        }
        return null;
    }

    protected void notifyOnConnectionError(String message) {
        mainThread.post(() -> {
            if (callback != null) callback.onConnectionError(false, message);
        });
    }

    /** Reports the reply's server error, if it has one. */
    protected void notifyStatusServerError(JSONObject json) {
        if (!ErrorManager.getInstance().check(json)) return;
        mainThread.post(() -> {
            if (callback != null) callback.onStatusServerError(json);
        });
    }
}
