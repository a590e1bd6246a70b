/*
 * Shows a round summary: its title, a tally of wins, draws and losses over its rivals, its prizes
 * and a continue button. newInstance stores the round serialized in the arguments, and
 * onActivityCreated reads it back. Each prize is drawn by a display strategy chosen by its bonus
 * type. All strategies share one prize view, and each gets a growing delay multiplier for its
 * animation. The continue tap goes to a listener that the host sets, if any.
 */
package com.fennenex.core.roadtoring;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CashGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CoinsGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.RenewalsDaysGiftBonus;
import com.fennenex.core.roadtoring.displayrewardstrategy.AbstractDisplayRewardStrategy;
import com.fennenex.core.roadtoring.displayrewardstrategy.CashDisplayRewardStrategy;
import com.fennenex.core.roadtoring.displayrewardstrategy.CoinsDisplayRewardStrategy;
import com.fennenex.core.roadtoring.displayrewardstrategy.RenewalsDaysDisplayRewardStrategy;
import com.fennenex.data.Lang;
import com.fennenex.data.sprints.Ronda;
import com.fennenex.data.sprints.SprintsRival;
import com.fennenex.nfl.R;

import java.util.Locale;

public class RoadToRingBriefFragment extends CommonFragment {
    private static final String KEY_ROUND = "key_round";
    /**
     * Spacing between prize animations, passed to each strategy together with its multiplier.
     */
    private static final int DELAY_BETWEEN_PRIZES = 150;

    /**
     * The class is non-static and inner, so creating a listener needs an enclosing fragment
     * instance.
     */
    public abstract class RoadToRingBriefListener {
        public abstract void OnClose();
    }

    private RoadToRingBriefListener listener;

    /**
     * Arguments are kept across fragment recreation. The listener field is not kept and stays null
     * until it is set again.
     */
    public static RoadToRingBriefFragment newInstance(Ronda round) {
        RoadToRingBriefFragment fragment = new RoadToRingBriefFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_ROUND, round);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(RoadToRingBriefListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.road_ring_resumen, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Ronda round = (Ronda) getArguments().getSerializable(KEY_ROUND);
        ((TextView) getView().findViewById(R.id.cabecera_02_tv_titulo)).setText(round.getNombre().toUpperCase());
        ((TextView) getView().findViewById(R.id.road_ring_resumen_tv_recompensas)).setText(Lang.get("road_ring", "recompensas").toUpperCase());

        // Counts the rivals by result state, indexed by getEstado. A state outside 0 to 3 makes
        // the array access throw.
        int[] results = new int[4];
        for (SprintsRival rival : round.getRivales()) {
            results[rival.getEstado()]++;
        }
        ((TextView) getView().findViewById(R.id.road_ring_resumen_tv_resultados)).setText(String.format(Locale.getDefault(), "%s %d  ·  %s %d  ·  %s %d",
                Lang.get("torneos", "victoria"), results[RoadToRingRivalsFragment.RESULT_WIN],
                Lang.get("torneos", "empate"), results[RoadToRingRivalsFragment.RESULT_DRAW],
                Lang.get("torneos", "derrota"), results[RoadToRingRivalsFragment.RESULT_LOST]));

        loadPrizes(round);

        ((TextView) getView().findViewById(R.id.road_ring_resumen_tv_cerrar)).setText(Lang.get("comun", "continuar"));
        // With no listener set, the button does nothing.
        getView().findViewById(R.id.road_ring_resumen_tv_cerrar).setOnClickListener(v -> {
            if (listener != null) listener.OnClose();
        });
    }

    private void loadPrizes(Ronda round) {
        View prizesView = getView().findViewById(R.id.road_ring_resumen_inc_premio);
        // The multiplier counts only the prizes actually shown. For prizes [coins, null, cash],
        // coins gets 0 and cash gets 1, with no gap left by the null.
        int delayMultiplier = 0;
        for (GiftBonus gift : round.getPremios()) {
            AbstractDisplayRewardStrategy strategy = obtainStrategy(prizesView, gift, delayMultiplier);
            if (strategy == null) continue;

            // Texts and visibilities are set before the animation starts.
            strategy.setTexts();
            strategy.setVisibilities();
            strategy.animate();
            delayMultiplier++;
        }
    }

    /**
     * Returns null for a null bonus or for a type with no strategy. Each cast requires the bonus
     * object to match its declared type.
     */
    private AbstractDisplayRewardStrategy obtainStrategy(View prizesView, GiftBonus gift, int delayMultiplier) {
        if (gift == null) return null;
        switch (gift.getType()) {
            case COINS:
                return new CoinsDisplayRewardStrategy(prizesView, (CoinsGiftBonus) gift, delayMultiplier, DELAY_BETWEEN_PRIZES, getActivity());
            case CASH:
                return new CashDisplayRewardStrategy(prizesView, (CashGiftBonus) gift, delayMultiplier, DELAY_BETWEEN_PRIZES, getActivity());
            case RENEWALS_DAYS:
                return new RenewalsDaysDisplayRewardStrategy(prizesView, (RenewalsDaysGiftBonus) gift, delayMultiplier, DELAY_BETWEEN_PRIZES, getActivity());
            default:
                return null;
        }
    }
}
