/*
 * Base activity for the keyboard screens. Subclasses supply the layout id and find their views in
 * onContentViewAdded, which onCreate calls after setContentView and before the sound menu is
 * built. A QuickAction menu offers four sound banks. Picking one stores its id in preferences and
 * reloads the sounds. Loading shows an overlay with a progress bar, releases SoundPlayer's current
 * sounds and loads the configuration for the stored bank, then hides the overlay when the listener
 * reports completion. If the sounds are already loaded, the overlay is hidden at once.
 */
package com.sysator.piano.piano;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sysator.piano.R;
import com.sysator.piano.helpers.PrefsHelper;
import com.sysator.piano.piano.v2.SoundConfigurator;
import com.sysator.piano.piano.v2.SoundPlayer;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

public abstract class KeyboardActivity extends Activity {

    /**
     * Preference key holding the SoundConfigurator id of the chosen sound bank.
     */
    private static final String PREFS_ACTIVE_SOUND_BANK = "prefs_active_sound_bank";

    QuickAction quickAction;
    private ProgressBar progressBar;
    private View loadingView;

    private PrefsHelper prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes the hardware volume keys to the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(getViewId());
        loadingView = findViewById(R.id.loading_view);

        onContentViewAdded();

        createSoundSelectMenu();

        // Must exist before startLoading below, which reads the stored bank from it.
        prefs = new PrefsHelper(this);

        // Skips reloading when SoundPlayer still holds loaded sounds, for example from an earlier
        // keyboard screen.
        if (SoundPlayer.areSoundsLoaded()) {
            showPianoScreen();
        } else {
            startLoading();
        }

    }

    private void createSoundSelectMenu() {
        // Each item's action id is a SoundConfigurator bank constant; onItemClick receives it back
        // as actionId.
        ActionItem itemGrandPiano = new ActionItem(SoundConfigurator.GRAND_PIANO, getString(R.string.snd_grand_piano));
        ActionItem itemElectricPiano = new ActionItem(SoundConfigurator.ELECTRIC_PIANO, getString(R.string.snd_electric_piano));
        ActionItem itemHonkyTonk = new ActionItem(SoundConfigurator.HONKY_TONK_PIANO, getString(R.string.snd_honky_tonk));
        ActionItem itemRhodes = new ActionItem(SoundConfigurator.RHODES, getString(R.string.snd_rhodes));

        quickAction = new QuickAction(this, QuickAction.VERTICAL);
        quickAction.addActionItem(itemGrandPiano);
        quickAction.addActionItem(itemElectricPiano);
        quickAction.addActionItem(itemHonkyTonk);
        quickAction.addActionItem(itemRhodes);

        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // Storing before loading makes startLoading pick up the new bank, and the choice
                // persists for later screens.
                prefs.putInt(PREFS_ACTIVE_SOUND_BANK, actionId);
                startLoading();
            }
        });

    }

    /**
     * Called when activity content view was added to be able to find views
     */
    protected abstract void onContentViewAdded();

    /**
     * Called to get content view id
     */
    protected abstract int getViewId();

    public void onSoundSelectClicked(View anchor) {
        quickAction.show(anchor);
    }

    private SoundPlayer.SoundLoadListener soundLoadListener = new SoundPlayer.SoundLoadListener() {

        public void onLoadingProgress(int totalSize, int loadedSize) {
            // The max is reset on every callback, so the bar shows loadedSize out of the latest
            // totalSize.
            progressBar.setMax(totalSize);
            progressBar.setProgress(loadedSize);
        }

        // Only a toast is shown; the loading overlay stays visible because nothing hides it on
        // error.
        public void onLoadingError() {
            Toast.makeText(KeyboardActivity.this,
                    "Error while loading sounds! Please contact us",
                    Toast.LENGTH_LONG).show();
        }

        public void onLoadingComplete() {
            showPianoScreen();
        }
    };

    private void showPianoScreen() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Starts loading sounds according to preferences
     */
    private void startLoading() {
        // show progress bar and reset progress value
        loadingView.setVisibility(View.VISIBLE);
        // The bar is looked up here rather than in onCreate, so progress callbacks rely on loading
        // having been started through this method.
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);

        // get active soundbank and load it
        int activeSoundBank = prefs.getInt(PREFS_ACTIVE_SOUND_BANK, SoundConfigurator.ELECTRIC_PIANO);
        // The previous bank's sounds are released before the new configuration is loaded.
        SoundPlayer.Destroy();
        SoundPlayer.loadSounds(getApplicationContext(), soundLoadListener,
                SoundConfigurator.getSoundConfiguration(activeSoundBank));
    }

}
