package com.sysator.piano.piano;

import android.app.Activity;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sysator.piano.piano.v2.Key;
import com.sysator.piano.piano.v2.SoundPlayer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Opens screens and touches views the way Android does. */
final class TestSupport {
    /** runs SoundPlayer's background loading only when asked */
    static final PausedExecutorService loader = new PausedExecutorService();

    /**
     * AsyncTask work waits in loader until runAll. This must be set before the activity is built.
     */
    static <T extends Activity> ActivityController<T> start(Class<T> activityClass) {
        ShadowPausedAsyncTask.overrideExecutor(loader);
        return Robolectric.buildActivity(activityClass).setup();
    }

    /** Starts a keyboard screen, lets its sounds load, then gives its laid-out window the focus. */
    static <T extends Activity> T open(Class<T> activityClass) {
        ActivityController<T> controller = start(activityClass);
        finishLoading();
        return controller.windowFocusChanged(true).get();
    }

    /** Runs the background loading, then has the pool report each sample of the bank loaded. */
    static void finishLoading() {
        loader.runAll();
        idle();
        // Every sample of the current bank must report loaded before loading counts as done.
        for (Key key : SoundPlayer.soundConfiguration)
            pool().notifyResourceLoaded(ReflectionHelpers.getField(key, "soundResourceId"), true);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // One event per call, with downTime equal to eventTime and no meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Touches a key down and up through the keypad's touch area. */
    static void tap(PianoKeypad keypad, View key) {
        View area = keypad.findViewById(com.sysator.piano.R.id.key_touch_area);
        // This touches the key's centre near the bottom, where only white keys lie.
        touch(area, MotionEvent.ACTION_DOWN, key.getLeft() + key.getWidth() / 2f, keypad.getHeight() - 5);
        touch(area, MotionEvent.ACTION_UP, key.getLeft() + key.getWidth() / 2f, keypad.getHeight() - 5);
    }

    static ShadowSoundPool pool() {
        // The pool is read on each call from SoundPlayer's static field.
        return shadowOf((SoundPool) ReflectionHelpers.getStaticField(SoundPlayer.class, "mPool"));
    }

    private TestSupport() {
    }
}
