/*
 * Describes one sample: its raw sound resource, the slot keyIndex where it plays at its own pitch,
 * and the inclusive slot range fromIndex..toIndex it covers.
 */
package com.sysator.piano.piano.v2;

public class Key {
    int soundResourceId;
    int keyIndex;
    int toIndex;
    int fromIndex;
    private Key() {}
    public static Key create(int soundResourceId, int keyIndex, int keyFrom, int keyTo) {
        Key result = new Key();
        result.soundResourceId = soundResourceId;
        result.keyIndex = keyIndex;
        result.fromIndex = keyFrom;
        result.toIndex = keyTo;

        return result;
    }
}
