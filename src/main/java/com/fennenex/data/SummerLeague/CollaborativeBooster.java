package com.fennenex.data.SummerLeague;

import com.google.gson.annotations.SerializedName;

/**
 * The franchise's shared points booster, read with Gson. JSON: {"points_percent":0..100,
 * "coins_cost":int,"active":bool}. The percent last shown to the user is kept for the session, so
 * a rise can be told apart from a value already seen.
 */
public class CollaborativeBooster {
    private static int lastSeenPointsPercent;

    @SerializedName("points_percent")
    private int pointsPercent;
    @SerializedName("coins_cost")
    private int coinsCost;
    private boolean active;

    public int getPointsPercent() {
        return pointsPercent;
    }

    public boolean hasIncrementedPointsPercent() {
        return pointsPercent > lastSeenPointsPercent;
    }

    public void updateOldNewPointsPercent() {
        lastSeenPointsPercent = pointsPercent;
    }

    public int getCoinsCost() {
        return coinsCost;
    }

    public boolean isActive() {
        return active;
    }
}
