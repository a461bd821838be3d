/*
 * Drives the keyboard screens through real touch events and reads what SoundPlayer sent to
 * Robolectric's shadow SoundPool. A playback's rate shows its pitch: a key n semitones above its
 * sample plays at 2^(n/12). The tests cover the loading view, key press and release, navigator
 * moves, the sound-bank popup and its stored choice, the double keyboard's split, and both ends of
 * the 88-key range. TestSupport's paused loader and pool() supply the sound plumbing, and every
 * test frees SoundPlayer's static state afterward.
 */
package com.sysator.piano.piano;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sysator.piano.R;
import com.sysator.piano.piano.v2.SoundPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static com.sysator.piano.piano.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    @After
    public void releaseSounds() {
        SoundPlayer.Destroy();
    }

    /**
     * Returns the rate of a sample's newest playback. It fails when the sample was never played,
     * so a rate check cannot pass on an empty list.
     */
    private static float lastRate(int sample) {
        List<ShadowSoundPool.Playback> played = pool().getResourcePlaybacks(sample);
        assertFalse("nothing played from the sample", played.isEmpty());
        return played.get(played.size() - 1).rate;
    }

    private static String label(PianoKeypad keypad, int id) {
        return ((TextView) keypad.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsTheSoundBankBehindTheLoadingView() {
        // Uses start, not open, so the paused loader has not run yet and the loading view is still
        // shown.
        SingleKeyboardActivity activity = start(SingleKeyboardActivity.class).get();
        View loading = activity.findViewById(R.id.loading_view);
        assertEquals(View.VISIBLE, loading.getVisibility());

        // Runs the background loading, then the results it posted to the main looper, then the
        // pool's load report for each of the five samples; after that the view is gone.
        loader.runAll();
        idle();
        for (int sample : new int[] {R.raw.ep_a2, R.raw.ep_a3, R.raw.ep_a4, R.raw.ep_a5, R.raw.ep_a6})
            pool().notifyResourceLoaded(sample, true); // the electric piano is the default bank
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(SoundPlayer.areSoundsLoaded());
    }

    @Test
    public void aTouchedKeyPlaysItsSampleAtItsPitchUntilReleased() {
        SingleKeyboardActivity activity = open(SingleKeyboardActivity.class);
        PianoKeypad keypad = activity.findViewById(R.id.piano_keypad);
        View area = keypad.findViewById(R.id.key_touch_area);
        View c4 = keypad.findViewById(R.id.btn_key_1);
        assertEquals("C4", label(keypad, R.id.label1));

        // Touching near the keypad's bottom hits the lower part of the white key, below the black
        // keys.
        touch(area, MotionEvent.ACTION_DOWN, c4.getLeft() + 5, keypad.getHeight() - 5);
        assertTrue(c4.isPressed());
        assertEquals(1.1892073f, lastRate(R.raw.ep_a3), 0); // A3 three semitones up
        // Reads the static stream table once and checks the same array again after release. C4 is
        // key 40, and its stream sits at index 39.
        int[] streams = ReflectionHelpers.getStaticField(SoundPlayer.class, "playedSound");

        touch(area, MotionEvent.ACTION_UP, c4.getLeft() + 5, keypad.getHeight() - 5);
        assertFalse(c4.isPressed());
        // Release does not stop the sound at once. After 199 ms of looper time the stream is still
        // stored; at 200 ms its slot is cleared to 0.
        idleFor(199);
        assertNotEquals(0, streams[39]);
        idleFor(1);
        assertEquals(0, streams[39]);
    }

    @Test
    public void blackKeysAreHitBeforeTheWhiteKeysUnderThem() {
        SingleKeyboardActivity activity = open(SingleKeyboardActivity.class);
        PianoKeypad keypad = activity.findViewById(R.id.piano_keypad);
        View cSharp = keypad.findViewById(R.id.btn_blackkey_2);
        // y = 5 is near the top, where the black key overlaps its white neighbours. The black key
        // wins and plays C#4, four semitones above A3, at 2^(4/12) ≈ 1.2599.
        touch(keypad.findViewById(R.id.key_touch_area), MotionEvent.ACTION_DOWN,
                cSharp.getLeft() + cSharp.getWidth() / 2f, 5);
        assertTrue(cSharp.isPressed());
        assertFalse(keypad.findViewById(R.id.btn_key_1).isPressed());
        assertEquals(1.2599218f, lastRate(R.raw.ep_a3), 0);
    }

    @Test
    public void theNavigatorMovesTheKeypadWithItsLabelsAndSounds() {
        SingleKeyboardActivity activity = open(SingleKeyboardActivity.class);
        PianoKeypad keypad = activity.findViewById(R.id.piano_keypad);
        activity.findViewById(R.id.ff_arrow).performClick();
        // ff moves ten white keys: from C4, white key 23 counting A0 as 0, to F5, white key 33.
        assertEquals("F5", label(keypad, R.id.label1));
        tap(keypad, keypad.findViewById(R.id.btn_key_1));
        assertEquals(1.5874019f, lastRate(R.raw.ep_a4), 0); // A4 eight semitones up

        activity.findViewById(R.id.r_arrow).performClick();
        // r moves back a single white key.
        assertEquals("E5", label(keypad, R.id.label1));

        View panel = activity.findViewById(R.id.navigator);
        // The navigator panel is split into 52 white-key widths. A touch in the twenty-first
        // leaves the keypad starting at B2, white key 15, and the labels follow.
        touch(panel, MotionEvent.ACTION_DOWN, panel.getWidth() * 20.5f / 52, 5);
        assertEquals("B2", label(keypad, R.id.label1));
        tap(keypad, keypad.findViewById(R.id.btn_key_2));
        assertEquals(1.1892073f, lastRate(R.raw.ep_a2), 0); // C3: A2 three semitones up
    }

    @Test
    public void aBankChosenFromThePopupIsStoredAndLoaded() {
        SingleKeyboardActivity activity = open(SingleKeyboardActivity.class);
        activity.findViewById(R.id.btn_sound).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) popup.getContentView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) titles.add(((TextView) items.getChildAt(i)).getText().toString());
        // The popup lists the four banks in this order, and the index of the clicked item becomes
        // the stored bank number.
        assertEquals(List.of("Grand piano", "Electric piano", "Honky-tonk", "Rhodes"), titles);

        items.getChildAt(2).performClick();
        assertFalse(popup.isShowing());
        // Choosing Honky-tonk, item 2, closes the popup and stores 2 under this key in the app's
        // private settings.
        assertEquals(2, activity.getSharedPreferences("com.sysator.piano_settings", Context.MODE_PRIVATE)
                .getInt("prefs_active_sound_bank", -1));
        View loading = activity.findViewById(R.id.loading_view);
        assertEquals(View.VISIBLE, loading.getVisibility());
        finishLoading();
        assertEquals(View.GONE, loading.getVisibility());
        // ht_a0 and ht_a7 are the honky-tonk bank's lowest and highest samples, so these reports
        // concern the newly chosen bank.
        pool().notifyResourceLoaded(R.raw.ht_a0, true);
        pool().notifyResourceLoaded(R.raw.ht_a7, true);

        // Releasing everything and reopening shows that the choice is read back from settings on
        // start.
        SoundPlayer.Destroy();
        open(SingleKeyboardActivity.class);
        pool().notifyResourceLoaded(R.raw.ht_a0, true); // reopened with the bank last chosen
    }

    @Test
    public void theDoubleKeyboardPlaysTheKeypadOnEachSideOfTheBorder() {
        DoubleKeyboardActivity activity = open(DoubleKeyboardActivity.class);
        // Moves only the upper keypad back one white key, to B3, so the two keypads start on
        // different notes.
        activity.findViewById(R.id.piano_navigator_1).findViewById(R.id.r_arrow).performClick();
        PianoKeypad upper = activity.findViewById(R.id.piano_keypad_1);
        PianoKeypad lower = activity.findViewById(R.id.piano_keypad_2);
        View touchView = activity.findViewById(R.id.touch_view);
        // The lower navigator's top is the line between the two halves of the shared touch view.
        int border = activity.findViewById(R.id.piano_navigator_2).getTop();

        // Above that line, the touch goes to the upper keypad: B3, two semitones above A3, at
        // 2^(2/12).
        touch(touchView, MotionEvent.ACTION_DOWN, 5, border - 50);
        assertTrue(upper.findViewById(R.id.btn_key_1).isPressed());
        assertEquals(1.1224618f, lastRate(R.raw.ep_a3), 0); // B3
        touch(touchView, MotionEvent.ACTION_UP, 5, border - 50);

        // Below the line, the same view routes the touch to the lower keypad, still at C4, and the
        // upper key stays up.
        touch(touchView, MotionEvent.ACTION_DOWN, 5, lower.getBottom() - 5);
        assertTrue(lower.findViewById(R.id.btn_key_1).isPressed());
        assertFalse(upper.findViewById(R.id.btn_key_1).isPressed());
        assertEquals(1.1892073f, lastRate(R.raw.ep_a3), 0); // C4
    }

    @Test
    public void theKeypadEndsWithThePiano() {
        SingleKeyboardActivity activity = open(SingleKeyboardActivity.class);
        PianoKeypad keypad = activity.findViewById(R.id.piano_keypad);
        PianoNavigator navigator = activity.findViewById(R.id.piano_navigator_1);
        // navigate takes a white-key position, and 0 puts A0 first.
        navigator.navigate(0);
        assertEquals("A0", label(keypad, R.id.label1));
        assertEquals("B0", label(keypad, R.id.label2));
        assertEquals("C1", label(keypad, R.id.label3));
        // At the piano's low end only A#0 exists, so the black-key slots before A0 and between B0
        // and C1 are hidden.
        assertEquals(View.INVISIBLE, keypad.findViewById(R.id.btn_blackkey_1).getVisibility());
        assertEquals(View.VISIBLE, keypad.findViewById(R.id.btn_blackkey_2).getVisibility());
        assertEquals(View.INVISIBLE, keypad.findViewById(R.id.btn_blackkey_3).getVisibility());
        // PianoKey sounds number the keys 1 to 88, starting from A0.
        assertEquals(1, ((PianoKey) keypad.findViewById(R.id.btn_key_1)).getSound());

        // 42 is the last position: the ten visible white keys then end on C8, the 52nd white key,
        // and no black key follows it.
        navigator.navigate(42);
        assertEquals("B7", label(keypad, R.id.label9));
        assertEquals("C8", label(keypad, R.id.label10));
        assertEquals(88, ((PianoKey) keypad.findViewById(R.id.btn_key_10)).getSound());
        assertEquals(View.INVISIBLE, keypad.findViewById(R.id.btn_blackkey_11).getVisibility());
    }

    @Test
    public void theNavigatorStopsAtBothEndsOfThePiano() {
        SingleKeyboardActivity activity = open(SingleKeyboardActivity.class);
        PianoNavigator navigator = activity.findViewById(R.id.piano_navigator_1);
        View panel = activity.findViewById(R.id.navigator);
        navigator.navigate(5);
        // From 5, rr stops at 0 instead of going below it, and r at 0 stays there.
        activity.findViewById(R.id.rr_arrow).performClick();
        assertEquals(0, navigator.mPosition);
        activity.findViewById(R.id.r_arrow).performClick();
        assertEquals(0, navigator.mPosition);

        navigator.navigate(33);
        // From 33, ff would reach 43 at ten keys a step, but it stops at 42, and f at 42 stays
        // there.
        activity.findViewById(R.id.ff_arrow).performClick();
        assertEquals(42, navigator.mPosition);
        activity.findViewById(R.id.f_arrow).performClick();
        assertEquals(42, navigator.mPosition);

        // A touch near the panel's left end goes to position 0, and dragging to its right edge
        // goes to 42.
        touch(panel, MotionEvent.ACTION_DOWN, panel.getWidth() * 3f / 52, 5);
        assertEquals(0, navigator.mPosition);
        touch(panel, MotionEvent.ACTION_MOVE, panel.getWidth() - 1, 5);
        assertEquals(42, navigator.mPosition);
    }
}
