package com.fennenex.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.fennenex.core.MainActivity;
import com.fennenex.data.Usuario;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Singleton that holds every MediaPlayer it starts. Tracked players stay in the lists until a
 * release method runs.
 */
public class AudioManager{
	public enum SoundType {Game, Music, Effects, Notifications};
	
	
	private static AudioManager instance = null;
	private final String 
			 SOUND_PREFS = "sounds",
			 MUSIC_PREFS = "_music_",
			 EFFECT_PREFS = "_effect_",
			 GAME_PREFS = "_game_",
			 NOTIF_PREFS = "_tasks_";
	private final int MAX_SIMULTANEOUS_SOUNDS = 5;
	private List<MediaPlayer> unreleasedSounds; 
	private List<MediaPlayer> unreleasedPersistentSounds;
	private HashMap<SoundType, Boolean> enabledSounds;
	
	public static AudioManager getInstance(){
		if(AudioManager.instance == null)AudioManager.instance = new AudioManager();
		return AudioManager.instance;
	}
	
	protected AudioManager(){
		unreleasedSounds = new ArrayList<MediaPlayer>();
		unreleasedPersistentSounds = new ArrayList<MediaPlayer>();
		enabledSounds = new HashMap<AudioManager.SoundType, Boolean>();
	}

	/**
	 * @param context
	 * @param resId
	 * @param type The type of the sound, checked against the enabled settings
	 * Plays a sound once, only while the app is in the foreground state.
	 */
	public void playSound(Context context, int resId, SoundType type){
		// Returns without creating a player unless MainActivity.getStateApp() is 0.
		if(MainActivity.getStateApp() != 0) return;
		play(MediaPlayer.create(context, resId), false,type);
	}
	
	/**
	 * @param context
	 * @param resId
	 * @param persistent
	 * @param type
	 * Plays a looping sound, either as a persistent sound or as a regular one.
	 */
	public void playLoop(Context context, int resId, boolean persistent,SoundType type){
		if(MainActivity.getStateApp() != 0) return;
		MediaPlayer player =  MediaPlayer.create(context, resId);
		player.setLooping(true);
		if(!persistent)
		{
			play(player, true,type);
		}
		else
		{
			playPersistent(player,type);
		}
	}
	
	/**
	 * @param context
	 * @param resId
	 * @param delay
	 * @param type
	 * Plays the sound after the given delay in milliseconds.
	 */
	public void playSound(final Context context, final int resId, int delay,final SoundType type){
		// The Handler posts to the calling thread's looper, so the caller needs a Looper. The
		// state check runs when the delay fires, not when the sound is scheduled.
		new Handler().postDelayed(new Runnable(){
			 public void run(){
				playSound (context, resId, type);
			 } 
		 }, delay);
	}
	
	
	/**
	 * @param player
	 * @param repeat
	 * @param type
	 * Starts the sound if its type is enabled and the limit of simultaneous sounds is not reached.
	 * Non-repeating sounds are released when they complete.
	 */
	private void play(MediaPlayer player, boolean repeat,final SoundType type){
		// loadSettings must run first. A type with no entry gives null here, and unboxing it
		// throws.
		if(!enabledSounds.get(type)) { player.release(); return; }
		// Looping sounds are never removed on completion, so they count toward the limit of 5
		// until releaseNotPersistent runs. Once the limit is reached, a new player is released
		// without being started or tracked.
		if(unreleasedSounds.size()<MAX_SIMULTANEOUS_SOUNDS){
			player.start();
			if(!repeat){
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						if(unreleasedSounds.contains(mp)) unreleasedSounds.remove(mp);
						mp.release();
					}
				});
			}
			unreleasedSounds.add(player);
		}
		else player.release();
	}
	
	/**
	 * Persistent sounds have no limit. They are kept in a separate list so that
	 * releaseNotPersistent leaves them playing.
	 */
	private void playPersistent(MediaPlayer player, final SoundType type){
		if(!enabledSounds.get(type)) { player.release(); return; }
		player.start();
		unreleasedPersistentSounds.add(player);
	}
	
	/**
	 * Stops without releasing, so the players stay tracked.
	 */
	public void stopAll(){
		for(MediaPlayer player : unreleasedSounds)
			player.stop();
		for(MediaPlayer player : unreleasedPersistentSounds)
			player.stop();
	}
	
	public void releaseAll(){
		releasePersistent();
		releaseNotPersistent();
	}
	
	public void releaseNotPersistent(){
		for(MediaPlayer player : unreleasedSounds)
			player.release();
		unreleasedSounds.clear();
	}
	
	public void releasePersistent(){
		for(MediaPlayer player : unreleasedPersistentSounds){
			player.stop();
			player.release();
		}
		unreleasedPersistentSounds.clear();
	}
	
	public void loadSettings(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		loadSetting(prefs, SoundType.Game);
		loadSetting(prefs, SoundType.Music);
		loadSetting(prefs, SoundType.Notifications);
		loadSetting(prefs, SoundType.Effects);
	}
	
	private void loadSetting(SharedPreferences prefs, SoundType type){
		// A missing preference counts as enabled.
		enabledSounds.put(type, prefs.getBoolean(getSharedPrefId(type), true));
	}
	
	public String getSharedPrefId(SoundType type){
		String prefix = "";
		switch(type){
			case Game:
				prefix = SOUND_PREFS+GAME_PREFS;
			break;
			case Music:
				prefix = SOUND_PREFS+MUSIC_PREFS;
			break;
			case Notifications:
				prefix = SOUND_PREFS+NOTIF_PREFS;
			break;
			case Effects:
				prefix = SOUND_PREFS+EFFECT_PREFS;
			break;
			default:
				prefix = SOUND_PREFS;
			break;
		}
		// The key is per user. For example, Music gives "sounds_music_" followed by the user id,
		// so settings must be reloaded when the user changes.
		return prefix + Usuario.getInstance().getUserId();
	}
}
