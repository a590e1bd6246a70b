/*
 * Lists the rounds of an event's sprint, loaded from the server, and opens a round's rivals screen
 * on tap. The event and the event game id come in the arguments. onActivityCreated sets the title
 * and requests Events/GetSprint. The reply is parsed into the static sprintData, which other
 * classes read through getSprintData. Rounds unlock in order: a round is open only while every
 * earlier round has all its games played. When the rivals screen reports closing, this fragment
 * finishes too.
 */
package com.fennenex.core.roadtoring;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.sprints.Ronda;
import com.fennenex.data.sprints.Sprint;
import com.fennenex.data.sprints.SprintsRival;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.google.gson.GsonBuilder;

public class RoadToRingFragment extends CommonFragment implements RoadToRingRivalsFragment.Callback {
    private static final String KEY_EVENT_GAME = "key_event_game";
    private static final String KEY_EVENT = "key_event";

    /**
     * Static, so the last loaded sprint is shared by all instances and outlives this fragment. It
     * holds an empty Sprint until a load succeeds.
     */
    private static Sprint sprintData = new Sprint();

    public static RoadToRingFragment newInstance(int eventGameId, Event event) {
        RoadToRingFragment fragment = new RoadToRingFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_EVENT_GAME, eventGameId);
        args.putSerializable(KEY_EVENT, event);
        fragment.setArguments(args);
        return fragment;
    }

    public static Sprint getSprintData() {
        return sprintData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.road_ring, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((TextView) getView().findViewById(R.id.cabecera_02_tv_titulo)).setText(obtainEvent().getName().toUpperCase());
        loadSprint();
    }

    private Event obtainEvent() {
        return (Event) getArguments().getSerializable(KEY_EVENT);
    }

    private void loadSprint() {
        // For event 7 and game 3 this gives "id_event=7&id_event_game=3".
        String params = "id_event=" + obtainEvent().getId() + "&id_event_game=" + getArguments().getInt(KEY_EVENT_GAME);

        showLoading();
        Runnable onError = () -> {
            hideLoading();
            showNoConnectionDialog(null);
        };
        Runnable onSuccess = () -> {
            hideLoading();
            // Stops on a server error in the reply, or when the view is already gone, since
            // loadRondas needs getView.
            if (ErrorManager.getInstance().check(receivedData) || getView() == null) return;

            String sprint = Data.getInstance(receivedData).getJSONObject("Events").getJSONObject("sprint").toJSONObject().toString();
            // GiftBonus values are parsed through GiftBonus.Deserializer, which is registered for
            // that type.
            sprintData = new GsonBuilder().registerTypeAdapter(GiftBonus.class, new GiftBonus.Deserializer()).create().fromJson(sprint, Sprint.class);
            loadRondas();
        };
        new ConnectToServerAsyncTask().execute(new Connect_Holder("Events/GetSprint", params, 2, onError, onSuccess));
    }

    private void loadRondas() {
        LinearLayout container = getView().findViewById(R.id.road_ring_ll_rondas);
        // Clears earlier rows so that a reload doesn't duplicate them.
        container.removeAllViews();

        // The first round is always open.
        boolean open = true;
        for (Ronda round : sprintData.getRondas()) {
            int played = 0;
            for (SprintsRival rival : round.getRivales()) {
                // Any state other than RESULT_NONE counts as played.
                if (rival.getEstado() != RoadToRingRivalsFragment.RESULT_NONE) played++;
            }

            View item = Layer.inflar(getActivity(), R.layout.item_road_ring_ronda, container, true);
            ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(round.getImagenFondo(), true), item.findViewById(R.id.item_road_ring_ronda_iv_bg));
            ((TextView) item.findViewById(R.id.item_road_ring_ronda_tv_nombre)).setText(round.getNombre().toUpperCase());
            ((TextView) item.findViewById(R.id.item_road_ring_ronda_tv_jugados)).setText(Lang.get("road_ring", "jugados") + " " + played + "/" + round.getPartidosTotales());

            if (open) {
                // Passing this fragment as the callback lets the rivals screen report its close
                // back here.
                item.setOnClickListener(v -> miInterfaz.cambiarDeFragment(RoadToRingRivalsFragment.newInstance(round, obtainEvent(), this)));
            } else {
                item.setAlpha(0.5f);
            }
            // A later round opens only if this round is open and fully played. With 3/3, 1/3 and
            // 0/3 played, the first two rounds are open and the third is dimmed.
            open = open && played >= round.getPartidosTotales();
        }
    }

    @Override
    public void onRoadToRingRivalsFragmentClose() {
        miInterfaz.finishFragment();
    }
}
