/*
 * Binds one Equipamiento slot into a shop list row: title, usage counts, CDN image, team value
 * bonus, the new and locked badges, and either the price with its currency icon or the slot it
 * requires. The row has two faces, an image block and a description block, and flipViews swaps
 * them with a two-stage 3D rotation when either face is tapped. Because holders are recycled,
 * every bind sets each view's visibility explicitly and returns the row to its image face. The buy
 * area always reports the bound slot through SlotsAdapter.Callback.
 */
package com.fennenex.core.shop.slotssection.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.data.Config;
import com.fennenex.data.Equipamiento;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.animations.Flip3dAnimation;
import com.fennenex.listeners.DarkOnTouchListener;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.Locale;

public class SlotsAdapterViewHolder extends RecyclerView.ViewHolder {

    private TextView item_tienda_normal_tv_titulo;
    private TextView item_tienda_normal_tv_usos;
    private TextView item_tienda_normal_tv_tienes;
    private ImageView item_tienda_normal_iv_imagen;
    private ImageView item_tienda_normal_iv_new;
    private ImageView item_tienda_normal_iv_info;
    private LinearLayout item_tienda_normal_ll_value;
    private TextView item_tienda_normal_tv_value;
    private ImageView item_tienda_normal_iv_bloqueado;
    private LinearLayout item_tienda_normal_ll_info;
    private TextView item_tienda_normal_tv_info;
    private View item_tienda_normal_rl_coste;
    private TextView item_tienda_normal_tv_coste;
    private ImageView item_tienda_normal_iv_coste;
    private TextView item_tienda_normal_tv_requiere;
    private RelativeLayout item_tienda_normal_rl_imagen;

    SlotsAdapterViewHolder(View itemView) {
        super(itemView);
        item_tienda_normal_tv_titulo = itemView.findViewById(R.id.item_tienda_normal_tv_titulo);
        item_tienda_normal_iv_imagen = itemView.findViewById(R.id.item_tienda_normal_iv_imagen);
        item_tienda_normal_iv_new = itemView.findViewById(R.id.item_tienda_normal_iv_new);
        item_tienda_normal_iv_info = itemView.findViewById(R.id.item_tienda_normal_iv_info);
        item_tienda_normal_ll_value = itemView.findViewById(R.id.item_tienda_normal_ll_value);
        item_tienda_normal_tv_value = itemView.findViewById(R.id.item_tienda_normal_tv_value);
        item_tienda_normal_iv_bloqueado = itemView.findViewById(R.id.item_tienda_normal_iv_bloqueado);
        item_tienda_normal_ll_info = itemView.findViewById(R.id.item_tienda_normal_ll_info);
        item_tienda_normal_tv_info = itemView.findViewById(R.id.item_tienda_normal_tv_info);
        item_tienda_normal_tv_usos = itemView.findViewById(R.id.item_tienda_normal_tv_usos);
        item_tienda_normal_tv_tienes = itemView.findViewById(R.id.item_tienda_normal_tv_tienes);
        item_tienda_normal_rl_coste = itemView.findViewById(R.id.item_tienda_rl_coste);
        item_tienda_normal_tv_coste = itemView.findViewById(R.id.item_tienda_normal_tv_coste);
        item_tienda_normal_iv_coste = itemView.findViewById(R.id.item_tienda_normal_iv_coste);
        item_tienda_normal_tv_requiere = itemView.findViewById(R.id.item_tienda_normal_tv_requiere);
        item_tienda_normal_rl_imagen = itemView.findViewById(R.id.item_tienda_normal_rl_imagen);
    }

    public void fillDataInViews(SlotsAdapter.Callback callback, Equipamiento slot) {
        item_tienda_normal_tv_titulo.setText(slot.getNombre());

        //Configurar la cantidad de partidos activadas / disponibles
        if (slot.getPartidos_valido() == 0) {
            // INVISIBLE rather than GONE keeps the space of both counters, so rows without them
            // keep the same layout.
            item_tienda_normal_tv_usos.setVisibility(View.INVISIBLE);
            item_tienda_normal_tv_tienes.setVisibility(View.INVISIBLE);
        } else {
            item_tienda_normal_tv_usos.setVisibility(View.VISIBLE);
            item_tienda_normal_tv_tienes.setVisibility(View.VISIBLE);

            // With partidos_valido 3 and contador 5 this shows x3 and, in brackets, the Lang
            // comun/tienes text followed by 5, with Functions.formatearNumero formatting both
            // numbers.
            item_tienda_normal_tv_usos.setText(String.format("x%s", Functions.formatearNumero(slot.getPartidos_valido())));
            item_tienda_normal_tv_tienes.setText(String.format("(%s %s)", Lang.get("comun", "tienes"), Functions.formatearNumero(slot.getContador())));
        }

        ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(slot.getImagen()), item_tienda_normal_iv_imagen);

        //Configurar el valor añadido (si existe)
        if (slot.getTeam_value() == 0) {
            item_tienda_normal_ll_value.setVisibility(View.GONE);
        } else {
            item_tienda_normal_ll_value.setVisibility(View.VISIBLE);
            // The team value gets a plus sign in front; its colour comes from
            // Functions.getColorPrincipalTeam.
            item_tienda_normal_tv_value.setText(String.format("+%s", Functions.formatearNumero(slot.getTeam_value())));
            item_tienda_normal_tv_value.setTextColor(Functions.getColorPrincipalTeam());
        }

        //Establecer que bloque se muestra
        if (item_tienda_normal_ll_info.getVisibility() == View.VISIBLE) {
            // A recycled holder may still be on its description face. A flip back toward the image
            // is started, and the next two lines then force the image face at once.
            flipViews(item_tienda_normal_ll_info, item_tienda_normal_rl_imagen);
        }
        item_tienda_normal_rl_imagen.setVisibility(View.VISIBLE);
        item_tienda_normal_ll_info.setVisibility(View.GONE);

        if (TextUtils.isEmpty(slot.getDescripcion())) {
            item_tienda_normal_iv_info.setVisibility(View.GONE);
            // Without a description the info icon is hidden and taps on the image face do nothing.
            item_tienda_normal_rl_imagen.setOnClickListener(null);
        } else {
            item_tienda_normal_tv_info.setText(slot.getDescripcion());

            item_tienda_normal_iv_info.setVisibility(View.VISIBLE);
            // Each face flips to the other when tapped, passing the face currently shown first.
            item_tienda_normal_rl_imagen.setOnClickListener(v -> flipViews(item_tienda_normal_rl_imagen, item_tienda_normal_ll_info));
            item_tienda_normal_ll_info.setOnClickListener(v -> flipViews(item_tienda_normal_ll_info, item_tienda_normal_rl_imagen));
        }

        //new
        item_tienda_normal_iv_new.setVisibility(slot.isNuevo() ? View.VISIBLE : View.GONE);

        //Si el slot esta bloqueado, mostrar el slot requerido
        if (slot.isBloqueado()) {
            // A locked slot hides the price area and shows the required slot instead; min_slot 4
            // gives the Lang requiere text followed by SLOT 4.
            item_tienda_normal_iv_bloqueado.setVisibility(View.VISIBLE);

            item_tienda_normal_rl_coste.setVisibility(View.GONE);
            item_tienda_normal_tv_requiere.setVisibility(View.VISIBLE);
            item_tienda_normal_tv_requiere.setText(String.format(Locale.getDefault(), "%s SLOT %d", Lang.get("tienda", "requiere"), slot.getMin_slot()));
        } else {
            item_tienda_normal_iv_bloqueado.setVisibility(View.GONE);

            item_tienda_normal_rl_coste.setVisibility(View.VISIBLE);
            item_tienda_normal_tv_requiere.setVisibility(View.GONE);

            //Mostrar el coste (gratis o precio con su moneda)
            if (slot.getCoste() == 0) {
                item_tienda_normal_tv_coste.setText(Lang.get("comun", "gratis"));
                item_tienda_normal_iv_coste.setVisibility(View.GONE);
            } else {
                item_tienda_normal_iv_coste.setVisibility(View.VISIBLE);
                item_tienda_normal_tv_coste.setText(Functions.formatearNumero(slot.getCoste()));

                // Currency 1 shows the coins icon and 2 the cash icon; any other value leaves
                // whatever image the recycled view already holds.
                if (slot.getCurrency() == 1)
                    item_tienda_normal_iv_coste.setImageResource(R.drawable.icon_coins_s);
                else if (slot.getCurrency() == 2)
                    item_tienda_normal_iv_coste.setImageResource(R.drawable.icon_cash_s);

            }
        }
        // Runs after the cost branch, so for this op the button text always reads the Lang comprar
        // text instead of the price or the free label.
        if (slot.getOp() != null && slot.getOp().equals("ir_a_comprar_camisetas"))
            item_tienda_normal_tv_coste.setText(Lang.get("comun", "comprar"));

        // Listeners are set on every bind, so a click always reports the slot bound now and not
        // one from an earlier use of the holder.
        item_tienda_normal_rl_coste.setOnTouchListener(new DarkOnTouchListener());
        item_tienda_normal_rl_coste.setOnClickListener(v -> callback.onSlotBuyButtonClick(slot));
    }

    /**
     * Flips from whichever of the two views is shown to the other. The shown view turns from 0 to
     * an edge-on angle and is hidden, then the other view turns back from the opposite edge to 0.
     * When viewPre is visible it goes 0 to -90 and viewPost then goes 90 to 0; otherwise viewPost
     * goes 0 to 90 and viewPre goes -90 to 0.
     */
    private void flipViews(View viewPre, View viewPost) {
        // Visibility is read when flipViews is called, not when the posted work runs.
        boolean backward = viewPre.getVisibility() == View.VISIBLE;

        int directionPreFlip = backward ? -90 : 90;
        int directionPostFlip = backward ? 90 : -90;

        View visibleView = backward ? viewPre : viewPost;
        View goneView = backward ? viewPost : viewPre;

        // Posting defers the work to the view's message queue, so the pivot is taken from the size
        // the view has after layout.
        visibleView.post(() -> {
            // Find the center of the container
            final float centerX = visibleView.getWidth() / 2.0f;
            final float centerY = visibleView.getHeight() / 2.0f;

            final Flip3dAnimation rotation = new Flip3dAnimation(0, directionPreFlip, centerX, centerY, true);
            rotation.setDuration(300);
            rotation.setInterpolator(new LinearInterpolator());

            //validar que al terminar, cargue la segunda vista y ejecute el nuevo flip
            rotation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The faces are swapped at the edge-on angle, where neither face can be seen,
                    // which hides the change.
                    visibleView.setVisibility(View.GONE);
                    goneView.setVisibility(View.VISIBLE);

                    // Second half, 300 ms like the first; fill after keeps the view at its final 0
                    // degrees once the animation ends.
                    final Flip3dAnimation rotation = new Flip3dAnimation(directionPostFlip, 0, centerX, centerY, true);
                    rotation.setDuration(300);
                    rotation.setInterpolator(new LinearInterpolator());
                    rotation.setFillAfter(true);

                    goneView.startAnimation(rotation);
                }
            });

            visibleView.startAnimation(rotation);
        });
    }
}
