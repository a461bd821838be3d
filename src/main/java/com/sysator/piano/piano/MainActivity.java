/*
 * Entry screen with two buttons that set single or double keyboard mode and open the matching
 * keyboard activity. It starts the screen through ActivityUtils with request code
 * SHOW_ADS_ON_RETURN and creates a FullScreenClass with this activity just before.
 * onActivityResult is empty, so whatever the keyboard screen returns is ignored. On destroy it
 * releases SoundPlayer's shared sounds, which the keyboard screens reuse between visits while they
 * stay loaded.
 */
package com.sysator.piano.piano;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sysator.piano.R;
import com.sysator.piano.app.ActivityUtils;
import com.sysator.piano.network.FullScreenClass;
import com.sysator.piano.piano.v2.SoundPlayer;

public class MainActivity extends Activity {
    private static final int SHOW_ADS_ON_RETURN = 0;

    public enum Mode {NONE, SINGLE, DOUBLE}

    private Button single_keyboard;
    private Button double_keyboard;

    /**
     * Each button's handler sets this before calling openPiano, which branches on it; NONE opens
     * nothing.
     */
    private Mode selectedMode = Mode.NONE;

    @Override
    protected void onCreate(Bundle arg0) {

        super.onCreate(arg0);
        setContentView(R.layout.activity_main);


        double_keyboard = findViewById(R.id.double_keyboard);
        double_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectedMode = Mode.DOUBLE;
                openPiano();
            }
        });
        single_keyboard = findViewById(R.id.single_keyboard);
        single_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectedMode = Mode.SINGLE;
                openPiano();
            }
        });

        // Prints this process's id to standard output at startup.
        System.out.println("sampledev pid: " + android.os.Process.myPid());

    }

    private void openPiano() {
        switch (selectedMode) {
            case DOUBLE:
                new FullScreenClass(this, null);
                ActivityUtils.startActivityForResult(this,
                        DoubleKeyboardActivity.class, SHOW_ADS_ON_RETURN);
                break;

            case SINGLE:
                new FullScreenClass(this, null);
                ActivityUtils.startActivityForResult(this,
                        SingleKeyboardActivity.class, SHOW_ADS_ON_RETURN);
                break;

            // Reached only if openPiano runs before either button has set a mode.
            case NONE:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onDestroy() {
        SoundPlayer.Destroy();
        super.onDestroy();
    }


}
