/* Replacement for android-midi-lib's MidiTrack (not served by any registry here): events kept in tick order. */
package com.leff.midi;

import com.leff.midi.event.MidiEvent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MidiTrack {
    private final List<MidiEvent> events = new ArrayList<>();

    /** Inserts the event after every event whose tick is not later than its own. */
    public void insertEvent(MidiEvent event) {
        int i = events.size();
        while (i > 0 && events.get(i - 1).getTick() > event.getTick()) i--;
        events.add(i, event);
    }

    public List<MidiEvent> getEvents() {
        return events;
    }

    /** The chunk's body: each event after its variable-length delta time, closed by an end-of-track event. */
    byte[] getData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long tick = 0;
        for (MidiEvent event : events) {
            writeVariableLength(out, event.getTick() - tick);
            out.writeBytes(event.getData());
            tick = event.getTick();
        }
        writeVariableLength(out, 0);
        out.writeBytes(new byte[]{(byte) 0xFF, 0x2F, 0x00});
        return out.toByteArray();
    }

    private static void writeVariableLength(ByteArrayOutputStream out, long value) {
        int shift = 7;
        while (shift < 28 && (value >> shift) > 0) shift += 7;
        for (shift -= 7; shift > 0; shift -= 7) {
            out.write((int) ((value >> shift) & 0x7F) | 0x80);
        }
        out.write((int) (value & 0x7F));
    }
}
