/* Stand-in for the Google Mobile Ads SDK: there is no ad network here, it serves no ad. */
package com.google.android.gms.ads;

public enum AdSize {
    SMART_BANNER
}
