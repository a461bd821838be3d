/*
 * Captures key edges with wall-clock times between start() and stop(). stop() then rebases those
 * times to the recording start and shifts the key indexes into MIDI note numbers. prepareMidiFile
 * turns the stopped take into a three-track file, and saveToMidiFile writes the last prepared file
 * to external storage. The calls must come in the order start, addEvent, stop, prepareMidiFile,
 * saveToMidiFile.
 */
package com.sysator.piano.piano.midi;

import android.os.Environment;
import android.util.Log;

import com.leff.midi.MidiFile;
import com.leff.midi.MidiTrack;
import com.leff.midi.event.NoteOff;
import com.leff.midi.event.NoteOn;
import com.leff.midi.event.ProgramChange;
import com.leff.midi.event.meta.Tempo;
import com.leff.midi.event.meta.TimeSignature;
import com.sysator.piano.piano.v2.SoundConfigurator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MidiRecorder {
	
	private static final String TAG = "MidiRecorder";
	
	private boolean isRecording = false; 
	/**
	 * Set by start() and never cleared, so callers treat TIMESTAMP_EMPTY as meaning nothing has
	 * been recorded yet.
	 */
	private long startTimestamp = TIMESTAMP_EMPTY; 
	
	private ArrayList<Event> samples;
	private ArrayList<Event> tmpSamples;
	private MidiFile midiFile;
	
	/**
	 * At 125 BPM a beat lasts 60000/125 = 480 ms, which matches the 480-tick resolution used
	 * below, so one tick equals one millisecond; changing BPM breaks that match.
	 */
	public static int BPM = 125;
	public static final long TIMESTAMP_EMPTY = -1;
	
	public MidiRecorder() {
		
	}
	
	public long getTimestamp() {
		return this.startTimestamp;
	}
	
	public boolean isRecording() {
		return this.isRecording;
	}
	
	public void start() {
		this.tmpSamples = new ArrayList<>();
		this.startTimestamp = System.currentTimeMillis();
		this.isRecording = true;
	}
	
	public void stop() {
		prepareFinalSample();
		this.isRecording = false;
	}
	
	public void addEvent(int keyIndex, long timestamp, Event.Type type) {
		this.tmpSamples.add(Event.create(keyIndex, timestamp, type));
	}
	
	private void prepareFinalSample() {
		this.samples = new ArrayList<>();
		
		int numSamples = this.tmpSamples.size();
		for (int i = 0; i < numSamples; ++i) {
			Event e = this.tmpSamples.get(i);
			// For example, a start at 10000 ms and key 3 pressed at 10250 ms give note 3 plus the
			// correction at time 250.
			this.samples.add(Event.create(e.keyIndex + SoundConfigurator.MIDI_KEY_NUM_CORRECTION, e.timestamp - startTimestamp, e.type));
		}
	}
	
	public MidiFile prepareMidiFile() {
		MidiTrack tempoTrack = new MidiTrack();
		MidiTrack noteTrack = new MidiTrack();
		MidiTrack eventTrack = new MidiTrack();

		TimeSignature ts = new TimeSignature();
		ts.setTimeSignature(4, 4, TimeSignature.DEFAULT_METER, TimeSignature.DEFAULT_DIVISION);

		Tempo t = new Tempo();
		t.setBpm(BPM);

		tempoTrack.insertEvent(ts);
		tempoTrack.insertEvent(t);
		
		noteTrack.insertEvent(new ProgramChange(0, 0, 0));
		
		int numSamples = this.samples.size();
		for (int i = 0; i < numSamples; ++i) {
			Event e = this.samples.get(i);
			if (e.type == Event.Type.NOTE_ON) {
				// Millisecond offsets are used directly as ticks; presses get velocity 100 and
				// releases get velocity 0.
				eventTrack.insertEvent(new NoteOn(e.timestamp, 0, e.keyIndex, 100));
			} else if (e.type == Event.Type.NOTE_OFF) {
				eventTrack.insertEvent(new NoteOff(e.timestamp, 0, e.keyIndex, 0));
			}
		}
		
		ArrayList<MidiTrack> tracks = new ArrayList<MidiTrack>();
		tracks.add(tempoTrack);
		tracks.add(noteTrack);
		tracks.add(eventTrack);
		// Rebuilt on each call and kept for saveToMidiFile.
		this.midiFile = new MidiFile(480, tracks);
		return this.midiFile;
	}
	
	public boolean saveToMidiFile(String filename) {
		if (this.midiFile == null) {
			Log.e(TAG, "MIDI file not prepared!");
			return false;
		}
		String filepath = Environment.getExternalStorageDirectory().toString();
		
		// mkdir creates only this one folder, and the method returns false if that fails.
		File file = new File(Environment.getExternalStorageDirectory() + "/piano"); 
		if (!file.exists()) {
			boolean result = file.mkdir();
			if (!result) return false;
		}
		
		File output = new File(filepath + "/piano/" + filename + ".mid");
		// Write errors are caught and reported as false, the same as a failed mkdir.
		try {
			this.midiFile.writeToFile(output);
			return true;
		} catch(IOException e) {
			e.printStackTrace();
		}
		
		return false;
	}
}
