/*
 * Shows two stacked piano keypads, each driven by its own navigator, and sends every touch from
 * one full-screen overlay to the upper or lower keypad. The choice depends on whether a pointer's
 * Y lies above the top of the second navigator. A press plays the key's sound through SoundPlayer
 * and cancels any pending stop for that sound. A release schedules the stop after
 * PIANO_SOUND_DURATION through a static Handler keyed by sound id. The border and the keypads' hit
 * offsets are measured once, on the first window focus change after the views exist.
 */
package com.sysator.piano.piano;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sysator.piano.R;
import com.sysator.piano.network.BannerClass;
import com.sysator.piano.piano.v2.SoundConfigurator;
import com.sysator.piano.piano.v2.SoundPlayer;

public class DoubleKeyboardActivity extends KeyboardActivity {

    /**
     * Each message carries the sound id in msg.what, so removeMessages(sound) cancels only the
     * pending stop for that same sound.
     */
    static Handler stopSoundHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SoundPlayer.Stop(msg.what);
        }
    };

    PianoKeypad keyboard1;
    PianoKeypad keyboard2;
    PianoNavigator navigator1;
    PianoNavigator navigator2;

    View touchView;
    /**
     * The border between two keypads
     */
    int doubleKeypadborder = 0;

    @Override
    protected int getViewId() {
        return R.layout.activity_double_keyboard;
    }

    @Override
    protected void onContentViewAdded() {
        //ad
        LinearLayout nativeAds = findViewById(R.id.nativeads);
        new BannerClass(this, nativeAds);
        //ad

        navigator1 = findViewById(R.id.piano_navigator_1);
        navigator2 = findViewById(R.id.piano_navigator_2);
        keyboard1 = findViewById(R.id.piano_keypad_1);
        keyboard2 = findViewById(R.id.piano_keypad_2);

        // set keypad and navigator listeners
        keyboard1.setPianoKeypadListener(keypadListener);
        keyboard2.setPianoKeypadListener(keypadListener);
        // Each navigator drives its own keypad, so moving navigator2 shifts only the lower
        // keyboard's visible keys and sounds.
        navigator1.setPianoNavigatorListener(keyboard1);
        navigator2.setPianoNavigatorListener(keyboard2);

        touchView = findViewById(R.id.touch_view);
        // The overlay receives the touches for both keypads; the keypads never see them directly
        // here.
        touchView.setOnTouchListener(touchListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (keyboard1 != null && keyboard2 != null) {
            // The measured flag keeps the keypad offsets and the border from being recomputed on
            // later focus changes.
            if (!measured) {
                doMeasure();
                measured = true;
            }
            super.onWindowFocusChanged(hasFocus);
        } else {
            super.onWindowFocusChanged(hasFocus);
        }
    }

    private PianoKeypad.PianoKeypadListener keypadListener = new PianoKeypad.PianoKeypadListener()

    {

        @Override
        public void onPressUpPianoKey(PianoKey key) {
            // The sound is not cut at release; it keeps ringing for PIANO_SOUND_DURATION before
            // the delayed message stops it.
            stopSoundHandler.sendEmptyMessageDelayed(key.getSound(), SoundConfigurator.PIANO_SOUND_DURATION);
            key.setPressed(false);
        }

        @Override
        public void onPressDownPianoKey(PianoKey key) {
            SoundPlayer.Play(key.getSound());
            // Without this, a stop scheduled by an earlier release of the same key would cut off
            // the note just started.
            stopSoundHandler.removeMessages(key.getSound());
            key.setPressed(true);
        }
    };

    private boolean measured = false;

    private void doMeasure() {
        if (keyboard1 != null) {
            keyboard1.doMeasure();
        }
        if (keyboard2 != null) {
            keyboard2.doMeasure();
        }
        if (navigator2 != null) {
            // The overlay's Y values below this border belong to keyboard2; values above it belong
            // to keyboard1.
            this.doubleKeypadborder = navigator2.getTop();
        }
    }

    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_MOVE:

                    // Each pointer selects a keypad and passes it the whole event, and that keypad
                    // then hit-tests every pointer itself.
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        if ((int) event.getY(i) < doubleKeypadborder) {
                            keyboard1.onTouch(v, event);
                        } else {
                            keyboard2.onTouch(v, event);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        if ((int) event.getY(i) < doubleKeypadborder) {
                            keyboard1.onTouch(v, event);
                        } else {
                            keyboard2.onTouch(v, event);
                        }
                    }
                    break;
            }
            // Returning true claims the gesture, so the overlay keeps getting MOVE and UP events
            // after the first DOWN.
            return true;
        }
    };


}
