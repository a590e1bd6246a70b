/*
 * Shows the two team names and starts the header's frame animation, whose frames are named from a
 * CDN prefix. The stage then hands over to the next one through next(), reached either by a tap on
 * the root view or by a delayed post.
 */
package com.fennenex.core.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.data.Config;
import com.fennenex.data.game.GameData;
import com.fennenex.nfl.R;

import org.json.JSONObject;

/** The match being played: the header's frame animation from the CDN; a tap or a while goes on. */
public class GameFilm extends GameStage {
    /**
     * Milliseconds, so the stage moves on by itself after six seconds.
     */
    private static final int FILM_TIME = 6000;
    /**
     * Package-visible so other game stages can build the same frame names; the CDN turns it into a
     * full name.
     */
    static final String FRAMES = "game_film_";

    public static GameFilm newInstance(JSONObject receivedData) {
        return withData(new GameFilm(), receivedData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.game_film, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TextView) getView().findViewById(R.id.game_film_tv_teams)).setText(teamName(GameData.TeamType.Local) + " - " + teamName(GameData.TeamType.Away));
        ((GameFilmHeader) getView().findViewById(R.id.game_film_header)).loadFrame(Config.cdn.getFullName(FRAMES), 0);
        // The tap and the delayed post both go through next().
        getView().setOnClickListener(v -> next());
        // Posted on the root view, so it runs on the UI thread six seconds after setup.
        getView().postDelayed(this::next, FILM_TIME);
    }
}
