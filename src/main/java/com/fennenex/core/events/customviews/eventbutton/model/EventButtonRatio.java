package com.fennenex.core.events.customviews.eventbutton.model;

/**
 * Width:height ratios of the home events carousel: a regular card and the taller card of a new
 * event. The strings are ConstraintLayout dimensionRatio values that derive the height from the
 * width.
 */
public class EventButtonRatio {
    private static final float REGULAR_EVENT_RATIO = 2.5f;
    private static final float NEW_EVENT_RATIO = 1.8f;

    public static float getRegularEventRatio() {
        return REGULAR_EVENT_RATIO;
    }

    public static float getNewEventRatio() {
        return NEW_EVENT_RATIO;
    }

    public static String getRegularEventRatioString() {
        return "H," + REGULAR_EVENT_RATIO + ":1";
    }

    public static String getNewEventRatioString() {
        return "H," + NEW_EVENT_RATIO + ":1";
    }
}
