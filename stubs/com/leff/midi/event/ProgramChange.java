/* Replacement for android-midi-lib's ProgramChange (not served by any registry here). */
package com.leff.midi.event;

public class ProgramChange extends ChannelEvent {
    public ProgramChange(long tick, int channel, int program) {
        super(tick, 0xC, channel, program);
    }
}
