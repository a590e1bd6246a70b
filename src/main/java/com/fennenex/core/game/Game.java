/*
 * Runs a match presentation that moves through intro, film and result screens over a background
 * image showing the home franchise. The match JSON travels as a string in the fragment arguments
 * and is parsed back in onActivityCreated. From there it goes to GameData, GameIntro, GameFilm and
 * GameResult. goToNextState advances a one-way state machine: None to Intro, Intro to Film, Film
 * to Result. A per-user preference can skip straight to the result. The screen is kept awake from
 * the intro until the result is shown.
 */
package com.fennenex.core.game;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Usuario;
import com.fennenex.data.game.GameData;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.memory.LiberarMemoria;
import com.fennenex.nfl.R;
import com.fennenex.tools.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Game extends CommonFragment
{
	// region vars
	private static final String PARAM_DATA = "receiveddata";

	private State currentState = State.None;

	private ImageView vBg;

	/**
	 * Pixels by which the background image is larger than the screen on each axis, for example a
	 * 1500 px wide image on a 1080 px screen gives 420. Both stay 0 until the runnable posted in
	 * initializeVariables runs, so an animation started earlier does not move.
	 */
	private int bgMovX;
	private int bgMovY;

	/**
	 * animIntro is the endless horizontal pan. animToGame is the one-shot move to the far corner.
	 * showBgLookUpAnimation stops the first before starting the second.
	 */
	private SimpleAnimation animIntro;
	private SimpleAnimation animToGame;

	private GameData gdata;
	private GameFilm gameFilm;
	// endregion

	
	// region createInstance
	public static Game newInstance(JSONObject receivedData)
	{
		Game game = new Game();

		Bundle args = new Bundle();
		// The JSON is stored as its string form so it fits in a Bundle. getBundleArguments parses
		// it back.
		args.putString(PARAM_DATA, receivedData.toString());
		game.setArguments(args);

		return game;
	}
	// endregion
	
	// region getBundleArguments
	private void getBundleArguments()
	{
		try
		{
			// A malformed string makes the JSONObject constructor throw, and the catch closes this
			// fragment.
			String strData = getArguments().getString(PARAM_DATA, "");
			
			if (strData != null)
				receivedData = new JSONObject(strData);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			miInterfaz.finishFragment();
		}
	}
	// endregion

	// region lifecycle
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.game, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Order matters. receivedData must be parsed before initializeVariables builds GameData
		// from it, and loadBackground needs both gdata and vBg.
		getBundleArguments();

		initializeVariables();
		loadBackground();

		// Built once up front so goToGameFilm shows this same instance.
		gameFilm = GameFilm.newInstance(receivedData);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		// The key includes the user id, so each user has their own setting, and it defaults to on.
		// When it is off, intro and film are skipped.
		boolean enabled = preferences.getBoolean("animation_game_" + Usuario.getInstance().getUserId(), true);
		if (enabled)
			goToNextState();
		else
			goToGameResult();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		miInterfaz.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //allow sleep mode again

		// Relies on onActivityCreated having run, because that is where gdata is assigned.
		gdata.release();
	}
	// endregion
	
	// region initialize
	private void initializeVariables()
	{
		gdata = new GameData(receivedData);

		vBg = getView().findViewById(R.id.game_iv_bg);
		// Posting defers the measurement until the view has been laid out, when getWidth and
		// getHeight return real sizes.
		vBg.post(new Runnable() {
			@Override
			public void run() {
				Point p = UIUtils.GetScreenSize(miInterfaz);
				bgMovX = vBg.getWidth() - p.x;
				bgMovY = vBg.getHeight() - p.y;
			}
		});
	}
	// endregion
	
	// region loadImages
	private void loadBackground()
	{
		int idFranchiseLocal = gdata.getIdFranchise(GameData.TeamType.Local);
		ImageDownloader.getInstance().getDownloaderBg().setImage(vBg, BackgroundDownloader.Section.Game, idFranchiseLocal);
	}
	// endregion
	
	// region State machine
	private enum State
	{
		None,
		Intro,
		Film,
		Result
	}
	private void goToGameIntro()
	{
		GameIntro gameIntro = GameIntro.newInstance(receivedData);
		miInterfaz.cambiarDeFragment(gameIntro, false, "GAME_INTRO");

		currentState = State.Intro;

		// The keep-awake flag set here is cleared in goToGameResult, or in onDestroy when the game is left before.
		miInterfaz.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //avoid sleep mode
	}
	
	private void goToGameFilm()
	{
		// Cleared here; showBgLookUpAnimation assigns it again straight after the fragment switch.
		animToGame = null;
		miInterfaz.cambiarDeFragment(gameFilm, false);
		currentState = State.Film;

		showBgLookUpAnimation();
	}

	private void goToGameResult()
	{
		// The background is no longer shown once the result appears, so its drawables are unbound
		// afterwards.
		miInterfaz.finishFragment();
		GameResult gameResult = GameResult.newInstance(receivedData);
		miInterfaz.cambiarDeFragment(gameResult);

		currentState = State.Result;

		LiberarMemoria.unbindDrawablesSingle(vBg);

		miInterfaz.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //allow sleep mode again
	}
	
	public void goToNextState()
	{
		// Result is terminal: the default branch ignores further calls, so the result screen is
		// opened only once.
		switch(currentState)
		{
			case None: goToGameIntro(); break;
			case Intro: goToGameFilm(); break;
			case Film: goToGameResult(); break;
			default: break;
	    }
	}
	// endregion
	
	// region Animations
	public void showBgLookUpAnimation()
	{
		if (animIntro != null)
		{
			// The looping pan must stop so it does not keep writing translationX while the
			// one-shot move runs.
			animIntro.stop();
		}
		animIntro = null;

		SimpleAnimation anim = new SimpleAnimation();
		animToGame = anim.newAnimation(vBg, "translationX", vBg.getTranslationX(), bgMovX).setDuration(1000);
		// The second animation is chained and played together with the first. Both take 1000 ms,
		// moving from the current translation to (bgMovX, bgMovY).
		animToGame = animToGame.newAnimation(vBg, "translationY", vBg.getTranslationY(), bgMovY).setDuration(1000).playWithLast();
		animToGame.start();
	}
	public void showBgScrollAnimation()
	{
		final SimpleAnimation anim = new SimpleAnimation();
		// Pans between 0 and bgMovX for 15 s each way, reversing forever. Only
		// showBgLookUpAnimation stops it.
		animIntro = anim.newAnimation(vBg, "translationX", 0, bgMovX).setRepeatCount(ValueAnimator.INFINITE).setRepeatMode(ValueAnimator.REVERSE).setDuration(15000);
		animIntro.start();
	}
	// endregion
}
