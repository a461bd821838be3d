/* Replacement for android-midi-lib's MidiFile (not served by any registry here): writes a Standard MIDI File. */
package com.leff.midi;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class MidiFile {
    private final int resolution;
    private final ArrayList<MidiTrack> tracks;

    /**
     * @param resolution ticks per quarter note
     */
    public MidiFile(int resolution, ArrayList<MidiTrack> tracks) {
        this.resolution = resolution;
        this.tracks = tracks;
    }

    public int getResolution() {
        return resolution;
    }

    public ArrayList<MidiTrack> getTracks() {
        return tracks;
    }

    /** Writes a format 1 file: the header chunk, then a track chunk for each track. */
    public void writeToFile(File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.write("MThd".getBytes(StandardCharsets.US_ASCII));
            out.writeInt(6);
            // Always format 1, where the library writes format 0 for a single track.
            out.writeShort(1);
            out.writeShort(tracks.size());
            out.writeShort(resolution);
            for (MidiTrack track : tracks) {
                byte[] data = track.getData();
                out.write("MTrk".getBytes(StandardCharsets.US_ASCII));
                out.writeInt(data.length);
                out.write(data);
            }
        }
    }
}
