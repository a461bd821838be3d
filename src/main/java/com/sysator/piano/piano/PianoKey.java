/*
 * Image button for one key that stores its color, its sound index and a cached hit rectangle.
 * contain hit-tests a point against the key's bounds shifted down by offset. Black keys are
 * narrowed by a quarter of their width on each side. The rectangle is built on the first hit test
 * and then reused, so setTopOffset must run before the first contain call, and later layout or
 * offset changes are not reflected.
 */
package com.sysator.piano.piano;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class PianoKey extends ImageButton {
	
	public static enum KeyColor {White, Black};
	
	private KeyColor color = null;
	private int sound;

	// used to hit test
	private RectF rect = null;
	private int playSound = 0;
	int offset = 0;
	
	public PianoKey(Context context) {
		super(context);
		init();
	}
	
	public PianoKey(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public PianoKey(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}	
	
	private void init() {
	}
	
	public KeyColor getKeyColor() {
		return color;
	}
	
	public int getSound() {
		return sound;
	}
	
	public void setKeyColor(KeyColor color) {
		this.color = color;
	}

	public void setSound(int sound) {
		this.sound = sound;
	}

	public boolean contain(float x, float y) {
		// Keys hidden by navigation never register hits, even where their bounds contain the
		// point.
		if (this.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (rect == null) {
			if (color == KeyColor.White) {
				rect = new RectF(getLeft(), getTop()+offset, getRight(), getBottom()+offset);
			}
			else {
				// With a width of 40, the black key's hit area runs from left + 10 to right - 10,
				// the middle half of the key.
				rect = new RectF(getLeft() + getWidth()/4, getTop()+offset, getRight() - getWidth()/4, getBottom()+offset);  
			}
		}
		return rect.contains(x, y);
	}

	public void setPlaySound(int playSound) {
		this.playSound = playSound;
	}

	public int getPlaySound() {
		return playSound;
	}
	
	public void setTopOffset(int offset) {
		this.offset = offset;	
	}
	
}
