package com.fennenex.ads;

import android.content.Context;

/**
 * Asks for the Google advertising id. Reading it needs Google Play services, which this build does
 * not include, and nothing in the game reads the id, so the request has nothing to do here.
 */
public class GetGAID {
    public static void RequestGAID(Context context) {
    }
}
