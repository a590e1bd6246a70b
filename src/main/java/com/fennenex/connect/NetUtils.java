package com.fennenex.connect;

import java.io.IOException;

/** Fire-and-forget requests made from a background thread, whose reply nobody reads. */
public class NetUtils {
    public static String doConnect(String url, String params) {
        try {
            return Connect.getInstance().execute(url, params);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
