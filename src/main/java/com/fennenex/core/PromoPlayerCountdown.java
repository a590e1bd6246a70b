/*
 * Replaces the contents of a home notification frame with a countdown card for a promotion and
 * runs it while the frame is attached to a window. The constructor hides the frame's existing
 * children, swaps in a freshly inflated card and registers an attach listener: attaching calls
 * load, detaching cancels the timer and animations. load fills the title, starts a one-second
 * timer that refreshes the remaining-time text on the main thread, wires the button, plays the box
 * animation and reschedules a local alarm for the end of the countdown. The timer and the
 * animation list are shared by load and onDestroy, so each new attach restarts them rather than
 * stacking them.
 */
package com.fennenex.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.audio.AudioManager;
import com.fennenex.data.AlarmController;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.notification.NotificationPromotion;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PromoPlayerCountdown {
    private PromoPlayerCountdownViewHolder viewHolder;
    private NotificationPromotion notificationPromotion;
    private Timer timer;
    private List<ObjectAnimator> animations;
    private Handler mainThreadHandler;

    /**
     * Nothing is loaded here; load runs when the frame is attached to a window, or when a caller
     * invokes it directly.
     */
    PromoPlayerCountdown(View view, NotificationPromotion notificationPromotion) {
        this.notificationPromotion = notificationPromotion;
        ViewGroup parent = view.findViewById(R.id.home_frame_item_notif);
        inflateViews(parent);
        addAttachStateListener(parent.findViewById(R.id.promo_player_countdown_cl_root));
        animations = new ArrayList<>();
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    private void addAttachStateListener(View view) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                load();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                onDestroy();
            }
        });
    }

    /**
     * Runs on detach, so no timer tick or animation keeps touching the card's views after it
     * leaves the window.
     */
    private void onDestroy() {
        stopTimer();
        clearAllAnimations();
    }

    /**
     * The field is not cleared, and a cancelled Timer cannot be scheduled again, so startTimer
     * always builds a new one.
     */
    private void stopTimer() {
        if (timer != null) timer.cancel();
    }

    private void inflateViews(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        hideAllUnusedViews(parent);
        // Drops any card a previous instance added to this frame, so building a new instance never
        // leaves two cards; the dropped card's detach stops that instance.
        parent.removeView(parent.findViewById(R.id.promo_player_countdown_cl_root));
        View layout = inflater.inflate(R.layout.promo_player_countdown, parent, false);
        parent.addView(layout);
        viewHolder = new PromoPlayerCountdownViewHolder(layout);
    }

    /**
     * Hides every child that is there now; the new card is added afterwards, so it stays visible.
     */
    private void hideAllUnusedViews(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            child.setVisibility(View.GONE);
        }
    }

    public void load() {
        if (notificationPromotion == null) return;
        loadResources();
        startTimer();
        viewHolder.tvTitle.setText(notificationPromotion.getTitulo());
        refreshTimer();
        hookListener();
        startAnimations();
        scheduleNotification();
    }

    private void loadResources() {
        if (Config.configLicensedImages)
            viewHolder.ivBoxBottom.setImageResource(R.drawable.box_1);
    }

    /**
     * The alarm with this id is always cancelled first, so reloading never leaves duplicates; for
     * example, a countdown of 90 sets the alarm 90 seconds from now, while zero or less only
     * cancels it.
     */
    private void scheduleNotification() {
        long countdown = notificationPromotion.getCountdown();
        AlarmController alarmController = AlarmController.getInstance();
        String id = String.format("%s#", 10);
        alarmController.cancelAlarm(id);
        if (countdown > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.SECOND, (int) countdown);
            alarmController.setAlarm(id, calendar, Lang.get("notif_push", "new_player_title"), Lang.get("notif_push", "new_player"));
        }
    }

    /**
     * distance is negative, so the boxes move up. If 20dp is 60px, the bottom box goes 0, -60,
     * -40, -20, 0 px over one second, and the top box stays near the peak longer (-60, -54, -48)
     * before dropping back to 0.
     */
    private void startAnimations() {
        clearAllAnimations();
        float distance = -Functions.convertDpToPixel(20);
        ObjectAnimator animator = ObjectAnimator.ofFloat(viewHolder.ivBoxBottom, View.TRANSLATION_Y, 0, distance, 2 * distance / 3, distance / 3, 0);
        animator.setDuration(1000);
        animations.add(animator);
        animator.start();
        animator = ObjectAnimator.ofFloat(viewHolder.ivBoxTop, View.TRANSLATION_Y, 0, distance, 0.9f * distance, 0.8f * distance, 0);
        animator.setDuration(1000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewHolder.ivBoxTop, View.ROTATION, 0, 25, 0);
                objectAnimator.setDuration(500);
                // The pivot is set when the rise ends, after layout, so the tilt turns on the
                // right edge at half the box's height.
                viewHolder.ivBoxTop.setPivotX(viewHolder.ivBoxTop.getWidth());
                viewHolder.ivBoxTop.setPivotY(viewHolder.ivBoxTop.getHeight() / 2f);
                objectAnimator.setStartDelay(1000);
                animations.add(objectAnimator);
                objectAnimator.start();
            }
        });
        animations.add(animator);
        animator.start();
        // Nine keyframes over 1000 ms give eight steps of about 125 ms: the top box holds still
        // for the first two, wobbles between +10 and -10 degrees through the middle, and is still
        // again for the last two.
        animator = ObjectAnimator.ofFloat(viewHolder.ivBoxTop, View.ROTATION, 0, 0, 0, 10, -10, 10, 0, 0, 0);
        animator.setDuration(1000);
        animations.add(animator);
        animator.start();
        // A short 300 ms wiggle of the bottom box that starts 400 ms in, while the boxes are
        // moving.
        animator = ObjectAnimator.ofFloat(viewHolder.ivBoxBottom, View.ROTATION, 0, 5, -5, 0);
        animator.setDuration((long) (1000 * 0.3));
        animator.setStartDelay((long) (1000 * 0.4));
        animations.add(animator);
        animator.start();
    }

    /**
     * Listeners are removed before end, because ending the top box's rise would otherwise run
     * onAnimationEnd, which adds a new tilt to the list while the list is being iterated.
     */
    private void clearAllAnimations() {
        for (ObjectAnimator animator : animations) {
            animator.removeAllListeners();
            animator.end();
            animator.cancel();
        }
        animations.clear();
    }

    private void hookListener() {
        viewHolder.vButton.setOnClickListener(view -> onPromotionButtonClick());
    }

    /**
     * Every tap replays the animation; the sound and the hand-off to NotificationsController
     * happen only once the countdown has reached zero.
     */
    private void onPromotionButtonClick() {
        startAnimations();
        boolean expired = notificationPromotion.getCountdown() <= 0;
        if (expired) {
            AudioManager.getInstance().playSound(viewHolder.ivBoxBottom.getContext(), R.raw.accept, AudioManager.SoundType.Effects);
            NotificationsController.getInstance().loadPromotion(notificationPromotion);
        }
    }

    /**
     * Ticks run on the Timer's own thread, so the UI update is posted to the main-thread handler.
     * When the countdown reaches zero the timer is cancelled, but that tick still posts one last
     * refresh, which hides the text.
     */
    private void startTimer() {
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (notificationPromotion.getCountdown() <= 0) stopTimer();
                mainThreadHandler.post(() -> refreshTimer());
            }
        }, 0, 1000);
    }

    /**
     * Once the countdown is zero or less the text is hidden; nothing in this class shows it again.
     */
    private void refreshTimer() {
        long countdown = notificationPromotion.getCountdown();
        viewHolder.tvTimer.setText(Functions.getFormattedTextFromSecs(countdown));
        if (countdown <= 0) viewHolder.tvTimer.setVisibility(View.GONE);
    }

    class PromoPlayerCountdownViewHolder {
        AppCompatTextView tvTitle;
        AppCompatTextView tvTimer;
        ImageView ivBoxBottom;
        ImageView ivBoxTop;
        View vButton;

        PromoPlayerCountdownViewHolder(View view) {
            tvTitle = view.findViewById(R.id.promo_player_countdown_tv_title);
            tvTimer = view.findViewById(R.id.promo_player_countdown_tv_timer);
            ivBoxBottom = view.findViewById(R.id.promo_player_countdown_iv_box_bottom);
            ivBoxTop = view.findViewById(R.id.promo_player_countdown_iv_box_top);
            vButton = view.findViewById(R.id.promo_player_countdown_v_button);
        }
    }
}
