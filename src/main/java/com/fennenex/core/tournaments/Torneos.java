package com.fennenex.core.tournaments;

import com.fennenex.data.Config;

import java.util.Locale;

/**
 * Shared helpers of the tournaments screens.
 */
public class Torneos {

    /**
     * The CDN shield of a tournament: event tournaments (type 1) get an "event_" prefix, the id is
     * padded to two digits and the small version ends in "_mini"; e.g. id 7 of type 1, small, gives
     * "event_tournament_shield_07_mini.png".
     */
    public static String getUrlImageTournament(int tournamentId, boolean small, int type) {
        String imageName = String.format(Locale.US, "%stournament_shield_%02d%s.png", type == 1 ? "event_" : "", tournamentId, small ? "_mini" : "");
        return Config.cdn.getFullName(imageName);
    }
}
