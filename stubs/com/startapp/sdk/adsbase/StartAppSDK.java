/* Stand-in for the StartApp SDK: there is no ad network here, it serves no ad. */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
