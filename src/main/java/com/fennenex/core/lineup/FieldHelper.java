/*
 * Builds and drives an Android line-up screen: player views on a field, plus a foldable bench of
 * the players who are not lined up, for one side at a time (offense or defense). renderRoster is
 * the entry point. It stores the roster and side, fills the field slots through a map from
 * position id to slot views, and builds the bench pages. Every player view gets the same drag
 * listener, so one drag fans out STARTED, ENTERED, EXITED, DROP and ENDED events to all of them. A
 * drop on a same-position view swaps the two players in the roster and in the views, then turns on
 * editing mode. Bench folding and drag state are kept in flags that the swipe, click and drag
 * handlers check before they act.
 */
package com.fennenex.core.lineup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.fennenex.commons.AnimListener;
import com.fennenex.commons.Layer;
import com.fennenex.core.MainActivity;
import com.fennenex.core.lineup.model.LineUpRoster;
import com.fennenex.core.lineup.presenter.LineUpFragmentPresenter;
import com.fennenex.data.DragInfo;
import com.fennenex.data.Jugador;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.touch.SimpleSwipeListener;
import com.fennenex.lib.views.FlowLayout;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Package-private helper that owns all field and bench view state for one presenter and view
 * holder pair; it must be given a roster through renderRoster before any drag, swipe or bench
 * handler reads lineUpRoster.
 */
class FieldHelper {
    /**
     * Milliseconds used for bench folding, the info button slide and fade-outs; closeBench can be
     * passed 0 instead to jump without animating.
     */
    private static final int FOLD_DURATION = 300;

    /**
     * Keyed by position id; each list holds the field slots that can show that position, in fill
     * order, and both sides share the same underlying slot views.
     */
    private SparseArray<List<PlayerViewHolder>> playerViewHolders;
    private LineUpRoster lineUpRoster;
    private LineUpFragmentViewHolder viewHolder;
    private LineUpFragmentPresenter presenter;

    private boolean isBenchOpen;
    /**
     * True from the moment a fold starts until its animator ends, so swipes and drag-enters on the
     * bench title cannot start a second fold mid-animation.
     */
    boolean isBenchOpeningOrClosing;
    private boolean isEditing;
    private boolean isDragging;
    private boolean isOffensiveLine;

    /**
     * isOffensiveLine defaults to true until renderRoster sets the side; the slot map is built
     * before listeners so all views exist when hooked.
     */
    FieldHelper(LineUpFragmentPresenter presenter, LineUpFragmentViewHolder viewHolder) {
        this.presenter = presenter;
        this.viewHolder = viewHolder;
        this.isOffensiveLine = true;
        loadViewHolders();
        hookListeners();
    }

    private void hookListeners() {
        // Tapping the bench title toggles it, using the animated duration in both directions.
        viewHolder.llBenchTitle.setOnClickListener((view) -> {
            if (isBenchOpen)
                closeBench(FOLD_DURATION);
            else
                openBench();
        });
        viewHolder.llBenchTitle.setOnDragListener((v, event) -> {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    // Dragging over the title also toggles the bench, but is refused while a fold
                    // is still running, so hovering cannot flip it back and forth every frame.
                    synchronized (this) {
                        if (isBenchOpeningOrClosing)
                            return false;
                    }
                    if (isBenchOpen)
                        closeBench(FOLD_DURATION);
                    else
                        openBench();
                    return true;
                // Returning true on STARTED is what registers the title to receive the later
                // ENTERED event for this drag.
                case DragEvent.ACTION_DRAG_STARTED:
                    return true;

                case DragEvent.ACTION_DROP:
                case DragEvent.ACTION_DRAG_LOCATION:
                case DragEvent.ACTION_DRAG_EXITED:
                case DragEvent.ACTION_DRAG_ENDED:
                default:
                    return false;
            }
        });

        hookPlayerProfileListener();
    }

    private void hookPlayerProfileListener() {
        // The info icon works as a drop target: it grows to 1.4x while a player hovers over it and
        // shrinks back on exit or drop. The four animators are rebuilt on every event, and only
        // the ones the action needs are started.
        viewHolder.ivPlayerInfo.setOnDragListener((v, event) -> {
            ObjectAnimator scaleStartX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.4f);
            scaleStartX.setDuration(200);
            ObjectAnimator scaleStartY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.4f);
            scaleStartY.setDuration(200);

            ObjectAnimator scaleEndX = ObjectAnimator.ofFloat(v, "scaleX", 1.4f, 1f);
            scaleEndX.setDuration(200);
            ObjectAnimator scaleEndY = ObjectAnimator.ofFloat(v, "scaleY", 1.4f, 1f);
            scaleEndY.setDuration(200);

            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    scaleStartX.start();
                    scaleStartY.start();
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    scaleEndX.start();
                    scaleEndY.start();
                    break;
                case DragEvent.ACTION_DROP:
                    // The local state is the DragInfo that a player view passed to
                    // startDragAndDrop, so the dropped player is handed to the presenter.
                    DragInfo dragInfo = (DragInfo) event.getLocalState();
                    Jugador player = dragInfo.getPlayer();
                    presenter.onPlayerProfileDropped(player);
                    scaleEndX.start();
                    scaleEndY.start();
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                default:
            }
            // Returning true for every action keeps this view subscribed for the whole drag,
            // including the DROP it needs.
            return true;
        });
    }

    private void loadViewHolders() {
        this.playerViewHolders = new SparseArray<>();
        // Offensive and defensive ids are put in the same array, so the offensive ids (1, 2, 3, 7)
        // and defensive ids (4, 5, 6, 8) must not overlap. linedUpViews needs at least 12 slots.
        loadOffensiveViewHolders(playerViewHolders);
        loadDefensiveViewHolders();
    }

    // Maps each position id to the lined-up views that can show it
    private void loadOffensiveViewHolders(SparseArray<List<PlayerViewHolder>> playerViewHolders) {
        // Position 2 uses slots 0 to 4, position 1 uses slot 6, position 3 uses slots 5, 7, 8, 9
        // and 10, and position 7 uses slot 11, so the 12 slots are each used once.
        playerViewHolders.put(2, new ArrayList<>());
        for (int i = 0; i < 5; i++)
            playerViewHolders.get(2).add(viewHolder.linedUpViews.get(i));

        playerViewHolders.put(1, Collections.singletonList(viewHolder.linedUpViews.get(6)));

        playerViewHolders.put(3, new ArrayList<>());
        for (int i = 5; i < 11; i++)
            if (i != 6)
                playerViewHolders.get(3).add(viewHolder.linedUpViews.get(i));

        playerViewHolders.put(7, Collections.singletonList(viewHolder.linedUpViews.get(11)));
    }

    /**
     * Defensive layout over the same 12 slots: position 4 uses slots 0 to 3, position 5 uses slots
     * 5 to 7, position 6 uses slot 4 then slots 8 to 10, and position 8 uses slot 11.
     */
    private void loadDefensiveViewHolders() {
        playerViewHolders.put(4, new ArrayList<>());
        for (int i = 0; i < 4; i++)
            playerViewHolders.get(4).add(viewHolder.linedUpViews.get(i));

        playerViewHolders.put(5, new ArrayList<>());
        for (int i = 5; i < 8; i++)
            playerViewHolders.get(5).add(viewHolder.linedUpViews.get(i));

        playerViewHolders.put(6, new ArrayList<>());
        playerViewHolders.get(6).add(viewHolder.linedUpViews.get(4));
        for (int i = 8; i < 11; i++)
            playerViewHolders.get(6).add(viewHolder.linedUpViews.get(i));

        playerViewHolders.put(8, Collections.singletonList(viewHolder.linedUpViews.get(11)));
    }

    /**
     * The fields are stored first because loadLinedUp and loadNotLinedUp both filter players by
     * isOffensiveLine and read lineUpRoster.
     */
    void renderRoster(LineUpRoster lineUpRoster, boolean isOffensiveLine) {
        this.lineUpRoster = lineUpRoster;
        this.isOffensiveLine = isOffensiveLine;
        // A duration of 0 collapses the bench right away on every re-render, whatever state it was
        // left in.
        closeBench(0);
        loadLinedUp();
        loadNotLinedUp();
        renderHeaderTeamValue();
    }

    private void renderHeaderTeamValue() {
        viewHolder.tvHeaderPowerAttack.setText(Functions.formatearNumero(lineUpRoster.getLineUpValue().getPowerAttack()));
        viewHolder.tvHeaderPowerDefense.setText(Functions.formatearNumero(lineUpRoster.getLineUpValue().getPowerDefense()));
    }

    private void loadLinedUp() {
        // Counts how many players of each position have been placed so far, so each next one goes
        // to the following slot in that position's list.
        SparseIntArray countPerPosition = new SparseIntArray();
        // The sides share the slots: one the side leaves empty keeps no player of the other.
        for (PlayerViewHolder slot : viewHolder.linedUpViews)
            slot.itemView.setVisibility(View.INVISIBLE);

        for (Jugador jugador : lineUpRoster.getLinedUpAsArray()) {
            // Only players of the side being shown are placed; the other side's players are
            // skipped, not hidden afterwards.
            if (isOffensiveLine != jugador.isOffensivePosition())
                continue;

            int posicion = jugador.getPosicion();
            List<PlayerViewHolder> playerHolders = playerViewHolders.get(posicion);
            // A position id with no entry in the map gets no slot and is left off the field.
            if (playerHolders == null)
                continue;

            int count = countPerPosition.get(posicion);
            // The modulo wraps an overflow: with 5 slots for position 2, a sixth such player
            // (count 5) lands in slot 0 and replaces the first one's data.
            PlayerViewHolder playerHolder = playerHolders.get(count % playerHolders.size());
            loadPlayer(jugador, playerHolder);
            playerHolder.itemView.setVisibility(View.VISIBLE);
            countPerPosition.put(posicion, count + 1);
        }
    }

    /**
     * isBenchOpen flips at once, before the animation, so later checks see the target state. The
     * busy flag is cleared only in onAnimationEnd.
     */
    private void closeBench(int duration) {
        isBenchOpen = false;
        synchronized (this) {
            isBenchOpeningOrClosing = true;
        }
        // Posting defers the work until after layout, so llBenchTitle.getHeight() is measured and
        // not 0.
        viewHolder.llBenchContainer.post(() -> {
            int benchHeight = viewHolder.llBenchContainer.getResources().getDimensionPixelOffset(R.dimen.alineacion_ll_no_convocados_height);
            // Animates the container height from title plus bench height down to the title height
            // alone. For example, a 48px title and a 300px bench run from 348 to 48, leaving only
            // the title showing.
            ValueAnimator foldingBenchAnimator = ValueAnimator.ofFloat(benchHeight + viewHolder.llBenchTitle.getHeight(), viewHolder.llBenchTitle.getHeight());
            foldingBenchAnimator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                viewHolder.llBenchContainer.getLayoutParams().height = (int) value;
                viewHolder.llBenchContainer.requestLayout();
            });
            foldingBenchAnimator.setDuration(duration);
            foldingBenchAnimator.setInterpolator(new DecelerateInterpolator());
            // Clearing the busy flag in onAnimationEnd re-enables swipe and drag toggles. The flag
            // stays set until this callback runs, and nothing else clears it.
            foldingBenchAnimator.addListener(new AnimListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    synchronized (FieldHelper.this) {
                        FieldHelper.this.isBenchOpeningOrClosing = false;
                    }
                }
            });
            foldingBenchAnimator.start();
        });
    }

    /**
     * Mirror of closeBench, always animated: grows from the title height to title plus bench
     * height.
     */
    private void openBench() {
        isBenchOpen = true;
        synchronized (this) {
            isBenchOpeningOrClosing = true;
        }
        viewHolder.llBenchContainer.post(() -> {
            int benchHeight = viewHolder.llBenchContainer.getResources().getDimensionPixelOffset(R.dimen.alineacion_ll_no_convocados_height);
            int fullHeight = benchHeight + viewHolder.llBenchTitle.getHeight();
            ValueAnimator foldingBenchAnimator = ValueAnimator.ofFloat(viewHolder.llBenchTitle.getHeight(), fullHeight);
            foldingBenchAnimator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                viewHolder.llBenchContainer.getLayoutParams().height = (int) value;
                viewHolder.llBenchContainer.requestLayout();
            });
            foldingBenchAnimator.setDuration(FOLD_DURATION);
            foldingBenchAnimator.setInterpolator(new DecelerateInterpolator());
            foldingBenchAnimator.addListener(new AnimListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    synchronized (FieldHelper.this) {
                        FieldHelper.this.isBenchOpeningOrClosing = false;
                    }
                }
            });
            foldingBenchAnimator.start();
        });
    }

    /**
     * Binds a player to a view and makes the view both a drag source and a drop target. An
     * existing DragInfo tag is reused and updated, so any reference to it sees the new player and
     * view after a swap.
     */
    private void loadPlayer(Jugador jugador, PlayerViewHolder playerViewHolder) {
        playerViewHolder.fillDataInViews(jugador);
        DragInfo info;
        // A view that was never bound, or whose tag holds something else, gets a fresh DragInfo;
        // the tag is then overwritten with it.
        if (playerViewHolder.itemView.getTag() == null || !(playerViewHolder.itemView.getTag() instanceof DragInfo))
            info = new DragInfo(jugador, playerViewHolder.itemView);
        else
            info = (DragInfo) playerViewHolder.itemView.getTag();

        info.setPlayer(jugador);
        info.setView(playerViewHolder.itemView);

        playerViewHolder.itemView.setTag(info);
        // Every bound view, on the field or on the bench, gets this listener, so each drag is seen
        // by all of them and each handler decides from its own player versus the dragged one.
        playerViewHolder.itemView.setOnDragListener((view, event) -> {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    onDragStarted(view, event);
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                case DragEvent.ACTION_DRAG_ENTERED:
                    onDragEntered(view, event);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    onDragExited(view, event);
                    break;
                case DragEvent.ACTION_DROP:
                    onDragDrop(view, event);
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    onDragEnded(view, event);
                    break;
                default:
            }
            return true;
        });
        // Only ACTION_DOWN starts a drag. It is consumed, so other touch handling on this view
        // does not get it.
        playerViewHolder.itemView.setOnTouchListener((v, event) -> {
            if (event.getAction() != MotionEvent.ACTION_DOWN)
                return false;

            CustomDragShadowBuilder shadowBuilder = new CustomDragShadowBuilder(v, new PointF(event.getX(), event.getY()));
            // The shadow builder is given the touch point, and the view's DragInfo tag becomes the
            // drag's local state. The short post delay lets the current touch event finish before
            // the drag begins.
            v.postDelayed(() -> ViewCompat.startDragAndDrop(v, null, shadowBuilder, v.getTag(), 0), 10);
            return true;
        });
    }

    /**
     * Highlights a hovered view only if its player is one that isNoConvocado marks and holds the
     * same position as the dragged player. The dragged player's own view is never highlighted.
     */
    private void onDragEntered(View view, DragEvent event) {
        DragInfo draggingInfo = (DragInfo) event.getLocalState();
        if (draggingInfo == null)
            return;

        DragInfo viewInfo = (DragInfo) view.getTag();
        Jugador draggedPlayer = draggingInfo.getPlayer();
        Jugador targetPlayer = viewInfo.getPlayer();

        if (draggedPlayer.getId() == targetPlayer.getId())
            return;
        if (!targetPlayer.isNoConvocado() || !isChangePossible(draggedPlayer, targetPlayer))
            return;

        ColorDrawable selectedBg = new ColorDrawable(Functions.getColorPrincipalTeam());
        // Alpha 153 of 255 tints the view with the team colour at about 60% opacity.
        selectedBg.setAlpha(153);
        view.setBackground(selectedBg);
    }

    /**
     * A swap is allowed only between players with the same position id, whether they are on the
     * field or on the bench.
     */
    private boolean isChangePossible(Jugador draggedPlayer, Jugador targetPlayer) {
        return draggedPlayer.getPosicion() == targetPlayer.getPosicion();
    }

    /**
     * ENDED reaches every view, including after a drop, so each view undoes what onDragStarted did
     * to it. Posting runs this after the drag has finished.
     */
    private void onDragEnded(View view, DragEvent event) {
        isDragging = false;
        DragInfo draggingInfo = (DragInfo) event.getLocalState();
        if (draggingInfo == null || view == null)
            return;

        DragInfo viewInfo = (DragInfo) view.getTag();
        Jugador draggedPlayer = draggingInfo.getPlayer();
        Jugador targetPlayer = viewInfo.getPlayer();

        view.post(() -> {
            hidePlayerInfoButton();
            // The source view is made visible again, along with the frame inside the dragged
            // DragInfo's view, which may not exist, hence the null check.
            if (draggedPlayer.getId() == targetPlayer.getId()) {
                View fakeView = draggingInfo.getView().findViewById(R.id.item_jugador_bench_frame_jugador);
                if (fakeView != null)
                    fakeView.post(() -> fakeView.setVisibility(View.VISIBLE));
                view.setVisibility(View.VISIBLE);
            } else {
                view.setAlpha(1);
                view.setBackground(null);
                setAnimacionBaile(view, false);
            }

            // Restores the save button, which onDragStarted hid, but only if editing mode is on.
            renderEditingMode();
        });
    }

    private void renderEditingMode() {
        if (isEditing)
            viewHolder.tvSave.setVisibility(View.VISIBLE);
        else
            viewHolder.tvSave.setVisibility(View.GONE);
    }

    /**
     * With accion true, the view rocks 0 to 3 degrees about its centre, reversing every 100ms
     * without end, until clearAnimation is called with false.
     */
    private void setAnimacionBaile(View jugador, boolean accion) {
        if (accion) {
            RotateAnimation animacion = new RotateAnimation(0.0f, 3.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            // A random 0 to 20ms start offset puts candidate views out of step, so they do not
            // rock in unison.
            animacion.setStartOffset((long) (Math.random() * 20));
            animacion.setDuration(100);
            animacion.setRepeatCount(Animation.INFINITE);
            animacion.setRepeatMode(Animation.REVERSE);
            animacion.setInterpolator(new LinearInterpolator());

            jugador.startAnimation(animacion);
        } else jugador.clearAnimation();
    }

    /**
     * Slides the info icon in from one width to the right and one height above, down to its
     * resting place.
     */
    private void showPlayerInfoButton() {
        View view = viewHolder.ivPlayerInfo;
        SimpleAnimation showInfoButtonAnimation = new SimpleAnimation().newAnimation(view,
                "translationXY", view.getWidth(), 0,
                -view.getHeight(), 0);
        showInfoButtonAnimation.setDuration(FOLD_DURATION);
        showInfoButtonAnimation.start();
    }

    /**
     * Reverse of showPlayerInfoButton: slides the icon back up and to the right, out of its
     * resting place.
     */
    private void hidePlayerInfoButton() {
        View view = viewHolder.ivPlayerInfo;
        SimpleAnimation hideInfoButtonAnimation = new SimpleAnimation().newAnimation(view,
                "translationXY", 0, view.getWidth(),
                0, -view.getHeight());
        hideInfoButtonAnimation.setDuration(FOLD_DURATION);
        hideInfoButtonAnimation.start();
    }

    /**
     * Clears the highlight only on views that onDragEntered could have tinted, that is views whose
     * player isNoConvocado marks, other than the dragged one.
     */
    private void onDragExited(View view, DragEvent event) {
        DragInfo draggingInfo = (DragInfo) event.getLocalState();
        if (draggingInfo == null)
            return;

        DragInfo viewInfo = (DragInfo) view.getTag();
        Jugador draggedPlayer = draggingInfo.getPlayer();
        Jugador targetPlayer = viewInfo.getPlayer();

        if (draggedPlayer.getId() == targetPlayer.getId())
            return;
        if (!targetPlayer.isNoConvocado())
            return;

        view.setBackground(null);
    }

    /**
     * Runs on every view when a drag begins. The source view hides itself, the save button and
     * bench get out of the way, and each view marks itself as a swap candidate or a non-candidate.
     */
    private void onDragStarted(View view, DragEvent event) {
        isDragging = true;
        DragInfo draggingInfo = (DragInfo) event.getLocalState();
        DragInfo viewInfo = (DragInfo) view.getTag();
        if (draggingInfo == null || viewInfo == null)
            return;

        Jugador draggedPlayer = draggingInfo.getPlayer();
        Jugador targetPlayer = viewInfo.getPlayer();

        // The source view is hidden so the shadow appears to lift the player out of its slot.
        if (draggedPlayer.getId() == targetPlayer.getId())
            view.setVisibility(View.INVISIBLE);
        viewHolder.tvSave.setVisibility(View.GONE);

        showPlayerInfoButton();

        if (isBenchOpen)
            closeBench(FOLD_DURATION);

        // Views with the same position (but not the source) shake to show they accept the drop.
        // All other views fade to half opacity, animated when the second test holds and instantly
        // otherwise.
        if (draggedPlayer.getId() == targetPlayer.getId() || isChangePossible(draggedPlayer, targetPlayer)) {
            if (draggedPlayer.getId() != targetPlayer.getId())
                setAnimacionBaile(view, true);
        } else if (isBenchOpen || targetPlayer.isNoConvocado()) {
            ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0.5f);
            alphaAnimation.setDuration(FOLD_DURATION);
            alphaAnimation.start();
        } else
            view.setAlpha(0.5f);
    }

    /**
     * Only the view under the drop acts, and only for a same-position player other than the
     * dragged one. A rejected drop changes nothing, and ENDED then restores the views.
     */
    private void onDragDrop(View view, DragEvent event) {
        DragInfo draggingInfo = (DragInfo) event.getLocalState();
        if (draggingInfo == null)
            return;

        DragInfo viewInfo = (DragInfo) view.getTag();
        Jugador draggedPlayer = draggingInfo.getPlayer();
        Jugador targetPlayer = viewInfo.getPlayer();

        if (draggedPlayer.getId() == targetPlayer.getId())
            return;

        if (!isChangePossible(draggedPlayer, targetPlayer))
            return;

        // The hidden source view is shown again at once, because swapPlayers is about to rebind it
        // to the target player.
        draggingInfo.getView().setVisibility(View.VISIBLE);
        if (isBenchOpen)
            closeBench(FOLD_DURATION);
        swapPlayers(draggedPlayer, targetPlayer, draggingInfo.getView(), view);
        setEditingModeEnabled();
        renderHeaderTeamValue();
    }

    /**
     * The roster swaps first, then each view is rebound: the dragged player goes to the view it
     * was dropped on, and the target player goes to the view the drag came from.
     */
    private void swapPlayers(Jugador draggedPlayer, Jugador targetPlayer, View originView, View destView) {
        lineUpRoster.swapPlayers(draggedPlayer, targetPlayer);
        PlayerViewHolder draggedPlayerViewHolder = new PlayerViewHolder(destView);
        PlayerViewHolder targetPlayerViewHolder = new PlayerViewHolder(originView);
        loadPlayer(draggedPlayer, draggedPlayerViewHolder);
        loadPlayer(targetPlayer, targetPlayerViewHolder);
    }

    /**
     * Sets the swipe handling on the background (up opens the bench, down closes it) and rebuilds
     * the bench pages from scratch for the current side.
     */
    private void loadNotLinedUp() {
        viewHolder.flBackgroundContainer.setOnTouchListener(new SimpleSwipeListener() {
            @Override
            public void onDownSwipe() {
                // Swipes are ignored during a drag and while a fold is running, so they cannot
                // fight the closeBench that starts a drag or a drop.
                if (isDragging)
                    return;
                synchronized (FieldHelper.this) {
                    if (isBenchOpeningOrClosing)
                        return;
                }
                if (isBenchOpen)
                    closeBench(FOLD_DURATION);
                super.onDownSwipe();
            }

            @Override
            public void onUpSwipe() {
                if (isDragging)
                    return;
                synchronized (FieldHelper.this) {
                    if (isBenchOpeningOrClosing)
                        return;
                }
                if (!isBenchOpen)
                    openBench();
                super.onUpSwipe();
            }
        });

        // Cleared first, since each renderRoster call rebuilds the whole bench.
        viewHolder.llBenchScrollContainer.removeAllViews();
        Context context = viewHolder.llBenchScrollContainer.getContext();
        int count = 0;
        FlowLayout flowLayout = null;
        // Bench players are grouped into pages of 9
        for (Jugador jugador : lineUpRoster.getNotLinedUpAsArray()) {
            if (isOffensiveLine != jugador.isOffensivePosition())
                continue;

            // Every ninth player (count back at 0) starts a new page.
            if (count % 9 == 0)
                flowLayout = new FlowLayout(context);

            RelativeLayout borderLayout = new RelativeLayout(context);
            View inflatedView = Layer.inflar(context, R.layout.item_player_lineup, borderLayout, false);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.item_player_lineup_width), context.getResources().getDimensionPixelOffset(R.dimen.item_player_lineup_height));
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            borderLayout.addView(inflatedView, layoutParams);

            // Each tile is a third of the frame width, so three tiles fill one page row.
            int width = MainActivity.getFrame_width() / 3;
            flowLayout.addView(borderLayout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

            PlayerViewHolder playerViewHolder = new PlayerViewHolder(inflatedView);
            loadPlayer(jugador, playerViewHolder);

            // The ninth tile (count 8) closes the page and adds it at full frame width. Example:
            // 10 players give one full page here, then a page holding one tile.
            if (count == 8) {
                viewHolder.llBenchScrollContainer.addView(flowLayout, new LinearLayout.LayoutParams(MainActivity.getFrame_width(), ViewGroup.LayoutParams.MATCH_PARENT));
                count = 0;
            } else
                count++;
        }
        // Adds a last, partly filled page. When the count is an exact multiple of 9, count is 0
        // here and nothing is added twice.
        if (count > 0)
            viewHolder.llBenchScrollContainer.addView(flowLayout, new LinearLayout.LayoutParams(MainActivity.getFrame_width(), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Called after each accepted drop. It shows the save button and notifies the presenter.
     */
    void setEditingModeEnabled() {
        isEditing = true;
        renderEditingMode();
        presenter.onEditingModeChanged();
    }

    /**
     * Hides the save button and notifies the presenter; the edit flag stays off until the next
     * drop.
     */
    void setEditingModeDisabled() {
        isEditing = false;
        renderEditingMode();
        presenter.onEditingModeChanged();
    }

    boolean isEditingMode() {
        return isEditing;
    }
}
