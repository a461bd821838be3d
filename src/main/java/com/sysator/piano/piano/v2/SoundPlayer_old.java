package com.sysator.piano.piano.v2;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;

public class SoundPlayer_old {
	private static SoundPool mPool;

	public static int[] SOUND_BANK;
	//the sounds identifiers
	static int[] soundPoolId;
	//stream ids of the keys currently sounding, 0 when stopped
	static int[] playedSound;

	static final int WHAT_LOADED = 0, WHAT_PLAY = 1, WHAT_STOP = 2;

	/**
	 * There are 14 slots per sample, each shifting it up by 0..11 semitones. The two 0f entries
	 * are slots with no sound.
	 */
	public static final float[] pitch = {
			1f, // 0 -> do c
			1.0594636f, // +1 -> do# c#
			1.1224618f, // +2 -> re d
			0f, // EMPTY SOUND
			1.1892073f, // +3 -> re# d#
			1.2599218f, // +4 -> mi e
			1.33484f, // +5 -> fa f
			1.4142127f, // +6 -> fa# f#
			1.4983072f, // +7 -> sol g
			0f, // EMPTY SOUND
			1.5874019f, // +8 -> sol# g#
			1.6817927f, // +9 -> la a
			1.7817981f, // +10 -> la# a#
			1.8877455f, // +11 -> si h
	};

	private static Context context;

	public interface SoundLoadListener {
		public void onLoadingProgress(int max, int progress);
		public void onLoadingComplete();
		public void onLoadingError();
	}
	private static SoundLoadListener loadListener;

	private static int loadedSoundsCounter;
	static boolean soundsLoaded = false;

	private static class LoadTask extends AsyncTask<Void, Void, Void> {

		public static final int TASK_LOAD_SOUNDS = 0;

		int task = -1;
		boolean hasErrors = false;

		private LoadTask() {}

		public void setTask(int _task) {
			this.task = _task;
		}
		@Override
		public Void doInBackground(Void... nothing) {
			if(task == TASK_LOAD_SOUNDS) {
				try {
					SoundPlayer_old.loadSounds();
				} catch (Exception e) {
					hasErrors = true;
					e.printStackTrace();
				}
			}
			return null;
		}
		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(SoundPlayer_old.loadListener == null) return;
			// completion is reported when the pool has loaded every sample
			if(hasErrors) SoundPlayer_old.loadListener.onLoadingError();
		}
	}

	private static LoadTask loader;

	private SoundPlayer_old() {}

	/**
	 * Launch asynchronous loading of sounds
	 * {@link LoadTask} will be run in background thread
	 * @param ctx - context
	 * @param listener - {@link SoundPlayer_old.SoundLoadListener} interface to listen callbacks about results
	 * @param soundBank - raw resource ids of the sounds
	 */
	public static void loadSounds(Context ctx, SoundLoadListener listener, int[] soundBank) {
		// Set before execute() so the background load reads the new bank.
		SoundPlayer_old.SOUND_BANK = soundBank;
		context = ctx;
		loadListener = listener;
		loader = new LoadTask();
		loader.setTask(LoadTask.TASK_LOAD_SOUNDS);
		loader.execute();
	}

	/**
	 * Plays sound
	 * Does not validate integer values. Null protection should be implemented before calling this method
	 * Does not check for sounds to be loaded properly
	 *
	 * @param keyNumber - 1 is lowest key of simulated piano.
	 */
	public static void Play(int keyNumber) {
		play(WHAT_PLAY, keyNumber);
	}

	/**
	 * @see SoundPlayer_old#Play(int)
	 */
	public static void Stop(int keyNumber) {
		play(WHAT_STOP, keyNumber);
	}

	/**
	 * basic cleanup
	 */
	public static void Destroy() {
		if(loader != null) loader.cancel(true);
		Restore();
	}

	/**
	 * basic cleanup
	 */
	public static synchronized void Restore() {
		if(mPool != null) {
			for(int i = 0; i < SOUND_BANK.length; ++i) {
				// Tests the resource id in SOUND_BANK, then unloads the pool id at the same index.
				if(SOUND_BANK[i] != 0)
					mPool.unload(soundPoolId[i]);
			}
			mPool.release();
			mPool = null;
		}
	}

	private static void play(int what, int keyNumber) {
		int keyIndex = keyNumber - 1;
		// 14 virtual keys per sound bank entry
		int bankIndex = keyIndex / 14;
		int pitchIndex = keyIndex % 14;
		if(what == WHAT_PLAY) {
			// stop the previous stream of this key
			if(playedSound[keyIndex] != 0) {
				mPool.pause(playedSound[keyIndex]);
			}
			// 0f marks an empty slot, and it is never passed to SoundPool as a rate.
			if(pitch[pitchIndex] != 0f) {
				// SoundPool returns 0 when the play fails, so the key stays marked as stopped.
				playedSound[keyIndex] = mPool.play(soundPoolId[bankIndex], 0.9f, 0.9f, 1, 0, pitch[pitchIndex]);
			}
		} else if(what == WHAT_STOP) {
			if(playedSound[keyIndex] != 0) {
				mPool.pause(playedSound[keyIndex]);
			}
			playedSound[keyIndex] = 0;
		}
	}

	/**
	 * Internal method to load sounds (synchronously)
	 * @see #loadSounds(Context, SoundLoadListener, int[]) this is used to load sounds asynchronously
	 */
	public static synchronized void loadSounds() throws Exception {
		loadedSoundsCounter = 0;
		soundsLoaded = false;

        // At most 21 streams sound at once.
        mPool = new SoundPool(21, AudioManager.STREAM_MUSIC, 0);

		mPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				if(status != 0) {
					if(loadListener != null) loadListener.onLoadingError();
					return;
				}
				// Only successful loads are counted, and completion fires once every SOUND_BANK
				// entry has loaded.
				SoundPlayer_old.soundsLoaded = ++loadedSoundsCounter == SOUND_BANK.length;
				if(loadListener != null) {
					loadListener.onLoadingProgress(SOUND_BANK.length, loadedSoundsCounter);
					if(soundsLoaded) loadListener.onLoadingComplete();
				}
			}
		});

		soundPoolId = new int[SOUND_BANK.length];
		// There is one stream slot per virtual key, so valid keyNumber values are
		// 1..SOUND_BANK.length * 14.
		playedSound = new int[SOUND_BANK.length * pitch.length];
		for(int i = 0; i < SOUND_BANK.length; ++i) {
			soundPoolId[i] = mPool.load(context, SOUND_BANK[i], 1);
			playedSound[i] = 0;
		}
	}

	public static boolean areSoundsLoaded() {
		// A released or missing pool clears the flag.
		if(mPool == null) { System.out.println("mPool is null"); return soundsLoaded = false; }
		System.out.println("sounds loaded flag="+soundsLoaded);
		return SoundPlayer_old.soundsLoaded;
	}
}
