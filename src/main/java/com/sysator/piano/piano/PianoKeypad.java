/*
 * Inflates a keypad of 11 black and 10 white keys interleaved in mKeys, with black keys at even
 * slots and white keys at odd slots. As the navigator listener, it shows only slots whose
 * PIANO_KEYS entry exists at the current position, assigns their sounds and labels the white keys
 * with note names and octave colors. Touches, from its own touch area or forwarded by an activity,
 * are hit-tested per pointer. The resulting key set is compared with mPressedKeys: newly touched
 * keys get onPressDownPianoKey and keys no longer touched get onPressUpPianoKey. Lifting any
 * pointer releases every pressed key.
 */
package com.sysator.piano.piano;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysator.piano.R;
import com.sysator.piano.piano.v2.SoundConfigurator;

import java.util.ArrayList;

public class PianoKeypad extends FrameLayout implements View.OnTouchListener,
		PianoNavigator.PianoNavigatorListener {

	public interface PianoKeypadListener {
		public void onPressDownPianoKey(PianoKey key);
		public void onPressUpPianoKey(PianoKey key);
	}

	/** black key reference ids */
	static final int[] BLACK_KEY_IDS = new int[] { R.id.btn_blackkey_1,
			R.id.btn_blackkey_2, R.id.btn_blackkey_3, R.id.btn_blackkey_4,
			R.id.btn_blackkey_5, R.id.btn_blackkey_6, R.id.btn_blackkey_7,
			R.id.btn_blackkey_8, R.id.btn_blackkey_9, R.id.btn_blackkey_10,
			R.id.btn_blackkey_11 };

	/** white key reference ids */
	static final int[] WHITE_KEY_IDS = new int[] { R.id.btn_key_1,
			R.id.btn_key_2, R.id.btn_key_3, R.id.btn_key_4, R.id.btn_key_5,
			R.id.btn_key_6, R.id.btn_key_7, R.id.btn_key_8, R.id.btn_key_9,
			R.id.btn_key_10 };

	/** white key label reference ids */
	static final int[] LABEL_IDS = new int[] { R.id.label1, R.id.label2,
			R.id.label3, R.id.label4, R.id.label5, R.id.label6, R.id.label7,
			R.id.label8, R.id.label9, R.id.label10 };

	// 21 keys
	static final int NUM_OF_KEYS_ON_PAD = WHITE_KEY_IDS.length * 2 + 1;

	/** the keys */
	PianoKey[] mKeys = new PianoKey[NUM_OF_KEYS_ON_PAD];
	/** image that registers touch events */
	ImageView mTouchArea;

	// Currently pressed down keys
	ArrayList<PianoKey> mPressedKeys = null;

	// listener
	PianoKeypadListener mListener = null;

	/**
	 * Note letters indexed by (noteId - 2) % 7, since white key 2 is the first C.
	 */
	private String[] caption_Lists = new String[] { "C", "D", "E", "F", "G",
			"A", "B" };
	/**
	 * One color per octave level 0 to 8; level 0 covers A0 and B0, and level 8 covers C8.
	 */
	private int[] captionColors = new int[] { 0xFF9D00FF, 0xFF1900FF,
			0xFF0099FF, 0xFF00E1FF, 0xFF00FF7B, 0xFFFFDD00, 0xFFFF9500,
			0xFFFF2A00, 0xFFC70000, };

	public PianoKeypad(Context context) {
		super(context);
		init(context);
	}

	public PianoKeypad(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PianoKeypad(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		View.inflate(context, R.layout.piano_keypad, this);

		// find and setup black keys
		for (int i = 0; i < BLACK_KEY_IDS.length; i++) {
			// Slot i * 2 holds black key i and slot i * 2 + 1 holds white key i, matching the
			// position * 2 offset used when navigating.
			mKeys[i * 2] = findViewById(BLACK_KEY_IDS[i]);
			mKeys[i * 2].setKeyColor(PianoKey.KeyColor.Black);
			mKeys[i * 2].setClickable(false);
		}

		// find and setup white keys
		for (int i = 0; i < WHITE_KEY_IDS.length; i++) {
			mKeys[i * 2 + 1] = findViewById(WHITE_KEY_IDS[i]);
			mKeys[i * 2 + 1].setKeyColor(PianoKey.KeyColor.White);
			mKeys[i * 2 + 1].setClickable(false);
		}

		for (int i = 0; i < NUM_OF_KEYS_ON_PAD; i++) {
			// Provisional sounds 0 to 20; the navigation call below replaces them for slots within
			// VIRTUAL_KEYS_COUNT.
			mKeys[i].setSound(i);
		}

		// setup touch area
		mTouchArea = findViewById(R.id.key_touch_area);
		mTouchArea.setOnTouchListener(this);

		// register touches
		if (null == mPressedKeys) {
			mPressedKeys = new ArrayList<PianoKey>();
		}
		mPressedKeys.clear();
		// Applies the same start position, 23, that NavigatorPanel begins with.
		onPianoKeyPadNavigated(null, NUM_OF_KEYS_ON_PAD + 2);

	}

	@Override
	public void onPianoKeyPadNavigated(PianoNavigator src, int position) {
		// Positions count white keys, and each white key has a black slot beside it, hence the
		// doubling: position 23 reads PIANO_KEYS[46] to PIANO_KEYS[66]. PIANO_KEYS must be
		// indexable up to s + 20.
		int s = position * 2;
		for (int i = 0; i < NUM_OF_KEYS_ON_PAD; i++) {
			boolean visible = PianoNavigator.PIANO_KEYS[s + i] != null;
			mKeys[i].setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			// Slots beyond VIRTUAL_KEYS_COUNT keep whatever sound they had before.
			if (s + i < SoundConfigurator.VIRTUAL_KEYS_COUNT) {
				mKeys[i].setSound(SoundConfigurator.KEY_INDEX[s + i]);
			}
		}

		// show labels
		for (int i = 0; i < LABEL_IDS.length; ++i) {
			// Label i sits on the i-th white key of the window, so its note is the absolute
			// white-key number position + i.
			int noteId = position + i;
			String label;
			int noteColor;
			if (noteId == 0){
				label = "A0";
				noteColor = captionColors[0];
			}
			else if (noteId == 1) {
				label = "B0";
				noteColor = captionColors[0];
			}
			else if (noteId == 51) {
				label = "C8";
				noteColor = captionColors[8];
			}
			else {
				//for from C1 to B7
				int level = (noteId + 5) / 7;					
				label = caption_Lists[(noteId - 2) % 7] + level;
				noteColor = captionColors[level];
			}
				
			TextView t = findViewById(LABEL_IDS[i]);
			t.setText(label);
			t.setTextColor(noteColor);
		}
	}

	public void setPianoKeypadListener(PianoKeypadListener listener) {
		mListener = listener;
	}

	/**
	 * The same press and release logic as onTouch, but it hit-tests only the event's first
	 * pointer.
	 */
	public boolean onEventDispatched(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_MOVE:

			ArrayList<PianoKey> newKeys = new ArrayList<PianoKey>();

			PianoKey key = findKeyByCoordinate(event.getX(), event.getY());
			if (key != null) {
				if (!mPressedKeys.contains(key)) {
					if (mListener != null) {
						mListener.onPressDownPianoKey(key);
					}
				}
				newKeys.add(key);
			}
			// Drains the old list and reports release for each key missing from the new set; keys
			// still held get no callback.
			while (mPressedKeys.size() > 0) {
				if (!newKeys.contains(mPressedKeys.get(0))) {
					mListener.onPressUpPianoKey((mPressedKeys.get(0)));
				}
				mPressedKeys.remove(0);
			}
			mPressedKeys = (ArrayList<PianoKey>) newKeys.clone();

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// when any finger is lifted, release all sounds
			while (mPressedKeys.size() > 0) {
				if (mListener != null) {
					mListener.onPressUpPianoKey((mPressedKeys.get(0)));
				}
				mPressedKeys.remove(0);
			}
			break;
		// An outside touch releases only the oldest pressed key.
		case MotionEvent.ACTION_OUTSIDE:
			if (mPressedKeys.size() > 0) {
				if (mListener != null) {
					mListener.onPressUpPianoKey((mPressedKeys.get(0)));
				}
				mPressedKeys.remove(0);
			}
			break;
		}
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_MOVE:

			ArrayList<PianoKey> newKeys = new ArrayList<PianoKey>();

			// Every pointer is tested. A key under two pointers is added twice and, if it is newly
			// pressed, is reported down once per pointer.
			for (int i = 0; i < event.getPointerCount(); i++) {
				PianoKey key = findKeyByCoordinate(event.getX(i), event.getY(i));
				if (key != null) {
					if (!mPressedKeys.contains(key)) {
						if (mListener != null) {
							mListener.onPressDownPianoKey(key);
						}
					}
					newKeys.add(key);
				}
			}
			// After this loop, keys held since the last event have had no callback, newly touched
			// keys have had press-down, and dropped keys have had press-up.
			while (mPressedKeys.size() > 0) {
				if (!newKeys.contains(mPressedKeys.get(0))) {
					mListener.onPressUpPianoKey((mPressedKeys.get(0)));
				}
				mPressedKeys.remove(0);
			}
			mPressedKeys = (ArrayList<PianoKey>) newKeys.clone();

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// when any finger is lifted, release all sounds
			while (mPressedKeys.size() > 0) {
				if (mListener != null) {
					mListener.onPressUpPianoKey((mPressedKeys.get(0)));
				}
				mPressedKeys.remove(0);
			}
			break;
		case MotionEvent.ACTION_OUTSIDE:
			if (mPressedKeys.size() > 0) {
				if (mListener != null) {
					mListener.onPressUpPianoKey((mPressedKeys.get(0)));
				}
				mPressedKeys.remove(0);
			}
			break;
		
		}

		return true;
	}

	/**
	 * Black keys are tested first because their bounds sit over the white keys, so a point in an
	 * overlap picks the black key. Returns null when no visible key contains the point.
	 */
	private PianoKey findKeyByCoordinate(float x, float y) {
		// hit test the key which was pressed down
		// first check black keys, then white
		for (PianoKey key : mKeys) {
			if (key.getKeyColor() == PianoKey.KeyColor.Black) {
				if (key.contain(x, y)) {
					
					return key;
				}
			}
		}
		for (PianoKey key : mKeys) {
			if (key.getKeyColor() == PianoKey.KeyColor.White) {
				if (key.contain(x, y)) {
					return key;
				}
			}
		}

		return null;

	}

	/**
	 * Sets each key's hit rectangle offset to this keypad's top within its parent, so Y values
	 * measured from the parent's origin can be tested. It must run before the first hit test,
	 * because each key caches its rectangle then.
	 */
	public void doMeasure() {
		for (PianoKey key : mKeys) {
			key.setTopOffset(getTop());
		}
	}
	

}
