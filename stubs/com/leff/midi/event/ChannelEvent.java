/* Replacement for android-midi-lib's ChannelEvent (not served by any registry here): a status byte and its data bytes. */
package com.leff.midi.event;

public abstract class ChannelEvent extends MidiEvent {
    private final int status;
    protected final int[] values;

    protected ChannelEvent(long tick, int type, int channel, int... values) {
        super(tick);
        this.status = (type << 4) | (channel & 0x0F);
        this.values = values;
    }

    @Override
    public byte[] getData() {
        byte[] data = new byte[values.length + 1];
        data[0] = (byte) status;
        for (int i = 0; i < values.length; i++) data[i + 1] = (byte) (values[i] & 0x7F);
        return data;
    }
}
