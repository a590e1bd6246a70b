package com.fennenex.connect;

/**
 * One request for ConnectToServerAsyncTaskMaster: the endpoint, the POST parameters, the mode, and
 * the runnables run on the main thread when the request fails (onError) or gets a reply
 * (onSuccess). Either runnable may be null.
 */
public class Connect_Holder {
    private final String url;
    private final String params;
    private final int mode;
    private final Runnable onError;
    private final Runnable onSuccess;

    public Connect_Holder(String url, String params, int mode, Runnable onError, Runnable onSuccess) {
        this.url = url;
        this.params = params;
        this.mode = mode;
        this.onError = onError;
        this.onSuccess = onSuccess;
    }

    public String getUrl() {
        return url;
    }

    public String getParams() {
        return params;
    }

    public int getMode() {
        return mode;
    }

    public Runnable getOnError() {
        return onError;
    }

    public Runnable getOnSuccess() {
        return onSuccess;
    }
}
