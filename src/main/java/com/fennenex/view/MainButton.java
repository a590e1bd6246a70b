/*
 * Custom menu button that inflates its own layout and paints its background and title in team
 * colours from Functions. The colours are secondary when the special flag is set and principal
 * otherwise. When not in the layout editor, the constructor prepares a slide-in animation that
 * moves the inner container from one frame width left of its place back to zero. The activo flag
 * is shared between setActived and that animation's listener, so a button deactivated before the
 * slide finishes stays hidden. Touches dim or brighten the background and play a click sound.
 */
package com.fennenex.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.audio.AudioManager;
import com.fennenex.core.MainActivity;
import com.fennenex.data.Lang;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.button.MainButtonAnimation;

public class MainButton extends LinearLayout implements View.OnTouchListener, MainButtonAnimation {
	/**
	 * Built once per button and reused by startAnimation, so repeated starts replay the same slide
	 * rather than stacking new animators.
	 */
	private final SimpleAnimation animation = new SimpleAnimation();
	ConstraintLayout container;
	TextView titulo;
	LinearLayout llSubtitle;
	TextView liveNow;
	TextView subtitle;
	TextView subtitleCentered;
	TextView tvNotif;
	View background;
	/**
	 * Starts true so a freshly built button becomes visible when its slide-in ends.
	 */
	private boolean activo = true;
	private boolean special = false;

	public MainButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.main_button, this);
		TypedArray typedArray =  context.obtainStyledAttributes(attrs, R.styleable.MainButton);

		// Read before setColor below, because setColor picks the secondary or principal palette
		// from this flag.
		special = typedArray.getBoolean(R.styleable.MainButton_special, false);
		titulo = findViewById(R.id.main_button_tv_titulo);
		llSubtitle = findViewById(R.id.main_button_ll_subtitulo);
		liveNow = findViewById(R.id.main_button_tv_live_now);
		subtitle = findViewById(R.id.main_button_tv_subtitulo);
		subtitleCentered = findViewById(R.id.main_button_tv_center_subtitulo);
		tvNotif = findViewById(R.id.main_button_tv_notif);
		container = findViewById(R.id.main_button_ll_container);
		background = findViewById(R.id.main_button_rl_background);

		setColor();

		// The layout editor has no running MainActivity to supply a frame width, so the animation
		// is only built at runtime.
		if(!isInEditMode()){
			animation
					.newAnimation(container, "translationX", -MainActivity.getFrame_width(), 0)
					.setStartDelay(300L)
					.addListener(() -> {
								// Checked when the listener fires, not when it is registered, so a
								// setActived(false) issued during the delay or slide still wins.
								if (activo)
									setVisibility(View.VISIBLE);
							}
							, true);
		}

		// The TypedArray must be recycled after the last attribute read; only special is taken
		// from it.
		typedArray.recycle();
	}
	
	/**
	 * Any count of zero or below hides the badge. A positive count styles it with the secondary
	 * team colour and its contrast text, then shows the number as plain decimal.
	 */
	public void setNumNotifs(int num, Activity activity){
		if(num > 0) {
			setFonts(activity);
			tvNotif.setVisibility(View.VISIBLE);
			ColorDrawable shape = new ColorDrawable(Functions.getColorSecundarioTeam());
			// setBackground exists only from API 16 (Jelly Bean). Older devices fall back to the
			// deprecated setBackgroundDrawable; the same check recurs below.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				tvNotif.setBackground(shape);
			else
				tvNotif.setBackgroundDrawable(shape);
			
			tvNotif.setTextColor(Functions.getColorContrasteSecundarioTeam());
			tvNotif.setText(Integer.toString(num));
		}else{
			tvNotif.setVisibility(View.GONE);
		}
	}
	
	private void setFonts(Activity activity){
		// The font is created from the asset on every positive badge update; it is not cached
		// between calls.
		Typeface font = Typeface.createFromAsset(activity.getAssets(), "font_din.ttf");
		tvNotif.setTypeface(font);
	}

	public SimpleAnimation getAnimationButton() {
		return animation;
	}

	@Override
	public void startAnimation(int num) {
		// Staggers buttons by index, replacing the constructor's 300 ms delay: for example num 3
		// gives a 300 ms delay and num 0 starts at once.
		animation.setStartDelay(num*100);
		animation.start();
	}

	public void setColor(){
		// Team colours come from app state that the layout editor lacks, so preview keeps the
		// layout's own styling.
		if (isInEditMode())
			return;
		ColorDrawable shape = special ? new ColorDrawable(Functions.getColorSecundarioTeam()) : new ColorDrawable(Functions.getColorPrincipalTeam());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			background.setBackground(shape);
		else 
			background.setBackgroundDrawable(shape);
		
		titulo.setTextColor(special ? Functions.getColorContrasteSecundarioTeam() : Functions.getColorContrastePrincipalTeam());
		
	}

	/**
	 * Stores the flag first so the no-argument overload reads the new value.
	 */
	public void setColor(boolean special){
		this.special = special;
		setColor();
	}
 
	/**
	 * Only special buttons blink: background alpha pulses from 1 to 0.3 over 1500 ms, reversing
	 * forever. Each call builds a fresh animator, and nothing here keeps a reference to stop it.
	 */
	public void setBlink(){
		if (special) {
			new SimpleAnimation().newAnimation(background, "alpha", 1, 0.3f).setDuration(1500L).setRepeatCount(ValueAnimator.INFINITE).setRepeatMode(ObjectAnimator.REVERSE).start();
		}
	}

	public TextView getTitle() {
		return titulo;
	}

	public void setTitle(String title){
		titulo.setText(title);
	}

	public TextView getSubtitle() {
		return subtitle;
	}

	/**
	 * An empty string hides the subtitle row, the live-now label and the text; anything else shows
	 * all three. Colours and the live-now label are re-applied either way. A null argument throws
	 * on equals.
	 */
	public void setSubtitle(String subtitle){
		if (subtitle.equals("")){
			llSubtitle.setVisibility(View.GONE);
			liveNow.setVisibility(View.GONE);
			this.subtitle.setVisibility(View.GONE);
		}
		else {
			llSubtitle.setVisibility(View.VISIBLE);
			liveNow.setVisibility(View.VISIBLE);
			this.subtitle.setVisibility(View.VISIBLE);
		}
		ColorDrawable shape = new ColorDrawable(Functions.getColorSecundarioTeam());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			llSubtitle.setBackground(shape);
		else
			llSubtitle.setBackgroundDrawable(shape);
		liveNow.setTextColor(Functions.getColorContrasteSecundarioTeam());
		this.subtitle.setTextColor(Functions.getColorContrasteSecundarioTeam());
		liveNow.setText(Lang.get(R.string.league_liveNow));
		this.subtitle.setText(subtitle);
	}

	/**
	 * Same empty-string rule as setSubtitle, but for the centred text only; the live-now label's
	 * visibility is left as it was.
	 */
	public void setSubtitleCentered(String title){
		if (title.equals("")) {
			llSubtitle.setVisibility(View.GONE);
			subtitleCentered.setVisibility(View.GONE);
		}
		else{
			llSubtitle.setVisibility(View.VISIBLE);
			subtitleCentered.setVisibility(View.VISIBLE);
		}
		ColorDrawable colorDrawable = new ColorDrawable(Functions.getColorSecundarioTeam());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			llSubtitle.setBackground(colorDrawable);
		else
			llSubtitle.setBackgroundDrawable(colorDrawable);
		subtitleCentered.setTextColor(Functions.getColorContrasteSecundarioTeam());
		subtitleCentered.setText(title);
	}

	public void hideLiveNow(){
		liveNow.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Pressing raises background alpha to 1; release or cancel returns it to 0.9 and plays the
		// accept sound, so a cancelled gesture also clicks. The event still goes to the superclass
		// so normal click handling runs.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			background.setAlpha(1);
		else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
			background.setAlpha(0.9f);
			AudioManager.getInstance().playSound(getContext(), R.raw.accept, AudioManager.SoundType.Effects);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}

	@Override
	public boolean isActived() {
		return activo;
	}

	@Override
	public void setActived(boolean activo) {
		// Visibility is changed before the flag is stored; the slide-in listener reads the flag
		// later to decide whether to show the button.
		setVisibility(activo ? View.VISIBLE : View.GONE);
		this.activo = activo;
	}

}
