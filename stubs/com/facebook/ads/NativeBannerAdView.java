/* Stand-in for the Facebook Audience Network SDK: there is no ad network here, it serves no ad. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {
    public enum Type {
        HEIGHT_120
    }

    /**
     * Returns a blank view, where the real SDK renders the ad.
     */
    public static View render(Context context, NativeBannerAd ad, Type type) {
        return new View(context);
    }
}
