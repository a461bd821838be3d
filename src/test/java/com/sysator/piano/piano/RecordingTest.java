/*
 * Exercises recording on the single keyboard. The rec button toggles a MidiRecorder, play sends
 * the recording back through SoundPlayer on a player thread, and save writes a MIDI file that
 * javax.sound.midi reads back. The helpers tap three keys with real sleeps between them, because
 * note times are checked in wall-clock milliseconds, and they pump the main looper while the
 * player thread posts icon changes. The last test drives MidiRecorder directly with chosen
 * timestamps.
 */
package com.sysator.piano.piano;

import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysator.piano.R;
import com.sysator.piano.piano.midi.Event;
import com.sysator.piano.piano.midi.MidiRecorder;
import com.sysator.piano.piano.v2.SoundPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import static com.sysator.piano.piano.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    private SingleKeyboardActivity activity;
    private PianoKeypad keypad;

    /**
     * Each test starts with a keyboard whose sounds are already loaded.
     */
    @Before
    public void openKeyboard() {
        activity = open(SingleKeyboardActivity.class);
        keypad = activity.findViewById(R.id.piano_keypad);
    }

    @After
    public void releaseSounds() {
        SoundPlayer.Destroy();
    }

    /**
     * Returns the resource id the button's current drawable was created from, which tells the rec,
     * stop and play icons apart.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Records C4, D4 and E4, 100 ms apart. */
    private void recordThreeKeys() throws InterruptedException {
        activity.findViewById(R.id.btn_rec).performClick();
        assertEquals(R.drawable.ic_rec_started, icon(R.id.btn_rec));
        for (int id : new int[]{R.id.btn_key_1, R.id.btn_key_2, R.id.btn_key_3}) {
            tap(keypad, keypad.findViewById(id));
            // Advances looper time past each key's delayed release, then waits real time so the
            // notes are at least 100 ms apart.
            idleFor(200);
            Thread.sleep(100);
        }
        activity.findViewById(R.id.btn_rec).performClick();
        assertEquals(R.drawable.ic_rec, icon(R.id.btn_rec));
    }

    /** Runs what the player's thread posts to the main looper until btn_play shows the icon, for 2 s at most. */
    private void awaitIcon(int expected) throws InterruptedException {
        // 400 rounds of 5 ms give the 2 s limit, and idle runs whatever the player thread has
        // posted since the last round.
        for (int i = 0; i < 400 && icon(R.id.btn_play) != expected; i++) {
            Thread.sleep(5);
            idle();
        }
        assertEquals(expected, icon(R.id.btn_play));
    }

    private static List<MidiEvent> notesOn(Sequence sequence) {
        List<MidiEvent> notes = new ArrayList<>();
        for (Track track : sequence.getTracks()) {
            for (int i = 0; i < track.size(); i++) {
                MidiEvent event = track.get(i);
                if (event.getMessage() instanceof ShortMessage
                        && ((ShortMessage) event.getMessage()).getCommand() == ShortMessage.NOTE_ON) notes.add(event);
            }
        }
        return notes;
    }

    private static int note(MidiEvent event) {
        return ((ShortMessage) event.getMessage()).getData1();
    }

    @Test
    public void playBackSoundsTheRecordedNotesAgainInOrder() throws Exception {
        recordThreeKeys();
        ShadowSoundPool pool = pool();
        // Drops the playbacks made while recording, so only those from playback are counted.
        pool.clearPlayed();

        long started = System.currentTimeMillis();
        activity.findViewById(R.id.btn_play).performClick();
        assertTrue(activity.midiPlayer.isPlaying());
        // The player posts its icon changes from its own thread: the stop icon shows while it
        // plays, and the play icon returns once it has ended.
        awaitIcon(R.drawable.ic_stop);
        while (activity.midiPlayer.isPlaying()) Thread.sleep(5);
        long took = System.currentTimeMillis() - started;
        awaitIcon(R.drawable.ic_play);

        List<ShadowSoundPool.Playback> played = pool.getResourcePlaybacks(R.raw.ep_a3);
        // All three keys share the A3 sample, so their pitches differ only in rate.
        assertEquals(3, played.size());
        assertEquals(1.1892073f, played.get(0).rate, 0); // C4
        assertEquals(1.3348400f, played.get(1).rate, 0); // D4
        assertEquals(1.4983072f, played.get(2).rate, 0); // E4
        // The notes were at least 100 ms apart, so playing from the first to the last takes at
        // least 200 ms.
        assertTrue("played in " + took + " ms", took >= 200);
    }

    @Test
    public void saveWritesTheRecordedNotesAsAMidiFile() throws Exception {
        recordThreeKeys();
        activity.findViewById(R.id.btn_save).performClick();
        View dialog = activity.findViewById(R.id.midi_save_dialog);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        ((EditText) activity.findViewById(R.id.filename)).setText("tune");
        activity.findViewById(R.id.btn_save_confirm).performClick();
        assertEquals(View.GONE, dialog.getVisibility());
        assertEquals("File saved!", ShadowToast.getTextOfLatestToast());

        Sequence sequence = MidiSystem.getSequence(new File(Environment.getExternalStorageDirectory(), "piano/tune.mid"));
        // 480 ticks per quarter note at 480000 µs per quarter note gives 1000 µs per tick. One
        // tick is therefore one millisecond, so gaps in ticks equal gaps in ms.
        assertEquals(480, sequence.getResolution());
        assertEquals(3, sequence.getTracks().length);
        List<MidiEvent> notes = notesOn(sequence);
        assertEquals(3, notes.size());
        // Key numbers 40, 42 and 44 (C4, D4, E4) are written shifted up by 32, as 72, 74 and 76.
        assertEquals(40 + 32, note(notes.get(0)));
        assertEquals(42 + 32, note(notes.get(1)));
        assertEquals(44 + 32, note(notes.get(2)));
        assertTrue(notes.get(1).getTick() - notes.get(0).getTick() >= 100);
        Track tempoTrack = sequence.getTracks()[0];
        byte[] tempo = ((MetaMessage) tempoTrack.get(1).getMessage()).getData();
        // The tempo meta event stores microseconds per quarter note in three big-endian bytes,
        // which are reassembled here.
        assertEquals(480000, (tempo[0] & 0xFF) << 16 | (tempo[1] & 0xFF) << 8 | (tempo[2] & 0xFF));
        assertArrayEquals(new byte[]{4, 2, 24, 8}, ((MetaMessage) tempoTrack.get(0).getMessage()).getData());
    }

    @Test
    public void nothingIsPlayedOrSavedBeforeARecordingOrWithoutAName() throws Exception {
        activity.findViewById(R.id.btn_play).performClick();
        assertEquals("Please record something first!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.midiPlayer.isPlaying());
        // Clears the first toast, so the next check cannot pass on that toast's text.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("Please record something first!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.midi_save_dialog).getVisibility());

        recordThreeKeys();
        activity.findViewById(R.id.btn_save).performClick();
        // Confirming with an empty name shows the error inside the dialog, keeps the dialog open
        // and creates no piano directory.
        activity.findViewById(R.id.btn_save_confirm).performClick();
        assertEquals("Invalid file name specified!", ((TextView) activity.findViewById(R.id.save_message)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.midi_save_dialog).getVisibility());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "piano").exists());
    }

    @Test
    public void theRecorderTimesNotesFromItsStartAndShiftsTheirNumbers() throws Exception {
        MidiRecorder recorder = new MidiRecorder();
        // Before start, the recorder holds no timestamp.
        assertEquals(MidiRecorder.TIMESTAMP_EMPTY, recorder.getTimestamp());
        recorder.start();
        // Notes are timed from this start timestamp, so start + 250 becomes tick 250.
        long start = recorder.getTimestamp();
        recorder.addEvent(1, start + 250, Event.Type.NOTE_ON);
        recorder.addEvent(88, start + 300, Event.Type.NOTE_ON);
        recorder.addEvent(1, start + 450, Event.Type.NOTE_OFF);
        recorder.stop();
        assertFalse(recorder.isRecording());
        // prepareMidiFile runs after stop and before saving, and saveToMidiFile reports a written
        // file with true.
        recorder.prepareMidiFile();
        assertTrue(recorder.saveToMidiFile("times"));

        // The third track holds the notes.
        Track notes = MidiSystem.getSequence(new File(Environment.getExternalStorageDirectory(), "piano/times.mid")).getTracks()[2];
        // Each row is tick, command and note. Keys 1 and 88 are written as 33 and 120, the same
        // +32 shift, and the NOTE_OFF keeps key 1's number.
        long[][] expected = {{250, ShortMessage.NOTE_ON, 33}, {300, ShortMessage.NOTE_ON, 120}, {450, ShortMessage.NOTE_OFF, 33}};
        for (int i = 0; i < expected.length; i++) {
            ShortMessage message = (ShortMessage) notes.get(i).getMessage();
            assertArrayEquals(expected[i], new long[]{notes.get(i).getTick(), message.getCommand(), message.getData1()});
        }
    }
}
