package com.fennenex.lib.animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder of view property animations played as one set. newAnimation adds a step on a view and
 * addAnimation another step on the same view (copying its duration, delay and interpolator).
 * Setters apply to the last step. A step starts with the set unless playWithLast (starts with
 * the previous step) or playAfterLast (starts when the previous step ends) is called.
 * Besides view properties, "scaleXY" and "translationXY" animate both axes and "width" the
 * layout width in pixels. A step's view becomes VISIBLE when its step starts, so a view left
 * GONE or INVISIBLE shows as it animates in.
 */
public class SimpleAnimation {

	public static final Interpolator INTERPOLATOR_DECELERATE = new DecelerateInterpolator();
	public static final Interpolator INTERPOLATOR_ACCELERATE = new AccelerateInterpolator();

	private static final int PLAY_START = 0;
	private static final int PLAY_WITH_LAST = 1;
	private static final int PLAY_AFTER_LAST = 2;

	private static class Step {
		final View view;
		final ValueAnimator animator;
		int play = PLAY_START;
		Integer visibilityInitial;

		Step(final View view, ValueAnimator animator) {
			this.view = view;
			this.animator = animator;
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					view.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	private final List<Step> steps = new ArrayList<>();
	private final List<Animator.AnimatorListener> generalListeners = new ArrayList<>();
	private AnimatorSet set;

	public SimpleAnimation newAnimation(View view, String property, float from, float to) {
		return newAnimation(view, property, from, to, from, to);
	}

	/**
	 * Two-axis form for "translationXY" (and "scaleXY"): X goes fromX to toX, Y fromY to toY.
	 */
	public SimpleAnimation newAnimation(View view, String property, float fromX, float toX, float fromY, float toY) {
		steps.add(new Step(view, create(view, property, fromX, toX, fromY, toY)));
		return this;
	}

	/**
	 * Another property of the last step's view.
	 */
	public SimpleAnimation addAnimation(String property, float from, float to) {
		ValueAnimator last = last().animator;
		Step step = new Step(last().view, create(last().view, property, from, to, from, to));
		step.animator.setDuration(last.getDuration());
		step.animator.setStartDelay(last.getStartDelay());
		step.animator.setInterpolator(last.getInterpolator());
		steps.add(step);
		return this;
	}

	private ValueAnimator create(final View view, String property, float fromX, float toX, float fromY, float toY) {
		switch (property) {
			case "scaleXY":
				return ObjectAnimator.ofPropertyValuesHolder(view,
						PropertyValuesHolder.ofFloat(View.SCALE_X, fromX, toX),
						PropertyValuesHolder.ofFloat(View.SCALE_Y, fromY, toY));
			case "translationXY":
				return ObjectAnimator.ofPropertyValuesHolder(view,
						PropertyValuesHolder.ofFloat(View.TRANSLATION_X, fromX, toX),
						PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, fromY, toY));
			case "width":
				ValueAnimator animator = ValueAnimator.ofFloat(fromX, toX);
				animator.addUpdateListener(a -> {
					ViewGroup.LayoutParams params = view.getLayoutParams();
					params.width = (int) (float) a.getAnimatedValue();
					view.setLayoutParams(params);
				});
				return animator;
			default:
				return ObjectAnimator.ofFloat(view, property, fromX, toX);
		}
	}

	private Step last() {
		return steps.get(steps.size() - 1);
	}

	public SimpleAnimation setDuration(long duration) {
		last().animator.setDuration(duration);
		return this;
	}

	public SimpleAnimation setStartDelay(long startDelay) {
		last().animator.setStartDelay(startDelay);
		return this;
	}

	public SimpleAnimation setInterpolator(TimeInterpolator interpolator) {
		last().animator.setInterpolator(interpolator);
		return this;
	}

	public SimpleAnimation setRepeatCount(int repeatCount) {
		last().animator.setRepeatCount(repeatCount);
		return this;
	}

	public SimpleAnimation setRepeatMode(int repeatMode) {
		last().animator.setRepeatMode(repeatMode);
		return this;
	}

	/**
	 * The view takes this visibility when the set starts (and becomes VISIBLE when its step
	 * starts).
	 */
	public SimpleAnimation setVisibilityInitial(int visibility) {
		last().visibilityInitial = visibility;
		return this;
	}

	public SimpleAnimation playWithLast() {
		last().play = PLAY_WITH_LAST;
		return this;
	}

	public SimpleAnimation playAfterLast() {
		last().play = PLAY_AFTER_LAST;
		return this;
	}

	/**
	 * Runs the runnable when the last step starts (onStart true) or ends.
	 */
	public SimpleAnimation addListener(Runnable runnable, boolean onStart) {
		last().animator.addListener(listener(runnable, onStart));
		return this;
	}

	/**
	 * Runs the runnable when the whole set starts (onStart true) or ends.
	 */
	public SimpleAnimation addListenerGeneral(Runnable runnable, boolean onStart) {
		generalListeners.add(listener(runnable, onStart));
		return this;
	}

	private static Animator.AnimatorListener listener(final Runnable runnable, final boolean onStart) {
		return new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				if (onStart && runnable != null)
					runnable.run();
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!onStart && runnable != null)
					runnable.run();
			}
		};
	}

	/**
	 * Builds the set from the steps and plays it. Starting again replays it from the beginning.
	 */
	public void start() {
		if (set != null)
			set.cancel();
		set = new AnimatorSet();
		Step previous = null;
		for (Step step : steps) {
			if (step.visibilityInitial != null)
				step.view.setVisibility(step.visibilityInitial);
			if (previous == null || step.play == PLAY_START)
				set.play(step.animator);
			else if (step.play == PLAY_WITH_LAST)
				set.play(previous.animator).with(step.animator);
			else
				set.play(step.animator).after(previous.animator);
			previous = step;
		}
		for (Animator.AnimatorListener listener : generalListeners)
			set.addListener(listener);
		set.start();
	}

	/**
	 * Cancels the set, leaving the views where they are.
	 */
	public void stop() {
		if (set != null)
			set.cancel();
	}
}
