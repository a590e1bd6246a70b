/*
 * Holds references to the improve-player preview's views. They are found once, in the constructor,
 * from a given root view, so screen code can set texts, images and listeners without repeated
 * lookups. The optin block gets its own OptinViewHolder, built over its container view.
 */
package com.fennenex.core.improveplayer.improveplayerpreview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.core.progression.OptinViewHolder;
import com.fennenex.nfl.R;

/** The views of the improve-player preview (mejorar_jugador_preview). */
class ImprovePlayerPreviewViewHolder {
    /**
     * Every field is final and set once in the constructor, so the holder stays tied to the view
     * it was built from.
     */
    final RelativeLayout rlImprovePlayerPreviewContent;
    final RelativeLayout rlImprovePlayerPreviewImprove;
    final ImageView ivImprovePlayerPreviewClose;
    final ImageView ivImprovePlayerPreviewImprove;
    final ImageView ivImprovePlayerPreviewTypeImprove;
    final ImageView ivImprovePlayerPreviewNowLevel;
    final ImageView ivImprovePlayerPreviewAfterLevel;
    final TextView tvImprovePlayerPreviewName;
    final TextView tvImprovePlayerPreviewTime;
    final TextView tvImprovePlayerPreviewCost;
    final TextView tvImprovePlayerPreviewImprove;
    final TextView tvImprovePlayerPreviewPercentBefore;
    final TextView tvImprovePlayerPreviewBefore;
    final TextView tvImprovePlayerPreviewPercentAfter;
    final TextView tvImprovePlayerPreviewAfter;
    final View clImprovePlayerPreviewImproveOptin;
    final OptinViewHolder optinViewHolder;

    /**
     * Each lookup is by id in the given root; an id the layout lacks leaves that field null.
     */
    ImprovePlayerPreviewViewHolder(View view) {
        rlImprovePlayerPreviewContent = view.findViewById(R.id.mejorar_jugador_preview_rl_content);
        rlImprovePlayerPreviewImprove = view.findViewById(R.id.mejorar_jugador_preview_rl_improve);
        ivImprovePlayerPreviewClose = view.findViewById(R.id.mejorar_jugador_preview_iv_close);
        ivImprovePlayerPreviewImprove = view.findViewById(R.id.mejorar_jugador_preview_iv_improve);
        ivImprovePlayerPreviewTypeImprove = view.findViewById(R.id.mejorar_jugador_preview_iv_type_improve);
        ivImprovePlayerPreviewNowLevel = view.findViewById(R.id.mejorar_jugador_preview_iv_now_level);
        ivImprovePlayerPreviewAfterLevel = view.findViewById(R.id.mejorar_jugador_preview_iv_after_level);
        tvImprovePlayerPreviewName = view.findViewById(R.id.mejorar_jugador_preview_tv_name);
        tvImprovePlayerPreviewTime = view.findViewById(R.id.mejorar_jugador_preview_tv_time);
        tvImprovePlayerPreviewCost = view.findViewById(R.id.mejorar_jugador_preview_tv_cost);
        tvImprovePlayerPreviewImprove = view.findViewById(R.id.mejorar_jugador_preview_tv_improve);
        tvImprovePlayerPreviewPercentBefore = view.findViewById(R.id.mejorar_jugador_preview_tv_percent_before);
        tvImprovePlayerPreviewBefore = view.findViewById(R.id.mejorar_jugador_preview_tv_before);
        tvImprovePlayerPreviewPercentAfter = view.findViewById(R.id.mejorar_jugador_preview_tv_percent_after);
        tvImprovePlayerPreviewAfter = view.findViewById(R.id.mejorar_jugador_preview_tv_after);
        clImprovePlayerPreviewImproveOptin = view.findViewById(R.id.mejorar_jugador_preview_cl_optin);
        // The optin container must already be looked up here, since the nested holder is built
        // over it.
        optinViewHolder = new OptinViewHolder(clImprovePlayerPreviewImproveOptin);
    }
}
