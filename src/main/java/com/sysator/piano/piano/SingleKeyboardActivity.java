/*
 * Single-keyboard piano screen that turns key presses into sound and, while recording, into timed
 * note events that can be played back or saved as a MIDI file. A press starts a sound at once, and
 * a release schedules its stop through a Handler after a fixed delay; a fresh press of the same
 * sound cancels that stop. The recorder captures both edges. The player replays them through a
 * listener that drives the same sound calls, and the save dialog writes the recorder's file under
 * a name typed by the user.
 */
package com.sysator.piano.piano;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysator.piano.R;
import com.sysator.piano.network.BannerClass;
import com.sysator.piano.piano.midi.Event;
import com.sysator.piano.piano.midi.MidiPlayer;
import com.sysator.piano.piano.midi.MidiRecorder;
import com.sysator.piano.piano.v2.SoundConfigurator;
import com.sysator.piano.piano.v2.SoundPlayer;
import com.leff.midi.event.MidiEvent;
import com.leff.midi.event.NoteOff;
import com.leff.midi.event.NoteOn;
import com.leff.midi.util.MidiEventListener;

public class SingleKeyboardActivity extends KeyboardActivity {

	@Override
	protected void onContentViewAdded() {
		///  Getting Elements
		LinearLayout bannerContainer = findViewById(R.id.nativeads);
		///  Banner Ad Code...
		new BannerClass(SingleKeyboardActivity.this, bannerContainer);
		keyboard = findViewById(R.id.piano_keypad);
		keyboard.setPianoKeypadListener(keypadListener);
		navigator = findViewById(R.id.piano_navigator_1);
		// The keypad itself listens to the navigator, so arrow moves scroll the keys directly.
		navigator.setPianoNavigatorListener(keyboard);
		
		btnPlay = findViewById(R.id.btn_play);
		btnRecord = findViewById(R.id.btn_rec);
		
		dialogSaveMidiFile = findViewById(R.id.midi_save_dialog);
		frmMidiFilename = findViewById(R.id.filename);
		frmMessage = findViewById(R.id.save_message);
		
		midiRecorder = new MidiRecorder();
		// The player gets the event listener below, so playback goes through the same SoundPlayer
		// calls as live touches.
		midiPlayer = new MidiPlayer(midiEventListener);
	}
	
	PianoKeypad keyboard;
	PianoNavigator navigator;
	
	private ImageView btnRecord, btnPlay;
	
	MidiRecorder midiRecorder;
	MidiPlayer midiPlayer;
	/**
	 * Each message's what field is a sound index; handling it ends that sound and, when recording,
	 * logs the NOTE_OFF at the moment the sound actually stops rather than at release.
	 */
	Handler stopSoundHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (midiRecorder.isRecording())
            	midiRecorder.addEvent(msg.what, System.currentTimeMillis(), Event.Type.NOTE_OFF);
            SoundPlayer.Stop(msg.what);
        }
    };

    public void onRecordClicked(View v) {
    	if (midiRecorder.isRecording()) {
    		midiRecorder.stop();
    		btnRecord.setImageResource(R.drawable.ic_rec);
    	} else {
    		midiRecorder.start();
    		btnRecord.setImageResource(R.drawable.ic_rec_started);
    	}
    }

    /**
     * Stops playback if it is running; otherwise it plays only when something was recorded, since
     * TIMESTAMP_EMPTY means the recorder's start() never ran.
     */
    public void onPlayClicked(View v) {
    	if (midiPlayer.isPlaying()) {
    		midiPlayer.stop();
    	} else if (midiRecorder.getTimestamp() == MidiRecorder.TIMESTAMP_EMPTY) {
    		Toast.makeText(this, "Please record something first!", Toast.LENGTH_LONG).show();
    	} else {
    		midiPlayer.prepare(midiRecorder);
    		midiPlayer.start();
    	}
    }
    
    private EditText frmMidiFilename;
	private TextView frmMessage;
    private View dialogSaveMidiFile;
	public void onSaveClicked(View v) {
		if (midiRecorder.getTimestamp() == MidiRecorder.TIMESTAMP_EMPTY) {
    		Toast.makeText(this, "Please record something first!", Toast.LENGTH_LONG).show();
		} else {
			dialogSaveMidiFile.setVisibility(View.VISIBLE);
		}
	}
	
	public void onSaveConfirmClicked(View v) {
		String filename = frmMidiFilename.getText().toString();
		if (filename == null || filename.length() < 1) {
			frmMessage.setText("Invalid file name specified!");
		} else {
			// Rebuilds the MIDI file from the latest stopped take, because saveToMidiFile writes
			// only the file this call produced.
			midiRecorder.prepareMidiFile();
			boolean saved = midiRecorder.saveToMidiFile(filename);
			dialogSaveMidiFile.setVisibility(View.GONE);
			if (saved) {
				Toast.makeText(this, "File saved!", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "File not saved! Please check SD storage", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	public void onCancelSaveClicked(View v) {
		dialogSaveMidiFile.setVisibility(View.GONE);
	}
	
	MidiEventListener midiEventListener = new MidiEventListener() {
		
		@Override
		public void onStop(boolean arg0) {
			// Button image changes are posted to the UI thread, since view updates belong there
			// and these callbacks come from the processor.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					btnPlay.setImageResource(R.drawable.ic_play);					
				}
			});
		}
		
		@Override
		public void onStart(boolean arg0) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					btnPlay.setImageResource(R.drawable.ic_stop);
				}
			});
		}
		
		@Override
		public void onEvent(MidiEvent midiEvent, long arg1) {
			// Only NoteOn and NoteOff are registered, so anything else here is a NoteOff;
			// subtracting the correction turns the MIDI note back into the sound index that the
			// recorder shifted.
			if (midiEvent instanceof NoteOn) {
				SoundPlayer.Play(((NoteOn) midiEvent).getNoteValue() - SoundConfigurator.MIDI_KEY_NUM_CORRECTION);
			} else {
				SoundPlayer.Stop(((NoteOff) midiEvent).getNoteValue() - SoundConfigurator.MIDI_KEY_NUM_CORRECTION);
			}
		}
	};
    
    PianoKeypad.PianoKeypadListener keypadListener = new PianoKeypad.PianoKeypadListener() {
		@Override
		public void onPressUpPianoKey(PianoKey key) {
			// Delays the stop by PIANO_SOUND_DURATION so the note keeps ringing after release.
			stopSoundHandler.sendEmptyMessageDelayed(key.getSound(), SoundConfigurator.PIANO_SOUND_DURATION);
			key.setPressed(false);
		}
		
		@Override
		public void onPressDownPianoKey(PianoKey key) {
			if (midiRecorder.isRecording())
				midiRecorder.addEvent(key.getSound(), System.currentTimeMillis(), Event.Type.NOTE_ON);
			SoundPlayer.Play(key.getSound());
			// Cancels any pending stop for this sound, so a quick re-press is not cut off by the
			// earlier release.
			stopSoundHandler.removeMessages(key.getSound());
			key.setPressed(true);
		}
	};

	@Override
	protected int getViewId() {
		// This layout holds every view looked up in onContentViewAdded.
		return R.layout.activity_single_keyboard;
	}
}
