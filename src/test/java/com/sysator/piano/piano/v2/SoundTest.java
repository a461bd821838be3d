/*
 * Checks the sound tables and both players without the keyboard UI. It covers KEY_INDEX's
 * slot-to-key map, each bank's samples and key range, the rate SoundPlayer gives each key from its
 * bank's sample, and how SoundPlayer_old reports loading and plays. Loading runs inline through a
 * direct executor, and Robolectric's shadow SoundPool records each playback's rate.
 */
package com.sysator.piano.piano.v2;

import android.media.SoundPool;
import android.os.Looper;

import com.sysator.piano.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

    /**
     * Both players keep static pools, so each test frees both.
     */
    @After
    public void releaseSounds() {
        SoundPlayer.Destroy();
        SoundPlayer_old.Destroy();
    }

    @Test
    public void keyIndexMapsTwoSlotsPerWhiteKeyOntoSemitonesFromA0() {
        // Each white key takes two slots, the second for the black key after it, so an octave
        // spans 14 slots. Where no black key exists, as between B0 and C1, a slot stays empty.
        int[] index = SoundConfigurator.KEY_INDEX;
        assertEquals(1, index[1]);    // A0
        assertEquals(3, index[3]);    // B0
        assertEquals(4, index[5]);    // C1, after the empty slot between B0 and C1
        assertEquals(8, index[9]);    // E1
        assertEquals(9, index[11]);   // F1, after the empty slot between E1 and F1
        assertEquals(13, index[15]);  // A1: fourteen slots an octave
        assertEquals(40, index[47]);  // C4
        assertEquals(88, index[103]); // C8
    }

    @Test
    public void eachBankCoversItsRangeOfKeys() {
        assertEquals(List.of(R.raw.ep_a2, R.raw.ep_a3, R.raw.ep_a4, R.raw.ep_a5, R.raw.ep_a6),
                samples(SoundConfigurator.ELECTRIC_PIANO));
        assertEquals(List.of(R.raw.gp_a1, R.raw.gp_a2, R.raw.gp_a3, R.raw.gp_a4, R.raw.gp_a5, R.raw.gp_a6),
                samples(SoundConfigurator.GRAND_PIANO));
        assertEquals(List.of(R.raw.ht_a0, R.raw.ht_a1, R.raw.ht_a2, R.raw.ht_a3, R.raw.ht_a4, R.raw.ht_a5,
                R.raw.ht_a6, R.raw.ht_a7), samples(SoundConfigurator.HONKY_TONK_PIANO));
        assertEquals(List.of(R.raw.rc2m, R.raw.rf3, R.raw.ra4, R.raw.rd5, R.raw.rg5, R.raw.rb5, R.raw.rd6m,
                R.raw.rg6, R.raw.rc7), samples(SoundConfigurator.RHODES));
        // A bank number with no table gives null.
        assertNull(SoundConfigurator.getSoundConfiguration(4));

        ArrayList<Key> honkyTonk = SoundConfigurator.getSoundConfiguration(SoundConfigurator.HONKY_TONK_PIANO);
        // fromIndex and toIndex count keys from 0, so 0 to 87 covers keys 1 to 88.
        assertEquals(0, honkyTonk.get(0).fromIndex);
        assertEquals(87, honkyTonk.get(honkyTonk.size() - 1).toIndex); // the whole piano, A0 to C8
    }

    private static List<Integer> samples(int bank) {
        List<Integer> result = new ArrayList<>();
        for (Key key : SoundConfigurator.getSoundConfiguration(bank)) result.add(key.soundResourceId);
        return result;
    }

    @Test
    public void eachKeyPlaysTheSampleOfItsRangeAtItsDistanceFromTheSample() {
        // Runs the background load on the calling thread, and idle then runs what it posted.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // No listener is passed, and nothing here waits for load reports before playing.
        SoundPlayer.loadSounds(RuntimeEnvironment.getApplication(), null,
                SoundConfigurator.getSoundConfiguration(SoundConfigurator.RHODES));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getStaticField(SoundPlayer.class, "mPool"));

        SoundPlayer.Play(6);  // the lowest key of rc2m, 11 semitones below its own
        SoundPlayer.Play(43); // the lowest key of ra4, 6 semitones below its own
        SoundPlayer.Play(49); // ra4's own key
        SoundPlayer.Play(75); // the last key of rg6, 4 semitones above its own
        // 0.5297 is 2^(-11/12), 0.7071 is 2^(-6/12) and 1.2599 is 2^(4/12).
        assertEquals(0.5297309f, pool.getResourcePlaybacks(R.raw.rc2m).get(0).rate, 0);
        assertEquals(0.70710725f, pool.getResourcePlaybacks(R.raw.ra4).get(0).rate, 0);
        assertEquals(1f, pool.getResourcePlaybacks(R.raw.ra4).get(1).rate, 0);
        assertEquals(1.2599218f, pool.getResourcePlaybacks(R.raw.rg6).get(0).rate, 0);
        // Key 75 still belongs to rg6, so rc7 is never played.
        assertTrue(pool.getResourcePlaybacks(R.raw.rc7).isEmpty());

        SoundPlayer.Play(5);  // below the bank
        SoundPlayer.Play(88); // above it
        // Keys outside the bank play nothing: rc2m keeps its one playback and rc7 has none.
        assertTrue(pool.getResourcePlaybacks(R.raw.rc2m).size() == 1 && pool.getResourcePlaybacks(R.raw.rc7).isEmpty());
    }

    @Test
    public void legacyPlayerCompletesAfterTheBanksLastSampleAndSkipsEmptySlots() {
        List<String> heard = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SoundPlayer_old.loadSounds(RuntimeEnvironment.getApplication(), new SoundPlayer_old.SoundLoadListener() {
            public void onLoadingProgress(int max, int progress) { heard.add(progress + "/" + max); }
            public void onLoadingComplete() { heard.add("complete"); }
            public void onLoadingError() { heard.add("error"); }
        }, new int[]{R.raw.gp_a1, R.raw.gp_a3});
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getStaticField(SoundPlayer_old.class, "mPool"));
        // The listener hears nothing until the pool reports a sample loaded.
        assertEquals(List.of(), heard);

        pool.notifyResourceLoaded(R.raw.gp_a1, true);
        // Each report gives loaded/total. After the first of two samples the player is not yet
        // loaded; the second report brings 2/2 and "complete".
        assertEquals(List.of("1/2"), heard);
        assertFalse(SoundPlayer_old.areSoundsLoaded());
        pool.notifyResourceLoaded(R.raw.gp_a3, true);
        assertEquals(List.of("1/2", "2/2", "complete"), heard);
        assertTrue(SoundPlayer_old.areSoundsLoaded());

        SoundPlayer_old.Play(4);  // an empty pitch slot
        assertTrue(pool.getResourcePlaybacks(R.raw.gp_a1).isEmpty());
        SoundPlayer_old.Play(3);  // two semitones above gp_a1
        SoundPlayer_old.Play(17); // two semitones above gp_a3
        // Both rates are 2^(2/12), because slots 3 and 17 sit two semitones above the first and
        // second listed samples.
        assertEquals(1.1224618f, pool.getResourcePlaybacks(R.raw.gp_a1).get(0).rate, 0);
        assertEquals(1.1224618f, pool.getResourcePlaybacks(R.raw.gp_a3).get(0).rate, 0);
    }
}
