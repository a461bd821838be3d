/* Stand-in for the StartApp SDK: there is no ad network here, it serves no ad. */
package com.startapp.sdk.adsbase;

public class Ad {
}
