package com.sysator.piano.network;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Fills the start screen's native ad container the way {@link NativeBanner} does:
 * an AdMob view, falling back to the StartApp banner when its load fails.
 */
public class NativeClass extends NativeBanner {

    public NativeClass(Activity activity, LinearLayout adView) {
        // Adds nothing; loading and fallback all happen in NativeBanner.
        super(activity, adView);
    }
}
