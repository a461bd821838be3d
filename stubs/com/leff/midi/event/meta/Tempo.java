/* Replacement for android-midi-lib's Tempo meta event (not served by any registry here). */
package com.leff.midi.event.meta;

import com.leff.midi.event.MidiEvent;

public class Tempo extends MidiEvent {
    /** microseconds per quarter note; 120 bpm until set */
    private int mpqn = 500000;

    public Tempo() {
        super(0);
    }

    public void setBpm(float bpm) {
        mpqn = (int) (60000000 / bpm);
    }

    public int getMpqn() {
        return mpqn;
    }

    @Override
    public byte[] getData() {
        return new byte[]{(byte) 0xFF, 0x51, 3, (byte) (mpqn >> 16), (byte) (mpqn >> 8), (byte) mpqn};
    }
}
