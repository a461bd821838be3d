/* Replacement for android-midi-lib's NoteOn (not served by any registry here). */
package com.leff.midi.event;

public class NoteOn extends ChannelEvent {
    public NoteOn(long tick, int channel, int note, int velocity) {
        super(tick, 0x9, channel, note, velocity);
    }

    public int getNoteValue() {
        return values[0];
    }
}
