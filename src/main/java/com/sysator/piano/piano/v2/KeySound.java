/*
 * Holds what one key slot plays: a SoundPool sample id and a playback rate. A slot built with
 * empty() is silent, and SoundPlayer skips it instead of playing it.
 */
package com.sysator.piano.piano.v2;

public class KeySound {
    int soundpoolId;
    float pitch;
    boolean isEmpty = false;

    private KeySound() {}
    public static KeySound create(int soundpool, float pitch) {
        KeySound result = new KeySound();
        result.soundpoolId = soundpool;
        result.pitch = pitch;
        result.isEmpty = false;
        return result;
    }
    public static KeySound empty() {
        KeySound result = new KeySound();
        result.isEmpty = true;
        return result;
    }

    @Override
    public String toString() {
        // isEmpty is left out of the text.
        return "KeySound [soundpoolId=" + soundpoolId + ", pitch=" + pitch + "]";
    }
}
