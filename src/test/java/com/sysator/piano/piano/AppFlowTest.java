/*
 * Checks the app's screen-to-screen flow under Robolectric. It covers which activity each button
 * starts, which view ends up in each ad container, and whether destroying the main menu releases
 * the keyboards' sounds. Sound state lives in static SoundPlayer fields, so each test releases it
 * afterward.
 */
package com.sysator.piano.piano;

import android.content.Intent;
import android.view.ViewGroup;

import com.sysator.piano.R;
import com.sysator.piano.piano.v2.SoundPlayer;
import com.startapp.sdk.ads.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static com.sysator.piano.piano.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    /**
     * Without this, sounds loaded by one test would still count as loaded in the next.
     */
    @After
    public void releaseSounds() {
        SoundPlayer.Destroy();
    }

    @Test
    public void theAdContainersEndOnTheFallbackBanner() {
        StartActivty activity = Robolectric.buildActivity(StartActivty.class).setup().get();
        idle();
        // Both containers on the start screen, and the one on the double keyboard, must each end
        // holding exactly one view, StartApp's Banner.
        assertHoldsTheBanner(activity.findViewById(R.id.nativeadsaaa));
        assertHoldsTheBanner(activity.findViewById(R.id.nativeads));
        assertHoldsTheBanner(open(DoubleKeyboardActivity.class).findViewById(R.id.nativeads));
    }

    private static void assertHoldsTheBanner(ViewGroup container) {
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof Banner);
    }

    @Test
    public void theStartButtonLeadsToTheMainMenu() {
        StartActivty activity = Robolectric.buildActivity(StartActivty.class).setup().get();
        activity.findViewById(R.id.startbtn).performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A second started activity would show up here, so the start button must launch exactly
        // one screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theMainMenuOpensBothKeyboards() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.single_keyboard).performClick();
        idle();
        // The keyboards are started for a result, so they are read from the for-result queue. Each
        // read removes its entry, so the second check sees only the double keyboard.
        assertEquals(SingleKeyboardActivity.class.getName(),
                shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
        activity.findViewById(R.id.double_keyboard).performClick();
        idle();
        assertEquals(DoubleKeyboardActivity.class.getName(),
                shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void closingTheMainMenuReleasesTheSounds() {
        ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
        open(SingleKeyboardActivity.class);
        // open has loaded the keyboard's bank, and destroying the menu, not the keyboard, must
        // unload it.
        assertTrue(SoundPlayer.areSoundsLoaded());
        menu.destroy();
        assertFalse(SoundPlayer.areSoundsLoaded());
    }
}
