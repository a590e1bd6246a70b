package com.fennenex.facebook;

import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's analytics events for Facebook. No Facebook SDK is linked: each event is recorded in
 * memory and logged, and nothing is sent.
 */
public class FacebookEvents {
    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void trackEvent(String eventName) {
        record(eventName);
    }

    /** A purchase of the given amount in the given ISO 4217 currency. */
    public static void trackPurchaseEvent(double amount, String currency) {
        record("purchase " + amount + " " + currency);
    }

    private static void record(String event) {
        events.add(event);
        Functions.myLog("FacebookEvents", event);
    }
}
