/*
 * Builds a shield image name and resolves it through Config.cdn; e.g. id 7, small, type 1 gives
 * event_tournament_shield_07_mini.png.
 */
package com.fennenex.core.tournaments;

import com.fennenex.data.Config;

import java.util.Locale;

public class Torneos {
    public static String getUrlImageTournament(int tournamentId, boolean small, int type) {
        String imageName = String.format(Locale.US, "%stournament_shield_%02d%s.png", type == 1 ? "event_" : "", tournamentId, small ? "_mini" : "");
        return Config.cdn.getFullName(imageName);
    }
}
