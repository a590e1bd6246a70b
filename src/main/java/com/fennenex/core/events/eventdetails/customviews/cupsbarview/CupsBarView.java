/*
 * Custom bar that shows cup progress in one of two looks. In progress shows a current/max counter
 * and a row of tiles filled in proportion. Collect reward appears once the target is reached, and
 * its button asks the Callback to open the rewards. setCups is the only entry that renders: it
 * stores both counts and picks the look, and each render method sets the tiles, images, amount
 * visibility and description anchor, so switching either way leaves nothing from the other look.
 * Construction inflates the layout and, outside the layout editor, takes the current fragment from
 * MainActivity.
 */
package com.fennenex.core.events.eventdetails.customviews.cupsbarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class CupsBarView extends ConstraintLayout {

// Atributos

    private CupsBarViewViewHolder viewHolder;

    /**
     * Stays null in edit mode, because initializeView skips the lookup there.
     */
    private CommonFragment hostFragment;
    /**
     * May be null: each click handler checks it before calling.
     */
    private Callback callback;

    private int currentCups;
    private int maxCups;

// Constructores

    public CupsBarView(Context context) {
        super(context);
        initializeView();
    }

    public CupsBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public CupsBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

// Inicializacion

    private void initializeView() {
        // Outside edit mode the context must be a MainActivity, or the cast throws
        // ClassCastException.
        if (!isInEditMode()) {
            MainActivity activity = (MainActivity) getContext();
            hostFragment = (CommonFragment) activity.getCurrentFragment();
        }

        currentCups = 0;
        maxCups = 0;
        inflateViews();
    }

    private void inflateViews() {
        // With attachToRoot true the layout's children are added to this view, and the returned
        // root is this view, which the holder then searches.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.cupsbarview, this, true);
        viewHolder = new CupsBarViewViewHolder(root);
    }

// Operativa

    public void setCups(int currentCups, int maxCups) {
        this.currentCups = currentCups;
        this.maxCups = maxCups;
        // Reaching or passing the maximum chooses COLLECT_REWARD: 5 of 5 collects, 3 of 5 is in
        // progress, and with maxCups 0 any non-negative count collects.
        render((currentCups >= maxCups) ? CupsBarType.COLLECT_REWARD : CupsBarType.IN_PROGRESS);
    }

// Render View

    private void render(@CupsBarType int cupsBarType) {
        switch (cupsBarType) {
            case CupsBarType.IN_PROGRESS: renderInProgress(); break;
            case CupsBarType.COLLECT_REWARD: renderCollectReward(); break;
        }
    }

    private void renderCollectReward() {
        viewHolder.hideTiles();
        viewHolder.ivBackground.setImageResource(R.drawable.bar_cup_off);
        viewHolder.ivCupIcon.setImageResource(R.drawable.bar_icon_player);
        viewHolder.tvCupsAmount.setVisibility(View.GONE);
        viewHolder.tvDescription.setText(Lang.get("events", "collect_player_with_cups"));
        expandDescriptionLabel();
        viewHolder.vButton.setOnClickListener(v -> {
            if (callback == null) return;
            callback.onLaunchCupsRewards();
        });
    }

    private void expandDescriptionLabel() {
        changeDescriptionLabel(R.id.cupsbarview_iv_background);
    }

    private void collapseDescriptionLabel() {
        changeDescriptionLabel(R.id.cupsbarview_guideline_text_lower);
    }

    /**
     * The params are set again through setLayoutParams so that the new bottom constraint takes
     * effect on the next layout.
     */
    private void changeDescriptionLabel(int anchorBottom) {
        LayoutParams layoutParams = (LayoutParams) viewHolder.tvDescription.getLayoutParams();
        layoutParams.bottomToBottom = anchorBottom;
        viewHolder.tvDescription.setLayoutParams(layoutParams);
    }

    private void renderInProgress() {
        viewHolder.hideTiles();
        viewHolder.ivBackground.setImageResource(R.drawable.bar_cup_on);
        viewHolder.ivCupIcon.setImageResource(R.drawable.bar_icon_cup);
        viewHolder.tvCupsAmount.setVisibility(View.VISIBLE);
        viewHolder.tvDescription.setText(Lang.get("events", "complete_cups_bar"));
        collapseDescriptionLabel();
        // Shows the counter as, for example, "3/5", with digits in the default locale.
        viewHolder.tvCupsAmount.setText(String.format(Locale.getDefault(),"%d/%d", currentCups, maxCups));

        loadTiles();

        viewHolder.vButton.setOnClickListener(v -> {
            if (callback == null) return;
        });
    }

    private void loadTiles() {
        // Avoids dividing by zero and leaves the tiles as hideTiles left them.
        if (maxCups == 0) return;

        int totalItems = viewHolder.ivTiles.length;
        // The 1f makes the division floating point before rounding: 3 of 5 cups over 10 tiles
        // gives 6, and 2 of 7 gives 2.857, so 3.
        int itemsToVisualize = Math.round(currentCups * totalItems * 1f / maxCups);

        for (int i = 0; i < totalItems; i++) {
            int visibility = (i < itemsToVisualize) ? View.VISIBLE : View.INVISIBLE;
            viewHolder.ivTiles[i].setVisibility(visibility);
        }
    }

// Getters & Setters

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    // Listeners
    public interface Callback {
        void onLaunchCupsRewards();
        void onLaunchCupsRewardsInfo();
    }

    /**
     * SOURCE retention keeps this only for lint checks, so at runtime the values are plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            CupsBarType.IN_PROGRESS,
            CupsBarType.COLLECT_REWARD,
    })
    public @interface CupsBarType {
        int IN_PROGRESS = 1;
        int COLLECT_REWARD = 2;
    }
}
