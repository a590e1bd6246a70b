/*
 * Builds and shows a popup layer listing a tournament's gold, silver and bronze prizes.
 * showAvailable inflates the popup and fills its title, the tournament name and a banner image
 * from the CDN. It then inflates one reward page per non-null prize into a HorizontalPager and
 * hands the finished view to the fragment's interface as a layer. loadPrize fills each page: it
 * picks the star image from the page's position, hides every reward row, then shows and fills only
 * the rows whose prize item types it recognises.
 */
package com.fennenex.core.tournaments.tournamentrewardinfo;

import android.view.View;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Equipamiento;
import com.fennenex.data.Lang;
import com.fennenex.data.tournaments.Torneo;
import com.fennenex.data.tournaments.TorneoRewards;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.HorizontalPager;

import java.util.Locale;

public class TournamentRewardInfo {
    public static void showAvailable(Torneo torneo, int tournamentTypeId, CommonFragment fragment) {
        // Returns before inflating anything when the tournament has no rewards, so no popup
        // appears; a null inflation result just below is treated the same way.
        if(torneo.getRewards() == null) return;

        TorneoRewards rewards = torneo.getRewards();
        View view = Layer.inflar(fragment.getActivity(), R.layout.inc_tournament_reward, null, false);
        if(view == null) return;

        // This id must match the one the close listener passes to removeLayerById; both are
        // derived from the same layout resource through LayoutIds, so the close button removes
        // exactly this layer.
        view.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_tournament_reward));
        view.findViewById(R.id.inc_tournament_reward_iv_close).setOnClickListener(v -> {
            fragment.miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_tournament_reward));
        });

        ((TextView)view.findViewById(R.id.inc_tournament_reward_tv_title)).setText(Lang.get("road_ring", "recompensas"));
        ((TextView)view.findViewById(R.id.inc_tournament_reward_tv_tournament_name)).setText(torneo.getName().toUpperCase());

        // Event tournaments (type id 1) get an "event_" prefix, and the tournament id is
        // zero-padded to two digits: type 1 with id 7 gives "event_tournament_popup_packs_07.png",
        // while any other type with id 12 gives "tournament_popup_packs_12.png".
        String imageName = String.format(Locale.US, "%stournament_popup_packs_%02d.png",(tournamentTypeId==1?"event_":""), torneo.getId());
        ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(imageName), view.findViewById(R.id.inc_tournament_reward_iv_division));

        HorizontalPager container = view.findViewById(R.id.inc_tournament_reward_hp_container);
        container.setItemDivider(1.0F);
        // Drops any children the inflated pager already holds, so it contains only the prize pages
        // added below.
        container.removeAllViews();

        // Each tier gets its own freshly inflated page and view holder. A missing tier or a failed
        // inflation leaves that page out, so the pager holds between zero and three pages in gold,
        // silver, bronze order, and the 1, 2 or 3 passed to loadPrize selects the matching star.
        TorneoRewards.TorneoPrize rewardItem = rewards.getGold();
        if(rewardItem != null) {
            View rewardView = Layer.inflar(fragment.getActivity(), R.layout.item_tournament_reward, null, false);
            if(rewardView != null) {
                TournamentRewardInfoItemViewHolder rewardInfoViewHolder = new TournamentRewardInfoItemViewHolder(rewardView);
                loadPrize(rewardInfoViewHolder, rewardItem, 1);
                container.addView(rewardView);
            }
        }

        rewardItem = rewards.getSilver();
        if(rewardItem != null) {
            View rewardView = Layer.inflar(fragment.getActivity(), R.layout.item_tournament_reward, null, false);
            if(rewardView != null) {
                TournamentRewardInfoItemViewHolder rewardInfoViewHolder = new TournamentRewardInfoItemViewHolder(rewardView);
                loadPrize(rewardInfoViewHolder, rewardItem, 2);
                container.addView(rewardView);
            }
        }

        rewardItem = rewards.getBronze();
        if(rewardItem != null) {
            View rewardView = Layer.inflar(fragment.getActivity(), R.layout.item_tournament_reward, null, false);
            if(rewardView != null) {
                TournamentRewardInfoItemViewHolder rewardInfoViewHolder = new TournamentRewardInfoItemViewHolder(rewardView);
                loadPrize(rewardInfoViewHolder, rewardItem, 3);
                container.addView(rewardView);
            }
        }

        // The page indicator container is attached only after every prize page has been added.
        container.setSeparadorView(view.findViewById(R.id.inc_tournament_reward_ll_page_indicator));

        // Posted so it runs after the layer is laid out: the banner starts invisible, slides in
        // from 100dp to the left back to its resting place and fades from transparent to opaque.
        view.post(() -> new SimpleAnimation().newAnimation(view.findViewById(R.id.inc_tournament_reward_iv_division), "translationX", -view.getResources().getDimension(R.dimen._100dp), 0).addAnimation("alpha", 0, 1).setVisibilityInitial(View.INVISIBLE).start());

        // Muestras la capa de recompensas
        fragment.miInterfaz.setLayer(view);
    }

    /**
     * position selects the star drawable: 1 gold, 2 silver, 3 bronze, anything else the black
     * star, although showAvailable only ever passes 1 to 3.
     */
    private static void loadPrize(TournamentRewardInfoItemViewHolder rewardInfoViewHolder, TorneoRewards.TorneoPrize torneoPrize, int position) {
        switch (position) {
            case 1:
                rewardInfoViewHolder.ivCup.setImageResource(R.drawable.tournaments_reward_gold_star);
                break;
            case 2:
                rewardInfoViewHolder.ivCup.setImageResource(R.drawable.tournaments_reward_silver_star);
                break;
            case 3:
                rewardInfoViewHolder.ivCup.setImageResource(R.drawable.tournaments_reward_bronze_star);
                break;
            default:
                rewardInfoViewHolder.ivCup.setImageResource(R.drawable.tournaments_reward_black_star_02);
    }

        rewardInfoViewHolder.tvDescription.setText(Lang.get("torneos", "premio_torneo"));

        // Every row starts hidden and only the types found in the prize list are made visible, so
        // a prize with an empty list shows just the description.
        rewardInfoViewHolder.clEventReward.setVisibility(View.GONE);
        rewardInfoViewHolder.llExp.setVisibility(View.GONE);
        rewardInfoViewHolder.llCoins.setVisibility(View.GONE);
        rewardInfoViewHolder.llRenewals.setVisibility(View.GONE);
        rewardInfoViewHolder.llCash.setVisibility(View.GONE);
        rewardInfoViewHolder.llPowerup.setVisibility(View.GONE);
        
        // If a type appears twice, the later item's amount overwrites the earlier text in the same
        // row; unrecognised types are skipped.
        for(TorneoRewards.TorneoPrizeItem rewardInfo : torneoPrize.getPrizes()) {
            switch (rewardInfo.getType()) {
                case 5:
                    rewardInfoViewHolder.llExp.setVisibility(View.VISIBLE);
                    rewardInfoViewHolder.tvExp.setText(Functions.formatearNumero(rewardInfo.getAmount()));
                    break;
                case 1:
                    rewardInfoViewHolder.llCoins.setVisibility(View.VISIBLE);
                    rewardInfoViewHolder.tvCoins.setText(Functions.formatearNumero(rewardInfo.getAmount()));
                    break;
                case 16:
                    rewardInfoViewHolder.llRenewals.setVisibility(View.VISIBLE);
                    rewardInfoViewHolder.tvRenewals.setText(Functions.formatearNumero(rewardInfo.getAmount()));
                    break;
                case 2:
                    rewardInfoViewHolder.llCash.setVisibility(View.VISIBLE);
                    rewardInfoViewHolder.tvCash.setText(Functions.formatearNumero(rewardInfo.getAmount()));
                    break;
                case 4:
                    rewardInfoViewHolder.llPowerup.setVisibility(View.VISIBLE);
                    // Type 4 carries its details in the item's data, which Equipamiento parses to
                    // supply the name, team value, match count, position and image shown in the
                    // equipment block.
                    Equipamiento equipmentData = new Equipamiento(rewardInfo.getData());
                    rewardInfoViewHolder.equipmentViewHolder.tvName.setText(equipmentData.getNombre().toUpperCase());
                    // The team value is shown as a plus sign followed by the formatted number and
                    // tinted with the team's main colour; the next line shows "x" plus the
                    // formatted match count, followed by the localized word for matches.
                    rewardInfoViewHolder.equipmentViewHolder.tvTeamValue.setText(String.format("+%s", Functions.formatearNumero(equipmentData.getTeam_value())));
                    rewardInfoViewHolder.equipmentViewHolder.tvTeamValue.setTextColor(Functions.getColorPrincipalTeam());
                    rewardInfoViewHolder.equipmentViewHolder.tvAmount.setText(String.format("x%s %s", Functions.formatearNumero(equipmentData.getPartidos_valido()), Lang.get("comun", "partidos")));
                    rewardInfoViewHolder.equipmentViewHolder.ivPosition.setImageResource(Functions.getIdImgPosTienda(equipmentData.getPosicion(), equipmentData.isDefensivePosition()));
                    ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(equipmentData.getImagen()), rewardInfoViewHolder.equipmentViewHolder.ivImage);
                    break;
                case 904:
                    rewardInfoViewHolder.clEventReward.setVisibility(View.VISIBLE);
                    rewardInfoViewHolder.tvEventCups.setText(Functions.formatearNumero(rewardInfo.getAmount()));
                    break;
                default:
                    break;
            }
        }
    }
}
