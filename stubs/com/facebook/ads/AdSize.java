/* Stand-in for the Facebook Audience Network SDK: there is no ad network here, it serves no ad. */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
