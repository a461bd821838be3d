/* Replacement for android-midi-lib's MidiEvent (not served by any registry here). */
package com.leff.midi.event;

public abstract class MidiEvent {
    protected final long tick;

    protected MidiEvent(long tick) {
        this.tick = tick;
    }

    public long getTick() {
        return tick;
    }

    /** The event's bytes in a track chunk, after its delta time. */
    public abstract byte[] getData();
}
