/*
 * Shows a reputation reward screen as a layer over the main interface and then moves on to
 * Welcome. onCreateView returns only an empty placeholder; the real content is inflated in
 * onActivityCreated and pushed through miInterfaz.setLayer. The reward arrives as a Serializable
 * argument under "reputacion", and if it or the layout is missing the screen is skipped. Back is
 * disabled while the fragment is resumed and turned on again when its view is destroyed. Accepting
 * removes the layer and forwards the same argument to Welcome.
 */
package com.fennenex.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Lang;
import com.fennenex.data.Reputacion.ReputacionRecompensa;
import com.fennenex.lib.views.ResizableImageView;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class ReputacionRecoger extends CommonFragment {
    ReputacionRecompensa reputacion;
    View view;
    private final String LOG_TAG = ReputacionRecoger.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Placeholder only; the visible content is the layer built in onActivityCreated.
        return inflater.inflate(R.layout.vacio, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            reputacion = (ReputacionRecompensa) getArguments().getSerializable("reputacion");
        }

        view = Layer.inflar(getActivity(), R.layout.reputacion, null, false);

        if (reputacion == null || view == null) {
            goToWelcome();
            return;
        }

        // Using the layout id as the view id lets the accept handler find and remove this exact
        // layer with removeLayerById.
        view.setId(R.layout.reputacion);
        miInterfaz.setLayer(view);
        loadTextos();
        loadReputacion();

        view.findViewById(R.id.reputacion_tv_aceptar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                miInterfaz.removeLayerById(R.layout.reputacion);
                goToWelcome();
            }
        });
    }

    /**
     * Ends this fragment before switching, and passes on the original argument rather than the
     * field, so Welcome gets exactly what this screen received.
     */
    private void goToWelcome() {
        miInterfaz.finishFragment();
        Welcome welcome = new Welcome();
        Bundle bundle = new Bundle();
        bundle.putSerializable("reputacion", getArguments() != null ? getArguments().getSerializable("reputacion") : null);
        welcome.setArguments(bundle);
        miInterfaz.cambiarDeFragment(welcome);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turned on again in onDestroyView, so leaving this screen only works through the accept
        // button.
        miInterfaz.setBackEnabled(false);
    }

    /**
     * The subtitle is fixed text; only the accept label goes through Lang.
     */
    private void loadTextos() {
        ((TextView) view.findViewById(R.id.reputacion_tv_subtitulo)).setText("GRACIAS A SU REPUTACIÓN EN NBA GENERAL MANAGER 2014, ESTA TEMPORADA TIENES ESTOS PREMIOS INICIALES:");
        ((TextView) view.findViewById(R.id.reputacion_tv_aceptar)).setText(Lang.get(R.string.common_btnAccept));
    }

    /**
     * The badge and reward texts are set right away, but the chart height waits for the posted
     * runnable, which runs after the views have been laid out.
     */
    private void loadReputacion() {
        ImageView rep = view.findViewById(R.id.reputacion_iv_reputacion);
        rep.setImageResource(getImageReputacion(reputacion.getCategoria()));

        final View rl_grafica = view.findViewById(R.id.reputacion_rl_grafica);
        rl_grafica.post(new Runnable() {
            @Override
            public void run() {
                Functions.myLog(LOG_TAG, "alturaTotal:" + view.getHeight());
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_grafica.getLayoutParams();
                ResizableImageView img = view.findViewById(R.id.reputacion_grafica2);

                Functions.myLog(LOG_TAG, "ancho: " + rl_grafica.getWidth() + " " + img.getScale());

                // The category picks the chart height, for example category 3 gives 276dp and any
                // value outside 1 to 5 collapses it to 0. Categories 2 and 1 switch the cash box,
                // and for 1 also the coins box, to the black grid style, and category 1 hides the
                // players box while keeping its space.
                switch (reputacion.getCategoria()) {
                    case 5:
                        params.height = (int) Functions.convertDpToPixel(326);
                        break;
                    case 4:
                        params.height = (int) Functions.convertDpToPixel(306);
                        break;
                    case 3:
                        params.height = (int) Functions.convertDpToPixel(276);
                        break;
                    case 2:
                        params.height = (int) Functions.convertDpToPixel(215);
                        view.findViewById(R.id.reputacion_ll_premio_cash).setBackgroundResource(R.drawable.reputation_black_grid);
                        ((TextView) view.findViewById(R.id.reputacion_tv_premio_cash)).setTextColor(getResources().getColor(R.color.reputacion_premio_negro));
                        break;
                    case 1:
                        view.findViewById(R.id.reputacion_ll_premio_cash).setBackgroundResource(R.drawable.reputation_black_grid);
                        ((TextView) view.findViewById(R.id.reputacion_tv_premio_cash)).setTextColor(getResources().getColor(R.color.reputacion_premio_negro));
                        view.findViewById(R.id.reputacion_ll_premio_coins).setBackgroundResource(R.drawable.reputation_black_grid);
                        ((TextView) view.findViewById(R.id.reputacion_tv_premio_coins)).setTextColor(getResources().getColor(R.color.reputacion_premio_negro));
                        view.findViewById(R.id.reputacion_ll_premio_players).setVisibility(View.INVISIBLE);
                        params.height = (int) Functions.convertDpToPixel(162);
                        break;
                    default:
                        params.height = 0;
                }
                rl_grafica.setLayoutParams(params);
            }
        });

        ((TextView) view.findViewById(R.id.reputacion_tv_premio_cash)).setText("+" + Functions.formatearNumeroCorto(reputacion.getCash()) + " " + Lang.get("comun", "cash"));
        ((TextView) view.findViewById(R.id.reputacion_tv_premio_coins)).setText("+" + reputacion.getCoins() + " " + Lang.get("comun", "escudos"));
        // Only counts 1 to 3 change the players image; any other count keeps the image from the
        // layout, while the text below always shows the raw count.
        switch (reputacion.getNumJugadores()) {
            case 3:
                ((ImageView) view.findViewById(R.id.reputacion_iv_premio_players)).setImageResource(R.drawable.reputation_3_players);
                break;
            case 2:
                ((ImageView) view.findViewById(R.id.reputacion_iv_premio_players)).setImageResource(R.drawable.reputation_2_players);
                break;
            case 1:
                ((ImageView) view.findViewById(R.id.reputacion_iv_premio_players)).setImageResource(R.drawable.reputation_1_player);
                break;
        }
        ((TextView) view.findViewById(R.id.reputacion_tv_premio_players)).setText("+" + reputacion.getNumJugadores() + " " + Lang.get("comun", "jugadores"));
    }

    @Override
    public void onDestroyView() {
        // Back is turned on again before the view is torn down, so the next screen can use it.
        miInterfaz.setBackEnabled(true);
        super.onDestroyView();
    }

    /**
     * Maps categories 1 to 5 to their badge drawables; any other value returns 0.
     */
    private int getImageReputacion(int categoria) {
        switch (categoria) {
            case 5:
                return R.drawable.reputation_master;
            case 4:
                return R.drawable.reputation_champion;
            case 3:
                return R.drawable.reputation_gold;
            case 2:
                return R.drawable.reputation_silver;
            case 1:
                return R.drawable.reputation_bronze;
        }
        return 0;
    }
}
