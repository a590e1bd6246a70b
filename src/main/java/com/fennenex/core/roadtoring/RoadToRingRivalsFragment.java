/*
 * Shows the rivals of one sprint round with a played-games counter, and switches to a round
 * summary once every game has been played. onActivityCreated builds the presenter from the event
 * argument, reads the round, fills texts and background, then shows either the summary or the
 * rival list with its tap listener and entry animation. Tapping a rival goes to the presenter,
 * which answers through showMatchResult; that method opens the match details and writes the match
 * status into the shared sprint data held by RoadToRingFragment. update() recounts played games
 * and again picks summary or list.
 */
package com.fennenex.core.roadtoring;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fennenex.core.events.EventGameModeBaseFragment;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.presenter.EventGameModeBasePresenter;
import com.fennenex.core.matchdetails.MatchDetails;
import com.fennenex.core.roadtoring.presenter.RoadToRingRivalsFragmentPresenter;
import com.fennenex.core.roadtoring.presenter.RoadToRingRivalsFragmentPresenterImpl;
import com.fennenex.core.roadtoring.presenter.RoadToRingRivalsFragmentView;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.sprints.Ronda;
import com.fennenex.data.sprints.SprintsRival;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.nfl.R;

import java.util.List;

import org.json.JSONObject;

public class RoadToRingRivalsFragment extends EventGameModeBaseFragment implements RoadToRingRivalsFragmentView {

    /**
     * Rival status codes; only RESULT_NONE is compared in this class, and any other value counts
     * the rival as played.
     */
    static final int RESULT_NONE = 0;
    static final int RESULT_WIN = 1;
    static final int RESULT_DRAW = 2;
    static final int RESULT_LOST = 3;

    /**
     * Told once the summary fragment opened by loadResumen has been closed.
     */
    interface Callback {
        void onRoadToRingRivalsFragmentClose();
    }

    /**
     * Bundle keys under which newInstance stores the round and event.
     */
    private static final String PARAM_ROUND = "round";
    private static final String PARAM_EVENT = "event";

    private RoadToRingRivalsFragmentPresenter presenter;
    private Ronda round;
    private RoadToRingRivalsAdapter rivalsAdapter;

    // Vista
    private ListView lvRivals;

    // Control del juego
    private int playedGames = 0;

    /**
     * Set only by newInstance and not kept in the arguments, so an instance made through the
     * no-arg constructor has no callback; the summary close handler checks for null.
     */
    private Callback callback;

    /**
     * Round and event travel in the arguments bundle through putSerializable.
     */
    public static RoadToRingRivalsFragment newInstance(Ronda round, Event event, Callback callback) {
        RoadToRingRivalsFragment fragment = new RoadToRingRivalsFragment();
        fragment.callback = callback;

        Bundle args = new Bundle();
        args.putSerializable(PARAM_ROUND, round);
        args.putSerializable(PARAM_EVENT, event);

        fragment.setArguments(args);

        return fragment;
    }

    public RoadToRingRivalsFragment() {
        rivalsAdapter = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.road_ring_rivales, container, false);
    }

    /**
     * Order matters: the presenter exists before the super call, so obtainPresenter is non-null
     * from then on. loadTexts must run before the check because it sets playedGames through
     * updatePlayedGames. Example: 3 total games and rival statuses 1, 0, 2 give 2 played, so the
     * list is shown.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        initializeFragment();

        super.onActivityCreated(savedInstanceState);

        presenter.initialize();

        getBundleArguments();
        loadTexts();
        loadResources();

        if(playedGames == round.getPartidosTotales()) {
            loadResumen();
        } else {
            loadRivales();
            setListeners();
            showEnterAnimation();
        }
    }

    /**
     * Returns null until initializeFragment has run.
     */
    @Override
    protected EventGameModeBasePresenter obtainPresenter() {
        return presenter;
    }

    private void initializeFragment() {
        presenter = new RoadToRingRivalsFragmentPresenterImpl(getEvent());
        presenter.setView(this);
    }

    /**
     * Expects arguments to be present, unlike getEvent, which tolerates their absence.
     */
    private void getBundleArguments() {
        round = (Ronda) getArguments().getSerializable(PARAM_ROUND);
    }

    /**
     * Without arguments the presenter is built with a null event.
     */
    private Event getEvent() {
        return getArguments() != null ? (Event) getArguments().getSerializable(PARAM_EVENT) : null;
    }

    /**
     * Crea los listeners
     */
    private void setListeners() {
        // The adapter exists only if loadRivales created it, which it skips for a round without
        // rivals; in that case no listener is set.
        if(rivalsAdapter != null) {
            rivalsAdapter.setOnSelectListener(rivalsAdapter.new RoadToRingRivalAdapterListener() {
                @Override
                public void OnSelect(SprintsRival sprintsRival) {
                    // The outcome returns asynchronously through showMatchResult.
                    presenter.onRivalSelected(sprintsRival.getId(), sprintsRival.getServer(), round.getEventGameId());
                }
            });
        }
    }

    /**
     * Cargar los recursos de la vista
     */
    private void loadResources() {
        loadActiveRoundBg();
    }


    private void loadActiveRoundBg() {
        ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(round.getImagenFondo(), true), getView().findViewById(R.id.road_ring_rivales_iv_bg));
    }

    private void loadTexts() {
        ((TextView) getView().findViewById(R.id.cabecera_02_tv_titulo)).setText(round.getNombre().toUpperCase());

        ((TextView) getView().findViewById(R.id.inc_road_ring_rivales_tv_opponents)).setText(Lang.get("road_ring", "oponentes"));

        // Setea el progreso de partidos jugados
        updatePlayedGames();
    }

    /**
     * Carga la lista de rivales de la ronda en el adaptador de la lista.
     */
    public void loadRivales() {
        // Leaves lvRivals unset on these early returns, so showEnterAnimation does nothing either.
        if(round == null) return;

        if(round.getRivales() == null || round.getRivales().size() == 0) {
            return;
        }

        // Creamos el adaptador
        if(rivalsAdapter == null) {
            // Created once and reused when loadRivales runs again from update or loadResumen.
            rivalsAdapter = new RoadToRingRivalsAdapter(miInterfaz, this, round);
        }

        lvRivals = getView().findViewById(R.id.inc_road_ring_rivales_lv);
        lvRivals.setAdapter(rivalsAdapter);

        // The round's rivals are added to the adapter before the list is told to redraw.
        rivalsAdapter.add(round.getRivales());
        rivalsAdapter.notifyDataSetChanged();
    }

    /**
     * Animar la cabecera y la lista de rivales.
     */
    private void showEnterAnimation() {
        // Hay que esperar al layout de la lista para conocer su altura.
        if(lvRivals != null) {
            // Posting waits until the list has been laid out, so getHeight returns real sizes. The
            // header then slides down from one header height above and the list slides up from one
            // list height below, together, and both start invisible.
            lvRivals.post(new Runnable() {
                @Override
                public void run() {
                    View viewHeader = getView().findViewById(R.id.inc_road_ring_rivales_ll_header);
                    SimpleAnimation animation = new SimpleAnimation();
                    animation
                            .newAnimation(viewHeader, "translationY", -viewHeader.getHeight(), 0)
                            .playAfterLast()
                            .setVisibilityInitial(View.INVISIBLE)
                            .newAnimation(lvRivals, "translationY", lvRivals.getHeight(), 0)
                            .playWithLast()
                            .setVisibilityInitial(View.INVISIBLE)
                            .start();
                }
            });
        }
    }

    /**
     * Recounts played games from the round instead of using the field; with fewer than the total
     * it falls back to the rival list. Closing the summary finishes this fragment before notifying
     * the callback.
     */
    public void loadResumen() {
        if(round == null) return;

        int playedGames = getPlayedGames();
        if(playedGames >= round.getPartidosTotales()) {
            RoadToRingBriefFragment roadToRingBriefFragment = RoadToRingBriefFragment.newInstance(round);

            roadToRingBriefFragment.setListener(roadToRingBriefFragment.new RoadToRingBriefListener() {
                @Override
                public void OnClose() {
                    miInterfaz.finishFragment();

                    if(callback != null) callback.onRoadToRingRivalsFragmentClose();
                }
            });

            miInterfaz.cambiarDeFragment(roadToRingBriefFragment);
        }
        else {
            loadRivales();
        }
    }

    /**
     * Counts rivals whose status is not RESULT_NONE. For example, statuses 1, 3, 0, 0 give 2. The
     * round's rival list must be non-null here.
     */
    private int getPlayedGames() {
        int count = 0;
        for(int i = 0; i < round.getRivales().size(); i++) {
            if(round.getRivales().get(i).getEstado() != RESULT_NONE) count++;
        }

        return count;
    }

    /**
     * Edits the shared sprint data: it finds the round with this round's id, then the rival with
     * the given id, and stops at the first match. If the round matches but no rival does, nothing
     * changes.
     */
    private void updateRivalStatus(int status, int idRivalPlayed) {
        int roundIndex = 0, rivalIndex = 0;
        List<Ronda> rondas = RoadToRingFragment.getSprintData().getRondas();
        for(roundIndex = 0; roundIndex < rondas.size(); roundIndex++) {
            if(rondas.get(roundIndex).getId() == round.getId()) {
                for(rivalIndex = 0; rivalIndex < rondas.get(roundIndex).getRivales().size(); rivalIndex++) {
                    if(rondas.get(roundIndex).getRivales().get(rivalIndex).getId() == idRivalPlayed) {
                        rondas.get(roundIndex).getRivales().get(rivalIndex).setEstado(status);
                        return;
                    }
                }
                return;
            }
        }
    }

    /**
     * Caches the count in playedGames and shows it as played/total, for example "2/5".
     */
    private void updatePlayedGames() {
        playedGames = getPlayedGames();
        ((TextView) getView().findViewById(R.id.inc_road_ring_rivales_tv_played)).setText(Lang.get("road_ring", "jugados"));
        ((TextView) getView().findViewById(R.id.inc_road_ring_rivales_tv_played_num)).setText(playedGames + "/" + round.getPartidosTotales());
    }

    /**
     * On completion it hands receivedData to miInterfaz before the summary is loaded.
     */
    public void update() {
        updatePlayedGames();
        if(playedGames == round.getPartidosTotales()) {
            miInterfaz.receivedData = receivedData;
            loadResumen();
        } else {
            loadRivales();
        }
    }

    /**
     * The match details open first. The result is then kept in receivedData and its
     * Events.match.resultado_status is copied to the rival. optInt yields 0, which is RESULT_NONE,
     * when the key is absent, so that rival stays counted as unplayed.
     */
    @Override
    public void showMatchResult(JSONObject result, int rivalId) {
        miInterfaz.cambiarDeFragment(MatchDetails.newInstance(result, MatchDetails.TYPE_SPRINT), false);
        receivedData = result;

        int newMatchStatus = receivedData.optJSONObject("Events").optJSONObject("match").optInt("resultado_status");
        updateRivalStatus(newMatchStatus, rivalId);
    }
}
