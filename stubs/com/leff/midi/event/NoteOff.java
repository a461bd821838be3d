/* Replacement for android-midi-lib's NoteOff (not served by any registry here). */
package com.leff.midi.event;

public class NoteOff extends ChannelEvent {
    public NoteOff(long tick, int channel, int note, int velocity) {
        super(tick, 0x8, channel, note, velocity);
    }

    public int getNoteValue() {
        return values[0];
    }
}
