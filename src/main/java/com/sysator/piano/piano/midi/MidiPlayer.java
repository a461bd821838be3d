/*
 * Plays a recorder's take through a MidiProcessor, forwarding only NoteOn and NoteOff events to
 * the listener given at construction. prepare must run before start or stop, since both use the
 * processor it builds.
 */
package com.sysator.piano.piano.midi;

import com.leff.midi.MidiFile;
import com.leff.midi.event.NoteOff;
import com.leff.midi.event.NoteOn;
import com.leff.midi.util.MidiEventListener;
import com.leff.midi.util.MidiProcessor;

public class MidiPlayer {
	
	private MidiFile midiFile;
	private MidiProcessor processor;
	private MidiEventListener midiEventListener;
	
	/**
	 * Holds the start time of the take the processor was built from; a new recording changes the
	 * recorder's timestamp and forces a rebuild.
	 */
	private long lastRecordTimestamp = MidiRecorder.TIMESTAMP_EMPTY;

	public MidiPlayer(MidiEventListener listener) {
		this.midiEventListener = listener;
	}
	
	public boolean isPlaying() {
		if (this.processor == null) return false;
		return this.processor.isRunning();
	}
	
	public void setMidiFile(MidiFile file) {
		this.midiFile = file;
	}
	
	/**
	 * Reuses the existing processor when the recorder's start time matches the one it was built
	 * for, so replaying the same take skips rebuilding the file.
	 */
	public void prepare(MidiRecorder midiRecorder) {
		if (this.midiFile == null || this.lastRecordTimestamp == MidiRecorder.TIMESTAMP_EMPTY || midiRecorder.getTimestamp() != this.lastRecordTimestamp) {
			this.midiFile = midiRecorder.prepareMidiFile();
			this.lastRecordTimestamp = midiRecorder.getTimestamp();
			
			this.processor = new MidiProcessor(midiFile);
			processor.registerEventListener(this.midiEventListener, NoteOn.class);
			processor.registerEventListener(this.midiEventListener, NoteOff.class);
		}
	}
	
	public void start() {
		// Rewinds first, so each play starts from the beginning rather than where stop left off.
		this.processor.reset();
		this.processor.start();
	}
	
	public void stop() {
		this.processor.stop();
	}
}
