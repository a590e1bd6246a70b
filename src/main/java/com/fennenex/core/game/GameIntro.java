/*
 * Builds one intro card per side from the stage's game data, each showing the best player of that
 * side's lineup with its team. Like the film stage, it moves on through next() on a tap or after a
 * delay, and it asks the hosting Game, when there is one, to start its background scroll. The
 * cards are kept so onDestroyView can release them.
 */
package com.fennenex.core.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.data.game.GameData;
import com.fennenex.nfl.R;

import org.json.JSONObject;

/** The match's intro: each side's most valuable player on a card; a tap or a while goes on. */
public class GameIntro extends GameStage {
    /**
     * Milliseconds, so the intro moves on by itself after five seconds.
     */
    private static final int INTRO_TIME = 5000;

    /**
     * Set in onActivityCreated and released in onDestroyView.
     */
    private GameIntroCard cardLocal, cardAway;

    public static GameIntro newInstance(JSONObject receivedData) {
        return withData(new GameIntro(), receivedData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.game_intro, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cardLocal = loadCard(R.id.game_intro_card_local, GameData.TeamType.Local);
        cardAway = loadCard(R.id.game_intro_card_away, GameData.TeamType.Away);
        getView().setOnClickListener(v -> next());
        getView().postDelayed(this::next, INTRO_TIME);
        Game game = game();
        // game() can return null, so the scroll starts only when a Game is there.
        if (game != null) game.showBgScrollAnimation();
    }

    /**
     * Builds a card from its view, the side's franchise id and the side, then loads the player
     * that best picks from that side's lineup, with the side's team.
     */
    private GameIntroCard loadCard(int id, GameData.TeamType type) {
        GameIntroCard card = new GameIntroCard(getView().findViewById(id), gdata.getIdFranchise(type), type);
        card.loadPlayer(best(gdata.getLineup(type)), gdata.getTeam(type));
        return card;
    }

    @Override
    public void onDestroyView() {
        // Both cards are released as the view goes, pairing with their creation in
        // onActivityCreated.
        cardLocal.release();
        cardAway.release();
        super.onDestroyView();
    }
}
