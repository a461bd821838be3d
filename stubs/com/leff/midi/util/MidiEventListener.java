/* Replacement for android-midi-lib's MidiEventListener (not served by any registry here). */
package com.leff.midi.util;

import com.leff.midi.event.MidiEvent;

public interface MidiEventListener {
    void onStart(boolean fromBeginning);

    void onEvent(MidiEvent event, long ms);

    void onStop(boolean finished);
}
