/*
 * Plays piano keys through one static Android SoundPool shared by all callers. loadSounds(ctx,
 * listener, keys) stores its arguments and starts LoadTask, whose background thread runs the
 * synchronized loadSounds() to create the pool, queue one sample per Key, and build a per-slot
 * table of sample id and rate. The pool's load callbacks then report progress and completion to
 * the listener. Play and Stop take 1-based key numbers and need loadSounds() to have run first.
 * Destroy cancels loading, and like Restore it unloads the samples and releases the pool.
 */
package com.sysator.piano.piano.v2;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

public class SoundPlayer {
    private static final String TAG = "SoundPlayer";
    /**
     * Created by loadSounds() and set to null by Restore; areSoundsLoaded treats null as not
     * loaded.
     */
    private static SoundPool mPool;

    /**
     * Indexed by 0-based slot (keyNumber - 1); silent slots hold KeySound.empty() rather than
     * null.
     */
    public static KeySound[] sounds;
        //stream ids of the keys currently sounding, 0 when stopped
    static int[] playedSound;

    public static ArrayList<Key> soundConfiguration;
    /**
     * Sample ids from SoundPool.load, one per Key in configuration order; the length is the number
     * of successful load callbacks needed for completion.
     */
    private static int[] soundpoolIds;

    static final int WHAT_LOADED = 0, WHAT_PLAY = 1, WHAT_STOP = 2;

    /**
     * Rates for offsets of -12 to +11 semitones from a sample's own pitch, each close to 2^(n/12);
     * index 12 is offset 0.
     */
    public static final float[] pitch = {
            0.5f, // -12
            0.5297309f, // -11
            0.5612309f, // -10
            0.59460366f, // -9
            0.62996f, // -8
            0.66742f, // -7
            0.70710725f, // -6
            0.7491527f, // -5
            0.7937f, // -4
            0.84089637f, // -3
            0.89089817f, // -2
            0.94387454f, // -1
            1f, // 0
            1.0594636f, // +1
            1.1224618f, // +2
            1.1892073f, // +3
            1.2599218f, // +4
            1.33484f, // +5
            1.4142127f, // +6
            1.4983072f, // +7
            1.5874019f, // +8
            1.6817927f, // +9
            1.7817981f, // +10
            1.8877455f, // +11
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

    /**
     * Runs the synchronous loadSounds() off the main thread. Any exception there sets hasErrors,
     * which onPostExecute turns into onLoadingError.
     */
    public static class LoadTask extends AsyncTask<Void, Void, Void> {

        public static final int TASK_LOAD_SOUNDS = 0;

        int task = -1;
        boolean hasErrors = false;

        private LoadTask() {}

        public void setTask(int _task) {
            this.task = _task;
        }
        @Override
        public Void doInBackground(Void... nothing) {
            if (task == TASK_LOAD_SOUNDS) {
                try {
                    SoundPlayer.loadSounds();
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
            if (SoundPlayer.loadListener == null) return;
            // completion is reported when the pool has loaded every sample
            if (hasErrors) SoundPlayer.loadListener.onLoadingError();
        }
    }

    private static LoadTask loader;

    private SoundPlayer() {}

    /**
     * Launch asynchronous loading of sounds
     * {@link LoadTask} will be run in background thread
     * @param ctx - context
     * @param listener - {@link com.sysator.piano.piano.v2.SoundPlayer.SoundLoadListener}
     *                   to receive callbacks of result
     * @param keys - sound configuration of the keys
     */
    public static void loadSounds(Context ctx, SoundLoadListener listener, ArrayList<Key> keys) {
        // These are stored in static fields before the task starts, because the background
        // loadSounds() reads them rather than taking arguments.
        soundConfiguration = keys;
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
     * @see SoundPlayer#Play(int)
     */
    public static void Stop(int keyNumber) {
        play(WHAT_STOP, keyNumber);
    }

    /**
     * basic cleanup
     */
    public static void Destroy() {
        if (loader != null) loader.cancel(true);
        Restore();
    }

    /**
     * basic cleanup
     */
    public static synchronized void Restore() {
        if (mPool != null) {
            // Sample ids of 0 are skipped. The pool is then released and set to null, so later
            // areSoundsLoaded() calls return false.
            for (int i = 0; i < soundpoolIds.length; ++i) {
                if (soundpoolIds[i] != 0) {
                    mPool.unload(soundpoolIds[i]);
                }
            }
            mPool.release();
            mPool = null;
        }
    }

    private static void play(int what, int keyNumber) {
        // Key numbers are 1-based, so keyNumber 1 uses slot 0 of sounds and playedSound.
        int j = keyNumber - 1;

        //play sound or stop
        if (what == WHAT_PLAY) {
            // stop the previous stream of this key
            if(playedSound[j] != 0) {
                // Pausing the earlier stream before replaying keeps at most one tracked stream per
                // key.
                mPool.pause(playedSound[j]);
            }
            if (sounds[j].isEmpty == false) {
                // Plays at volume 0.9 on both sides, priority 1, no loop, at the slot's rate. The
                // returned stream id, which is 0 if SoundPool could not play, is kept for Stop.
                playedSound[j] = mPool.play(sounds[j].soundpoolId, 0.9f, 0.9f, 1, 0, sounds[j].pitch);
            }
        } else if (what == WHAT_STOP) {
            if(playedSound[j] != 0) {
                mPool.pause(playedSound[j]);
            }
            // The slot is cleared even when nothing was playing, so the next Play has nothing to
            // pause.
            playedSound[j] = 0;
        }

    }

    /**
     * Internal method to load sounds (synchronously)
     * @see #loadSounds(Context, SoundLoadListener, ArrayList) this is used to load sounds asynchronously
     */
    public static synchronized void loadSounds() throws Exception {
        loadedSoundsCounter = 0;
        soundsLoaded = false;

        // At most 21 streams play at once.
        mPool = new SoundPool(21, AudioManager.STREAM_MUSIC, 0);

        mPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // A failed sample reports an error without advancing the counter, so
                // onLoadingComplete is never sent for this load.
                if (status != 0) {
                    if(loadListener != null) loadListener.onLoadingError();
                    return;
                }
                // One callback arrives per queued sample; for example, with 6 grand-piano samples,
                // completion is flagged on the sixth success.
                SoundPlayer.soundsLoaded = ++loadedSoundsCounter == soundpoolIds.length;
                if(loadListener != null) {
                    loadListener.onLoadingProgress(soundpoolIds.length, loadedSoundsCounter);
                    if (soundsLoaded) loadListener.onLoadingComplete();
                }
            }
        });

        int keyCount = soundConfiguration.size();
        // This working table has 88 slots (0 to 87), so every Key's toIndex must be at most 87.
        KeySound[] _sounds = new KeySound[88];
        playedSound = new int[104];
        soundpoolIds = new int[keyCount];

        // Slots below the first Key's fromIndex stay empty in the final table.
        final int keyFrom = soundConfiguration.get(0).fromIndex;

        for (int i = 0; i < keyCount; ++i) {
            Key key = soundConfiguration.get(i);
            soundpoolIds[i] = mPool.load(context, key.soundResourceId, 1);
            // toIndex is inclusive, and the offset j - keyIndex must lie in -12..+11. For example,
            // gp_a1 (keyIndex 12) maps slots 12..23 to pitch[12]..pitch[23]. A negative offset is
            // logged, then the array access throws, and LoadTask reports that as an error.
            for (int j = key.fromIndex; j < key.toIndex+1; ++j) {
                // pitch[12] is the sample's own pitch
                if ((j - key.keyIndex) + 12 < 0)
                    Log.e(TAG, "Wrong interval specified at config #" + i + "!");
                _sounds[j] = KeySound.create(soundpoolIds[i], pitch[(j - key.keyIndex) + 12]);
            }
            playedSound[i] = 0;
        }
        sounds = new KeySound[104];
        // Copies the 88 working slots into the 104-slot table and turns null or out-of-range slots
        // into empty sounds, so play never meets null for slots 0 to 103.
        for (int i = 0; i < sounds.length; ++i) {
            // Fill the sounds with those in keyFrom, keyTo interval of Piano Keys
            if (i >= keyFrom && i < _sounds.length  && _sounds[i] != null)
                sounds[i] = _sounds[i];
            else sounds[i] = KeySound.empty();
        }
    }

    public static boolean areSoundsLoaded() {
        if (mPool == null) {
            System.out.println("mPool is null");
            // Resets the flag as well, so a released pool reads as not loaded until the next load
            // completes.
            return soundsLoaded = false;
        }
        System.out.println("sounds loaded flag="+soundsLoaded);
        return SoundPlayer.soundsLoaded;
    }
}
