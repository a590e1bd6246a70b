/*
 * Holds the views of the renewal show screen and runs its two-scene entry animation. Scene A is
 * the contract view, and scene B is a panel that fades in over it. The outer class creates one
 * holder per scene, and each holder's constructor fills the shared `sceneAViews` or `sceneBViews`
 * list used to hide, show and stagger those views. A screen configures scene A with
 * `setSceneARenewalType` or `setSceneATopPlayerType` before calling `animate`. `animate` chains
 * fades and main-thread delays, so scene A appears, the `Callback` is told, and two seconds later
 * scene B covers it and its items fade in one by one.
 */
package com.fennenex.core.renewals.renewalshow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.data.Config;
import com.fennenex.lib.views.TextViewPulsado;
import com.fennenex.nfl.R;
import com.fennenex.view.PlayerView;
import com.transitionseverywhere.TransitionManager;

import java.util.ArrayList;
import java.util.List;

class RenewalShowFragmentViewHolder
{
    private ViewGroup itemView;
    /**
     * The two nested holders share the outer class's view lists. Their construction order in the
     * outer constructor is what creates those lists.
     */
    SceneAViewHolder sceneAViewHolder;
    SceneBViewHolder sceneBViewHolder;
    /**
     * Bound to the main looper, so the delayed scene steps in `animate` run on the UI thread where
     * views may be touched.
     */
    private Handler handler;
    /**
     * Starts with the fixed contract views added by SceneAViewHolder. The type setters then
     * prepend extra views, so each setter must run after construction and before `animate` for
     * those views to join the hide and reveal.
     */
    private List<View> sceneAViews;
    private List<View> sceneBViews;

    View vBackground;
    ImageView ivShield;

    RenewalShowFragmentViewHolder(ViewGroup itemView)
    {
        this.itemView = itemView;

        handler = new Handler(Looper.getMainLooper());

        vBackground = itemView.findViewById(R.id.renewalshow_v_background);
        ivShield = itemView.findViewById(R.id.renewalshow_iv_shield);

        // These must be created here, because `sceneAViews` and `sceneBViews` stay null until
        // these constructors run, and every method that iterates them depends on that.
        sceneAViewHolder = new SceneAViewHolder(itemView);
        sceneBViewHolder = new SceneBViewHolder(itemView);
    }

    void changeSceneAVisibility(int visibility)
    {
        for(View view : sceneAViews)
        {
            view.setVisibility(visibility);
        }
    }

    /**
     * Animación de entrada del Fragment
     */
    void animate(final Callback callback)
    {
        // Hides scene A at the start so it stays hidden until the delayed transition reveals it.
        changeSceneAVisibility(View.INVISIBLE);

        ivShield.setAlpha(0);
        // The shield fade runs alongside the 300 ms background fade. Only the background animation
        // drives the rest of the timeline.
        ObjectAnimator shieldFade = ObjectAnimator.ofFloat(ivShield, "alpha", 0, 1);
        shieldFade.setDuration(300);
        shieldFade.start();

        ObjectAnimator fadeanim;
        fadeanim = ObjectAnimator.ofFloat(vBackground, "alpha", 0, 1);
        fadeanim.setDuration(300);
        fadeanim.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // The timeline runs as follows: the background fade ends at 300 ms, scene A
                // appears about 1000 ms later, and scene B starts about 2000 ms after that,
                // roughly 3300 ms from the start. `onSceneAIn` fires right after scene A's
                // transition begins.
                handler.postDelayed(() ->
                {
                    animateSceneAEnter();
                    callback.onSceneAIn();

                    handler.postDelayed(() -> animateSceneBEnter(callback), 2000);
                }, 1000);
            }
        });
        fadeanim.start();
    }

    void animateSceneBEnter(Callback callback)
    {
        // Each inner scene B view is zeroed first, so the views stay hidden when the container
        // becomes visible. `startSceneBInnerAnimations` then fades them in one at a time.
        for(View view : sceneBViews)
        {
            view.setAlpha(0);
        }

        ObjectAnimator fadeanim;
        fadeanim = ObjectAnimator.ofFloat(sceneBViewHolder.clSceneB, "alpha", 0, 1);
        fadeanim.setDuration(300);
        fadeanim.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                // The container starts GONE, as set by SceneBViewHolder, so it must become visible
                // here or its alpha fade would not show.
                sceneBViewHolder.clSceneB.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Scene A is removed only after scene B is fully opaque, so the swap shows no gap.
                changeSceneAVisibility(View.GONE);

                startSceneBInnerAnimations(callback);
                callback.onSceneBIn();
            }
        });
        fadeanim.start();
    }

    private void startSceneBInnerAnimations(Callback callback)
    {
        int duration = 300;
        int delayStep = 500;
        ObjectAnimator anim;
        for(int i=0; i < sceneBViews.size(); i++)
        {
            // Each view in the list starts 500 ms after the previous one and fades over 300 ms.
            // For example, the clock at index 3 starts at 1500 ms and the last view at index 6
            // starts at 3000 ms.
            int startDelay = i * delayStep;
            View view = sceneBViews.get(i);

            // A skipped clock keeps the alpha of 0 set in `animateSceneBEnter`, so it stays
            // invisible. The views after it keep their index-based delays, which leaves a 500 ms
            // pause in the sequence.
            if(view.getId() == R.id.renewalshow_b_iv_clock && !callback.hasToShowClockImage())
            {
                continue;
            }

            anim = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
            anim.setStartDelay(startDelay);
            anim.setDuration(duration);
            anim.start();
        }
    }

    private void animateSceneAEnter()
    {
        // Records the current layout, so the visibility change on the next line plays as a
        // transition rather than an instant jump.
        TransitionManager.beginDelayedTransition(itemView);
        changeSceneAVisibility(View.VISIBLE);
    }

    void setSceneARenewalType()
    {
        sceneAViewHolder.ivDays.setVisibility(View.VISIBLE);
        changeTopPlayersVisibility(View.GONE);

        // Adds the days image to the front of the list, so it is hidden and revealed with the rest
        // of scene A.
        sceneAViews.add(0, sceneAViewHolder.ivDays);
    }

    void setSceneATopPlayerType()
    {
        sceneAViewHolder.ivDays.setVisibility(View.GONE);
        changeTopPlayersVisibility(View.VISIBLE);

        // Each insert at index 0 goes ahead of the previous one, so the nine top-player views end
        // up in the list in reverse of this order, ahead of the fixed views. Order does not matter
        // here, because the list is only used for bulk visibility changes.
        sceneAViews.add(0, sceneAViewHolder.ivTopPlayerCash);
        sceneAViews.add(0, sceneAViewHolder.tvTopPlayerCash);
        sceneAViews.add(0, sceneAViewHolder.tvTopPlayerCashDescription);
        sceneAViews.add(0, sceneAViewHolder.ivTopPlayerCoins);
        sceneAViews.add(0, sceneAViewHolder.tvTopPlayerCoins);
        sceneAViews.add(0, sceneAViewHolder.tvTopPlayerCoinsDescription);
        sceneAViews.add(0, sceneAViewHolder.ivTopPlayerPlayers);
        sceneAViews.add(0, sceneAViewHolder.tvTopPlayerPlayers);
        sceneAViews.add(0, sceneAViewHolder.tvTopPlayerPlayersDescription);
    }

    /**
     * Toggles every top-player view at once. Both type setters call it, so the renewal type hides
     * these views and the top-player type shows them.
     */
    private void changeTopPlayersVisibility(int visibility)
    {
        sceneAViewHolder.ivTopPlayerCash.setVisibility(visibility);
        sceneAViewHolder.tvTopPlayerCash.setVisibility(visibility);
        sceneAViewHolder.tvTopPlayerCashDescription.setVisibility(visibility);

        sceneAViewHolder.ivTopPlayerCoins.setVisibility(visibility);
        sceneAViewHolder.tvTopPlayerCoins.setVisibility(visibility);
        sceneAViewHolder.tvTopPlayerCoinsDescription.setVisibility(visibility);

        sceneAViewHolder.ivTopPlayerPlayers.setVisibility(visibility);
        sceneAViewHolder.tvTopPlayerPlayers.setVisibility(visibility);
        sceneAViewHolder.tvTopPlayerPlayersDescription.setVisibility(visibility);
    }

    interface Callback
    {
        void onSceneAIn();
        void onSceneBIn();

        boolean hasToShowClockImage();
    }

    class SceneAViewHolder
    {
        TextView tvTeamName;
        ImageView ivPlayerBackground, ivContractGradient, ivPlayerShield;
        PlayerView playerView;
        ImageView ivTopPlayer;

        ImageView ivContract, ivDays;
        TextView tvPlayerName, tvPlayerPosition, tvRenewalTitle, tvSignature;

        ImageView ivAgent, ivSignature, ivFolder;

        ImageView ivTopPlayerCash, ivTopPlayerCoins, ivTopPlayerPlayers;
        TextView tvTopPlayerCash, tvTopPlayerCoins, tvTopPlayerPlayers;
        TextView tvTopPlayerCashDescription, tvTopPlayerCoinsDescription, tvTopPlayerPlayersDescription;

        SceneAViewHolder(View view)
        {
            tvTeamName = view.findViewById(R.id.renewalshow_tv_teamname);
            ivPlayerBackground = view.findViewById(R.id.renewalshow_iv_contract_player_background);
            ivContractGradient = view.findViewById(R.id.renewalshow_iv_contract_gradient);
            ivPlayerShield = view.findViewById(R.id.renewalshow_iv_player_shield);
            playerView = view.findViewById(R.id.renewalshow_pv);

            ivTopPlayer = view.findViewById(R.id.renewalshow_iv_top_player);
            ivContract = view.findViewById(R.id.renewalshow_iv_contract);

            tvPlayerName = view.findViewById(R.id.renewalshow_tv_playername);
            tvPlayerPosition = view.findViewById(R.id.renewalshow_tv_player_position);

            tvRenewalTitle = view.findViewById(R.id.renewalshow_tv_renewal_title);
            ivDays = view.findViewById(R.id.renewalshow_iv_days);
            tvSignature = view.findViewById(R.id.renewalshow_tv_signature);

            ivAgent = view.findViewById(R.id.renegotiate_iv_agent);
            ivSignature = view.findViewById(R.id.renewalshow_iv_signature);
            ivFolder = view.findViewById(R.id.renewalshow_iv_folder);

            ivTopPlayerCash = view.findViewById(R.id.renewalshow_tp_iv_cash);
            tvTopPlayerCash = view.findViewById(R.id.renewalshow_tp_tv_cash);
            tvTopPlayerCashDescription = view.findViewById(R.id.renewalshow_tp_tv_cash_description);

            ivTopPlayerCoins = view.findViewById(R.id.renewalshow_tp_iv_coins);
            tvTopPlayerCoins = view.findViewById(R.id.renewalshow_tp_tv_coins);
            tvTopPlayerCoinsDescription = view.findViewById(R.id.renewalshow_tp_tv_coins_description);

            ivTopPlayerPlayers = view.findViewById(R.id.renewalshow_tp_iv_players);
            tvTopPlayerPlayers = view.findViewById(R.id.renewalshow_tp_tv_players);
            tvTopPlayerPlayersDescription = view.findViewById(R.id.renewalshow_tp_tv_players_description);

            // Assigns the outer holder's list, so building a second SceneAViewHolder would replace
            // any views already added by the type setters.
            sceneAViews = new ArrayList<>();
            sceneAViews.add(ivFolder);
            sceneAViews.add(tvTeamName);
            sceneAViews.add(ivPlayerBackground);
            sceneAViews.add(ivContractGradient);
            sceneAViews.add(ivPlayerShield);
            sceneAViews.add(playerView);
            sceneAViews.add(ivTopPlayer);
            sceneAViews.add(ivContract);
            sceneAViews.add(tvPlayerName);
            sceneAViews.add(tvPlayerPosition);
            sceneAViews.add(tvRenewalTitle);
            sceneAViews.add(tvSignature);
            sceneAViews.add(ivAgent);
            sceneAViews.add(ivSignature);
        }
    }

    class SceneBViewHolder
    {
        ConstraintLayout clSceneB;
        ImageView ivAgent;
        TextView tvDisplayTitle, tvDisplayPlayerName;
        PlayerView playerView;
        TextView tvDescription;
        TextViewPulsado tvpContinue;

        ImageView ivClock;
        ImageView ivBackground;

        SceneBViewHolder(View view)
        {
            clSceneB = view.findViewById(R.id.renewalshow_cl_scene_b);
            ivAgent = view.findViewById(R.id.renewalshow_b_iv_agent);
            tvDisplayTitle = view.findViewById(R.id.renewalshow_b_tv_display_title);
            tvDisplayPlayerName = view.findViewById(R.id.renewalshow_b_tv_display_playername);
            playerView = view.findViewById(R.id.renewalshow_b_playerview);
            tvDescription = view.findViewById(R.id.renewalshow_b_tv_description);
            tvpContinue = view.findViewById(R.id.renewalshow_b_tvp_continue);
            ivClock = view.findViewById(R.id.renewalshow_b_iv_clock);
            ivBackground = view.findViewById(R.id.renewalshow_b_iv_background);

            // Scene B starts hidden and becomes visible only when `animateSceneBEnter`'s fade
            // begins.
            clSceneB.setVisibility(View.GONE);

            // The order of this list sets the stagger in `startSceneBInnerAnimations`: the agent
            // fades first and the continue button last. The clock's position at index 3 fixes its
            // delay.
            sceneBViews = new ArrayList<>();
            sceneBViews.add(ivAgent);
            sceneBViews.add(tvDisplayTitle);
            sceneBViews.add(tvDisplayPlayerName);
            sceneBViews.add(ivClock);
            sceneBViews.add(playerView);
            sceneBViews.add(tvDescription);
            sceneBViews.add(tvpContinue);

            loadResourcesDefault();
        }

        private void loadResourcesDefault()
        {
            // When this flag is off, the background image is not set here and keeps whatever the
            // layout defines.
            if(Config.configLicensedImages)
            {
                ivBackground.setImageResource(R.drawable.renewal_tv_bg);
            }
        }
    }
}
