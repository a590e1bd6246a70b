/*
 * Stand-in for the Huq SourceKit SDK (not served by Maven Central): recordWithAPIKey() records the
 * API key it was started with, and does nothing else.
 */
package io.huq.sourcekit;

import android.content.Context;

public class HISourceKit {
    private static final HISourceKit instance = new HISourceKit();

    private String apiKey;
    private boolean recording;

    private HISourceKit() { }

    public static HISourceKit getInstance() {
        return instance;
    }

    public synchronized void recordWithAPIKey(String key, Context context) {
        apiKey = key;
        recording = true;
    }
}
