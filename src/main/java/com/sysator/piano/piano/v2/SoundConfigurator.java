/*
 * Supplies, for each instrument type, the list of Key samples that SoundPlayer.loadSounds turns
 * into per-slot sounds, plus slot-numbering constants. Each Key covers an inclusive slot range,
 * and every slot in that range is pitched relative to the Key's keyIndex, so offsets from -12 to
 * +11 can be reached. KEY_INDEX is built once at class load from a 14-slot-per-octave pattern.
 */
package com.sysator.piano.piano.v2;

import com.sysator.piano.R;

import java.util.ArrayList;

public class SoundConfigurator {
    /**
     * Returns a new list on each call, ordered by rising slots. The first entry's fromIndex
     * becomes the lowest playable slot in SoundPlayer, and an unknown pianoType gives null.
     */
    public static ArrayList<Key> getSoundConfiguration(int pianoType) {

        if (pianoType == ELECTRIC_PIANO) {
            ArrayList<Key> result = new ArrayList<>();
            // Each sample covers 12 slots starting at its own keyIndex; for example, ep_a2 plays
            // slots 24 to 35 at offsets 0 to +11.
            result.add(Key.create(R.raw.ep_a2, 12 + 12, 12 + 12, 12 + 23));
            result.add(Key.create(R.raw.ep_a3, 24 + 12, 24 + 12, 24 + 23));
            result.add(Key.create(R.raw.ep_a4, 36 + 12, 36 + 12, 36 + 23));
            result.add(Key.create(R.raw.ep_a5, 48 + 12, 48 + 12, 48 + 23));
            result.add(Key.create(R.raw.ep_a6, 60 + 12, 60 + 12, 60 + 23));
            return result;
        } else if (pianoType == GRAND_PIANO) {
            ArrayList<Key> result = new ArrayList<>();
            result.add(Key.create(R.raw.gp_a1, 12, 12, 23));
            result.add(Key.create(R.raw.gp_a2, 12 + 12, 12 + 12, 12 + 23));
            result.add(Key.create(R.raw.gp_a3, 24 + 12, 24 + 12, 24 + 23));
            result.add(Key.create(R.raw.gp_a4, 36 + 12, 36 + 12, 36 + 23));
            result.add(Key.create(R.raw.gp_a5, 48 + 12, 48 + 12, 48 + 23));
            result.add(Key.create(R.raw.gp_a6, 60 + 12, 60 + 12, 60 + 23));
            return result;
        } else if (pianoType == HONKY_TONK_PIANO) {
            ArrayList<Key> result = new ArrayList<>();
            // Honky-tonk starts at slot 0 and has the widest range, 0 to 87.
            result.add(Key.create(R.raw.ht_a0,  0, 0, 11));
            result.add(Key.create(R.raw.ht_a1,  0 + 12 , 0 + 12, 0 + 23));
            result.add(Key.create(R.raw.ht_a2, 12 + 12, 12 + 12, 12 + 23));
            result.add(Key.create(R.raw.ht_a3, 24 + 12, 24 + 12, 24 + 23));
            result.add(Key.create(R.raw.ht_a4, 36 + 12, 36 + 12, 36 + 23));
            result.add(Key.create(R.raw.ht_a5, 48 + 12, 48 + 12, 48 + 23));
            result.add(Key.create(R.raw.ht_a6, 60 + 12, 60 + 12, 60 + 23));
            // The last sample covers only slots 84 to 87, which keeps it within the 88-slot
            // working table the loader fills.
            result.add(Key.create(R.raw.ht_a7, 72 + 12, 72 + 12, 72 + 15));
            return result;
        } else if (pianoType == RHODES) {
            // Rhodes samples sit irregularly, with keyIndex inside each range. For example, rc2m
            // at slot 16 covers slots 5 to 24 at offsets -11 to +8, and rb5 covers just 62 and 63.
            ArrayList<Key> sounds = new ArrayList<>();
            sounds.add(Key.create(R.raw.rc2m, 4 + 12, 5, 12 + 12));
            sounds.add(Key.create(R.raw.rf3,  24 + 8, 12 + 12 + 1, 24 + 12 + 5));
            sounds.add(Key.create(R.raw.ra4, 36 + 12, 36 + 6, 48 + 2));
            sounds.add(Key.create(R.raw.rd5, 48 + 5, 48 + 3, 48 + 7));
            sounds.add(Key.create(R.raw.rg5,  48 + 10, 48 + 8, 60 + 1));
            sounds.add(Key.create(R.raw.rb5, 60 + 2, 60 + 2, 60 + 3));
            sounds.add(Key.create(R.raw.rd6m, 60 + 6, 60 + 5, 60 + 7));
            sounds.add(Key.create(R.raw.rg6, 60 + 10, 60 + 8, 72 + 2));
            sounds.add(Key.create(R.raw.rc7, 72 + 3, 72 + 3, 84 + 2));
            return sounds;
        }
        return null;
    }

    public static final int MIDI_KEY_NUM_CORRECTION = 32;
    /**
     * This is the length of KEY_INDEX; at 14 slots per octave, 105 entries span seven full octaves
     * plus seven slots.
     */
    public static final int VIRTUAL_KEYS_COUNT = 105;
    public static final int PIANO_SOUND_DURATION = 200;
    /**
     * Filled by InitKeyIndex when the class loads; indexing it by virtual slot gives a semitone
     * number.
     */
    public static final int[] KEY_INDEX = InitKeyIndex();

    /**
     * Selectors accepted by getSoundConfiguration.
     */
    public static final int ELECTRIC_PIANO = 0;
    public static final int GRAND_PIANO = 1;
    public static final int HONKY_TONK_PIANO = 2;
    public static final int RHODES = 3;

    // Maps 14 virtual key slots per octave onto the 12 semitones of that octave
    private static int[] InitKeyIndex() {
        int[] newKeyIndex = new int[VIRTUAL_KEYS_COUNT];
        // Slots 3 and 4 both give semitone 3, and slots 9 and 10 both give 8, so two virtual slots
        // in each octave repeat a semitone.
        int[] sounds = {
                0,
                1,
                2,
                3,
                3,
                4,
                5,
                6,
                7,
                8,
                8,
                9,
                10,
                11,
        };
        for (int i = 0; i < VIRTUAL_KEYS_COUNT; ++i) {
             // The result is the octave times 12 plus the semitone within it. Slot 18 gives
             // 18/14=1 and 18%14=4, so 12+3=15, and the last slot, 104, gives 7*12+5=89.
             newKeyIndex[i] = i / sounds.length * 12 + sounds[i % sounds.length];
        }
        return newKeyIndex;
    }

}
