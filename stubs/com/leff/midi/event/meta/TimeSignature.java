/* Replacement for android-midi-lib's TimeSignature meta event (not served by any registry here). */
package com.leff.midi.event.meta;

import com.leff.midi.event.MidiEvent;

public class TimeSignature extends MidiEvent {
    /** MIDI clocks per metronome click */
    public static final int DEFAULT_METER = 24;
    /** notated 32nd notes per quarter note */
    public static final int DEFAULT_DIVISION = 8;

    private int numerator = 4;
    private int denominator = 4;
    private int meter = DEFAULT_METER;
    private int division = DEFAULT_DIVISION;

    public TimeSignature() {
        super(0);
    }

    public void setTimeSignature(int numerator, int denominator, int meter, int division) {
        this.numerator = numerator;
        this.denominator = denominator;
        this.meter = meter;
        this.division = division;
    }

    @Override
    public byte[] getData() {
        // the denominator is written as a power of two
        int power = Integer.numberOfTrailingZeros(denominator);
        return new byte[]{(byte) 0xFF, 0x58, 4, (byte) numerator, (byte) power, (byte) meter, (byte) division};
    }
}
