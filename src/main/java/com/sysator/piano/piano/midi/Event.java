package com.sysator.piano.piano.midi;

/**
 * Mutable record of one key edge: key index, time in milliseconds, and whether the key went down
 * or up; toString leaves out the type.
 */
public class Event {
	public int keyIndex;
	public long timestamp;
	public Type type;
	
	public static Event create(int keyIndex, long timestamp, Type type) {
		Event e = new Event();
		e.keyIndex = keyIndex;
		e.timestamp = timestamp;
		e.type = type;
		return e;
	}
	
	@Override
	public String toString() {
		return "Event [keyIndex=" + keyIndex + ", timestamp=" + timestamp + "]";
	}
	
	public enum Type {NOTE_ON, NOTE_OFF};
}
