/*
 * Plays the game's music and effects through one shared instance that keeps two backends side by
 * side. Short effects are preloaded as SoundPool samples and played as streams whose ids are
 * recorded per sound index. Longer sounds each own a MediaPlayer that is reset and re-prepared
 * from its asset on every play. initSounds must run before any play or stop, since it creates the
 * pool and fills soundList. playSound and play check the on/off toggles and the canvas and engine
 * pause states, then hand over to specialPlay, which checks only the toggles and picks the backend
 * from the sound's type.
 */
package com.garlevel.defendthebunker2.Utility;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.view.Menu.InGame.InGameMenu;
import com.garlevel.miniframework.controls.ToggleIconControl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class SoundManager {

	/**
	 * Each index is also the position of its SoundFile in soundList and the key in mSoundPoolMap,
	 * so the constants must stay dense from 0 upward in the order loadSounds adds them. Index 0 is
	 * the only one the isMusicOff check applies to, and the only one the isSoundOff check skips.
	 */
	public static final int SOUND_TOWER_MUSIC = 0;

	public static final int SOUND_BIKE_LOOP = 1;
	public static final int SOUND_CHOPPER_LOOP = 2;
	public static final int SOUND_COMMON_EXPLOSION = 3;

	public static final int SOUND_FIGHTER_LOOP = 4;
	public static final int SOUND_FLAME_THROWER_LOOP = 5;
	public static final int SOUND_JEEP_LOOP = 6;
	public static final int SOUND_KILLING_LOOP = 7;
	public static final int SOUND_MISSILE_LAUNCHER = 8;
	public static final int SOUND_MMG_LOOP = 9;
	public static final int SOUND_MULTIPLE_EXPLOSION = 10;
	public static final int SOUND_PLACES_ITEAMS = 11;
	public static final int SOUND_LASER_LOOP = 12;
	public static final int SOUND_SLOWER = 13;
	public static final int SOUND_TANK_LOOP = 14;
	public static final int SOUND_BUNKER_DEFEAT = 15;
	public static final int SOUND_BUNKER_LEVEL_WIN = 16;
	public static final int SOUND_UPGRADE_SUCESSFUL = 17;
	
	public static final int SOUND_BTN_CLICK = 18;
	public static final int SOUND_WEAPON_SELL = 19;
	
	
	
	public static int TOTAL_SOUND = 20;
	
	
	
	
	/**
	 * Per-index record: the type selects the backend, path is the asset path with the sound/
	 * prefix, and player is set only for media-player sounds, so pool sounds leave it null.
	 */
	class SoundFile {

		public static final int TYPE_SOUND_POOL = 0;
		public static final int TYPE_MEDIA_PAYER = 1;
		MediaPlayer player;

		/**
		 * Set true when the player is stopped and false after a start, so stopSound() skips
		 * calling stop on a player already marked stopped.
		 */
		boolean isStop = false;

		int type;
		String path;

		int index;

		public SoundFile(int index, int type, String path) {
			this.type = type;
			this.path = path;
			this.index = index;

		}

		public int getIndex() {
			return index;
		}

		public String getPath() {
			return path;
		}

		public int getType() {
			return type;
		}

		public void setPlayer(MediaPlayer player) {
			this.player = player;
		}

		public MediaPlayer getPlayer() {
			return player;
		}

		public boolean isStop() {
			return isStop;
		}

		public void setStop(boolean isStop) {
			this.isStop = isStop;
		}

	}

	private static SoundManager manager;
	private Context mContext;

	/**
	 * Built in initSounds with room for 4 simultaneous streams; once all are busy, a new play may
	 * displace a lower-priority stream, which is why specialPlay's priority argument matters.
	 */
	private SoundPool mSoundPool;
	/**
	 * Maps a sound index to the sample id from SoundPool.load; an index whose load failed has no
	 * entry, and unboxing that null lookup in specialPlay throws and is caught there.
	 */
	private HashMap<Integer, Integer> mSoundPoolMap;
	private AudioManager mAudioManager;

	/**
	 * Checked only in specialPlay, which every play path reaches, so it silences all of them
	 * without changing the per-instance toggles.
	 */
	public static boolean masterSoundManagerIsOff = false;
	/**
	 * Silences every index except SOUND_TOWER_MUSIC; soundSwitchToggle keeps it equal to soundOff.
	 */
	public boolean isSoundOff = false;
	public boolean isMusicOff = false;

	/**
	 * Sound id to the SoundPool stream ids started for it; they are removed only when the sound is
	 * stopped.
	 */
	private Hashtable<Integer, ArrayList<Integer>> playedSoundIndexes = new Hashtable<Integer,  ArrayList<Integer>>();

	private ArrayList<SoundFile> soundList = new ArrayList<SoundFile>();

	/**
	 * Master toggle flipped by soundSwitchToggle; the getter isSoundOff() returns this field, not
	 * the public isSoundOff flag of the same name.
	 */
	private boolean soundOff = false;

	public static synchronized SoundManager getInstance() {
		if (manager == null) {
			manager = new SoundManager();

		}
		return manager;
	}

	private SoundManager() {

	}

	/**
	 * The pool, the sample map and the audio manager are all created here, and loadSounds needs
	 * the pool to exist.
	 */
	public void initSounds(Context context) {
		mContext = context;
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();

		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

		loadSounds(context);
	}

	public void playSound(int index) {

		playSound(index, false);
	}

	public void playSound(int index, boolean repeat) {

		if (soundOff) 
			return;
		
		if (isMusicOff && index == SOUND_TOWER_MUSIC ) 
			return;
		if (isSoundOff  && index != SOUND_TOWER_MUSIC) 
			return;
		// First gate: refuses while the canvas shows the pause menu or the engine is paused; play
		// then applies the stricter second gate.
		if (isSoundPlayShouldPlay()) {
			play(index, repeat);
		}
	}

	/**
	 * Also blocks during game over and level complete, so in those engine states a sound can only
	 * be started through specialPlay.
	 */
	public void play(int index, boolean repeat) {
		
		if (!isSoundPlayingConditionSatisfy()) {
			return;
		}
		specialPlay(index, repeat);
	}

	private boolean isSoundPlayShouldPlay() {

		if (TowerCanvas.getInstance().getCanvasGameState() == Constants.INGAME_PAUSE_MENU) { 
			return false;
		}

		if (TowerEngine.getEngineState() == Constants.INGAME_PAUSE) {
			return false;
		}
		return true;
	}

	/**
	 * Skips the pause and game-state gates but repeats the toggle checks, so direct callers still
	 * honour the on/off settings.
	 */
	public void specialPlay(int index, boolean repeat) {
		
		if (masterSoundManagerIsOff) 
			return;
		
		try {
			if (soundOff) 
				return;
			
			if (isMusicOff && index == SOUND_TOWER_MUSIC ) 
				return;
			if (isSoundOff  && index != SOUND_TOWER_MUSIC) 
				return;
			
			// An index outside soundList, including any call before initSounds or after
			// destroySound, throws here and is caught by the outer catch.
			SoundFile soundFile = soundList.get(index);
			if (soundFile.getType() == SoundFile.TYPE_MEDIA_PAYER) {

				try {
					MediaPlayer player = soundFile.getPlayer();
					// reset returns the player to the idle state that setDataSource requires, so
					// the same player can be reloaded on every play; a sound already playing
					// restarts from the beginning.
					player.reset();
					AssetFileDescriptor afd = mContext.getAssets().openFd(soundFile.getPath());
					player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();

					player.prepare();
					if (repeat) {
						player.setLooping(true);
					}
					player.start();
					soundFile.setStop(false);
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {

				int streamId = 0;
				// The per-index list is created on first play and kept, collecting every started
				// stream id until stopSound clears it.
				ArrayList<Integer> indexes = playedSoundIndexes.get(index);
				if (indexes == null) {
					indexes = new ArrayList<Integer>();
					playedSoundIndexes.put(index, indexes);
				}
				
				 
				// The current STREAM_MUSIC volume level is passed as both the left and the right
				// volume.
				int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				
				
				if (repeat) {
					// A loop count of -1 repeats until the stream is stopped; priority 1 keeps it
					// ahead of ordinary effects when all 4 streams are busy.
					streamId = mSoundPool.play(mSoundPoolMap.get(index), volume, volume, 1, -1, 1f);
				} else {
					
					// Fighter plays once but at priority 1, like looping sounds; every other
					// one-shot gets priority 0 and is the first to be displaced.
					if (index == SOUND_FIGHTER_LOOP) {
						streamId = mSoundPool.play(mSoundPoolMap.get(index), volume, volume, 1, 0, 1f);
					}else
						streamId = mSoundPool.play(mSoundPoolMap.get(index), volume, volume, 0, 0, 1f);
				}

				// A stream id of 0 means the pool did not start the sound, for example a sample
				// still decoding after the asynchronous load, so nothing is recorded.
				if (streamId != 0) {
					indexes.add(streamId);
				}
			}

		} catch (Exception e) {
			System.out.println("Sound issues causeing game crash !!!");
			e.printStackTrace();
		}
	}

	/**
	 * Stops a MediaPlayer sound, or every recorded stream of a pool sound.
	 */
	public void stopSound(int index) {
		SoundFile soundFile = soundList.get(index);
		if (soundFile.getType() == SoundFile.TYPE_MEDIA_PAYER) {
			MediaPlayer mediaPlayer = soundFile.getPlayer();
			// Only a player that is playing is stopped and flagged; a paused or idle one is left
			// as is.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				soundFile.setStop(true);
			}
		} else if (playedSoundIndexes.get(index) != null) {
			ArrayList<Integer> indexes = playedSoundIndexes.get(index);
			// SoundPool.stop has no effect on a stream that already ended, so every recorded id
			// can be stopped before the list is cleared.
			for (int i = 0; i < indexes.size(); i++) {
				mSoundPool.stop(indexes.get(i));
			}
			indexes.clear();
		}
	}
	
	/**
	 * For pool sounds this is true once any stream was recorded, even after it finished, until the
	 * sound is stopped.
	 */
	public boolean isPlaying(int index){
		SoundFile soundFile = soundList.get(index);
		if (soundFile.getType() == SoundFile.TYPE_MEDIA_PAYER) { 
			return soundFile.getPlayer().isPlaying();
		}else{
			ArrayList<Integer> indexes = playedSoundIndexes.get(index);
			if(indexes!= null)
				return indexes.size() > 0 ? true : false;
			else
				return false;	
		} 
		
	}

	/**
	 * Runs on the caller's thread, so a sound played right after is not stopped or reset by it.
	 */
	public void stopSound() {

		// Walks every loaded index: media players still flagged as running are stopped, and all of
		// them are then reset to idle, even ones never started. Pool sounds go through
		// stopSound(int), so their recorded streams are stopped and forgotten.
		new Runnable() {
			@Override
			public void run() {
				System.out.println("inside sound  thread");
				for (int i = 0; i < soundList.size(); i++) {
					SoundFile file = soundList.get(i);
					if (file.getType() == SoundFile.TYPE_MEDIA_PAYER) {
						MediaPlayer mediaplayer = file.getPlayer();
						if (mediaplayer.isPlaying() && !file.isStop) {
							mediaplayer.stop();
							file.setStop(true);
						}
						mediaplayer.reset();
					} else {
						stopSound(i);
					}
				}

			}
		}.run();
	}

	public boolean isSoundOff() {
		return soundOff;
	}

	public void setSoundOff(boolean soundOff) {
		this.soundOff = soundOff;
	}

	/**
	 * Turning off stops all sounds through stopSound(). Turning on restarts the looping music only
	 * when the canvas is in the menu or in-game state. In those states it also updates the
	 * controls found by ids 10 and 9; in any other state, and on the way off, the controls are not
	 * touched.
	 */
	public void soundSwitchToggle() {
		
		soundOff = !soundOff;
		// Only the effects flag follows the toggle; isMusicOff stays as it was and can keep the
		// restarted music silent, because the music still goes through playSound.
		isSoundOff =  soundOff;
		if (soundOff) {
			try {
				stopSound();
			} catch (Exception e) { 
				e.printStackTrace();
			}
		} else {
			if(TowerCanvas.getInstance().getCanvasGameState() == Constants.MENU_STATE || TowerCanvas.getInstance().getCanvasGameState() == Constants.INGAME_STATE) {
				SoundManager.getInstance().playSound(SoundManager.SOUND_TOWER_MUSIC, true);
			
				if(InGameMenu.getInstance().getContainer() != null)
					((ToggleIconControl)com.garlevel.miniframework.Util.findControl(InGameMenu.getInstance().getContainer(), 10)).setDisabled(soundOff);

				if(TowerCanvas.getInstance().getMainMenuContainer() != null)
					((ToggleIconControl)com.garlevel.miniframework.Util.findControl(TowerCanvas.getInstance().getMainMenuContainer(), 9)).setDisabled(soundOff);
			}
			
		}

	}

	/**
	 * Adds all 20 sounds in ascending index order, as addSound's positional insert needs. A failed
	 * pool load is caught inside addPoolSound, but any other exception ends loading and leaves the
	 * later indexes missing.
	 */
	public void loadSounds(Context context) {
		try {

			addSound(SOUND_TOWER_MUSIC, SoundFile.TYPE_MEDIA_PAYER, "bg_sound.ogg", context);
			addSound(SOUND_BIKE_LOOP, SoundFile.TYPE_MEDIA_PAYER, "bike_loop.ogg", context);
			addSound(SOUND_CHOPPER_LOOP, SoundFile.TYPE_MEDIA_PAYER, "chopper_loop.ogg", context);
			addSound(SOUND_COMMON_EXPLOSION, SoundFile.TYPE_SOUND_POOL, "common_explosion.ogg", context);
			// Fighter is a pool sound despite its loop name.
			addSound(SOUND_FIGHTER_LOOP, SoundFile.TYPE_SOUND_POOL, "fighter_loop.ogg", context);
			addSound(SOUND_FLAME_THROWER_LOOP, SoundFile.TYPE_MEDIA_PAYER, "flame_thrower.ogg", context);
			addSound(SOUND_JEEP_LOOP, SoundFile.TYPE_MEDIA_PAYER, "jeep_loop.ogg", context);
			addSound(SOUND_KILLING_LOOP, SoundFile.TYPE_SOUND_POOL, "soldier_kill.ogg", context);
			addSound(SOUND_MISSILE_LAUNCHER, SoundFile.TYPE_SOUND_POOL, "missile_launcher.ogg", context);
			addSound(SOUND_MMG_LOOP, SoundFile.TYPE_MEDIA_PAYER, "mmg_loop.ogg", context);
			addSound(SOUND_MULTIPLE_EXPLOSION, SoundFile.TYPE_SOUND_POOL, "multiple_explosion.ogg", context);
			addSound(SOUND_PLACES_ITEAMS, SoundFile.TYPE_SOUND_POOL, "place_items_common.ogg", context);
			addSound(SOUND_LASER_LOOP, SoundFile.TYPE_MEDIA_PAYER, "laser_loop.ogg", context);
			addSound(SOUND_SLOWER, SoundFile.TYPE_SOUND_POOL, "slower.ogg", context);
			addSound(SOUND_TANK_LOOP, SoundFile.TYPE_MEDIA_PAYER, "tank_loop.ogg", context);
			addSound(SOUND_BUNKER_DEFEAT, SoundFile.TYPE_SOUND_POOL, "Bunker_Defeat.ogg", context);
			addSound(SOUND_BUNKER_LEVEL_WIN, SoundFile.TYPE_SOUND_POOL, "Bunker_Level_Win.ogg", context);
			addSound(SOUND_UPGRADE_SUCESSFUL, SoundFile.TYPE_SOUND_POOL, "Successful_buy.ogg", context);
			
			addSound(SOUND_BTN_CLICK, SoundFile.TYPE_SOUND_POOL, "btn_selection.ogg", context);
			addSound(SOUND_WEAPON_SELL, SoundFile.TYPE_SOUND_POOL, "Sell_sound.ogg", context);

		} catch (Exception e) {
			System.out.println("Sound Loading exception ::");
			e.printStackTrace();
		}

	}

	private void addSound(int index, int type, String path, Context context) {

		// Asset paths sit under sound/ in the assets folder, e.g. "bg_sound.ogg" becomes
		// "sound/bg_sound.ogg".
		SoundFile file = new SoundFile(index, type, "sound/" + path);
		// Inserts at the given position; with ascending calls on an empty list this is an append,
		// while a gap in the indexes throws IndexOutOfBoundsException.
		soundList.add(index, file);
		if (type == SoundFile.TYPE_SOUND_POOL) {
			addPoolSound(index, file.getPath(), context);
		} else {
			// Media-player sounds get an idle player now; the data source is only set on each
			// play.
			file.setPlayer(new MediaPlayer());
		}

	}

	private void addPoolSound(int index, String path, Context context) {
		try {
			AssetFileDescriptor afd = context.getAssets().openFd(path);
			// The load decodes asynchronously, so the sample id is stored before the sample is
			// ready to play.
			int sampleID = mSoundPool.load(afd, 1);
			afd.close();
			mSoundPoolMap.put(index, sampleID);
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}

	public SoundFile getFile(int index) {
		return soundList.get(index);
	}

	/**
	 * Releases the pool and every media player and empties soundList; initSounds must run again
	 * before any sound can play.
	 */
	public void destroySound() {

		mSoundPool.release();
		for (int i = 0; i < soundList.size(); i++) {
			SoundFile file = soundList.get(i);
			if (file.getType() == SoundFile.TYPE_MEDIA_PAYER) {
				MediaPlayer mediaplayer = file.getPlayer();
				if (mediaplayer.isPlaying()) {
					mediaplayer.stop();
					file.setStop(true);
				}
				mediaplayer.release();
			}
		}	
		soundList.clear();
	}
	
	
	/**
	 * Second gate, used by play: either canvas pause state, or the engine's pause, pause-menu,
	 * game-over or level-complete state, refuses playback.
	 */
	private boolean isSoundPlayingConditionSatisfy() {
		boolean playPermission = true;
		if (TowerCanvas.getInstance().getCanvasGameState() == Constants.INGAME_PAUSE ) {
			playPermission = false;
		} else if (TowerCanvas.getInstance().getCanvasGameState() == Constants.INGAME_PAUSE_MENU) {
			playPermission = false;
		}else if (TowerEngine.getEngineState() == Constants.INGAME_PAUSE) {
			playPermission = false;
		} else if (TowerEngine.getEngineState() == Constants.INGAME_PAUSE_MENU) {
			playPermission = false;
		}else if (TowerEngine.getEngineState() == Constants.INGAME_GAME_OVER) {
			playPermission = false;
		}else if (TowerEngine.getEngineState() == Constants.INGAME_LEVEL_COMPLETE) {
			playPermission = false;
		}
 

		return playPermission;
	}
	
	
}
