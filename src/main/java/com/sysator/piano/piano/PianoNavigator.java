/*
 * Keeps a scroll position for the piano keypad, moved by four arrow buttons in steps of one or ten
 * and kept within 0 to 42. Each move is reported to a listener, and the same listener is also
 * handed to the NavigatorPanel child. A static table of key colours, PIANO_KEYS, describes the row
 * of white keys and the black-key slots between them.
 */
package com.sysator.piano.piano;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sysator.piano.R;

public class PianoNavigator extends LinearLayout implements View.OnClickListener {

	public static final int NUM_OF_KEYS_ON_PIANO = 52;
	/**
	 * Holds 105 entries: odd index 2i+1 is white key i, and even index 2i is the black slot before
	 * it, or null where no black key sits.
	 */
	public static final PianoKey.KeyColor[] PIANO_KEYS = new PianoKey.KeyColor[2 * NUM_OF_KEYS_ON_PIANO + 1];
    public static final int CENTER = 23;
	public int mPosition;
	
	PianoNavigatorListener mListener;
	
	public PianoNavigator(Context context) {
		super(context);
		init();
	}

	public PianoNavigator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public void setPianoNavigatorListener(PianoNavigatorListener listener) {
		this.mListener = listener;
		((NavigatorPanel) findViewById(R.id.navigator)).setPianoNavigatorListener(this.mListener);
	}
	
	private void init() {
		inflate(getContext(), R.layout.piano_navigator, this);
		findViewById(R.id.rr_arrow).setOnClickListener(this);
		findViewById(R.id.r_arrow).setOnClickListener(this);
		findViewById(R.id.f_arrow).setOnClickListener(this);
		findViewById(R.id.ff_arrow).setOnClickListener(this);
		((NavigatorPanel) findViewById(R.id.navigator)).setRoot(this);
		// Runs before any listener can be set, so the starting position 23 is stored without a
		// callback.
		navigate(CENTER);
	}
	
	public void navigate(int position) {
		this.mPosition = position;
		if (this.mListener != null)
			this.mListener.onPianoKeyPadNavigated(this, position);
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rr_arrow:
			// Fast back subtracts ten, so 23 goes to 13, while any position below 10 snaps to 0.
			navigate(this.mPosition >= 10 ? this.mPosition-=10 : 0);
			break;
		case R.id.r_arrow:
			if (this.mPosition > 0)
				navigate(this.mPosition - 1);
			break;
		case R.id.f_arrow:
			// Forward stops at 42, that is 52 minus 10.
			if (this.mPosition < (NUM_OF_KEYS_ON_PIANO - 10))
				navigate(this.mPosition + 1);
			break;
		case R.id.ff_arrow:
			// Fast forward adds ten unless the position plus 20 reaches 52, so 23 goes to 33, but
			// 33 jumps straight to 42.
			navigate((this.mPosition + 20) >= NUM_OF_KEYS_ON_PIANO ? (NUM_OF_KEYS_ON_PIANO - 10) : (this.mPosition+=10));
			break;
		}
		// Redraws the navigator panel after every click, even one that did not change the
		// position.
		findViewById(R.id.navigator).invalidate();
	}
	
	public interface PianoNavigatorListener {
		public void onPianoKeyPadNavigated(PianoNavigator navigator, int position);
	}
	
	static {
		int[] shiftPattern = new int[] {0, 2, 5, 9, 12, 16, 19, 23, 26, 30, 33, 37, 40, 44, 47, 51, NUM_OF_KEYS_ON_PIANO};
		for (int i = 0; i < NUM_OF_KEYS_ON_PIANO; i++) {
			PIANO_KEYS[2 * i] = PianoKey.KeyColor.Black;
			PIANO_KEYS[2 * i + 1] = PianoKey.KeyColor.White;
		}
		
		for (int index = 0; index < shiftPattern.length; index++) {
			// Clears the black slot before each listed white key, so 5 clears index 10; the last
			// entry, 52, clears index 104, which the first loop never filled.
			PIANO_KEYS[shiftPattern[index] * 2] = null;
		}
	}
}
