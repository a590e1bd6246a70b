/*
 * Stand-in for the Crashlytics Answers SDK (not served by Maven Central): logPurchase() records the
 * event's attributes in memory and sends nothing.
 */
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Answers {
    private static final Answers instance = new Answers();

    private final List<Map<String, Object>> purchases = Collections.synchronizedList(new ArrayList<>());

    private Answers() { }

    public static Answers getInstance() {
        return instance;
    }

    public void logPurchase(PurchaseEvent event) {
        purchases.add(new LinkedHashMap<>(event.attributes));
    }
}
