/*
 * Groups fixed string constants: a store listing, a publisher search, a social page, a web page
 * and an interstitial ad unit identifier.
 */
package com.sysator.piano.piano;

public class Constants {
    public static final String URL_PIANO = "market://details?id=com.sysator.piano.piano";
    public static final String URL_MORE_APPS = "market://search?q=pub:sampledev";

    public static final String URL_FACEBOOK = "http://www.facebook.com/sample.page";
    public static final String URL_WEB = "http://sampledev.example?from=piano";
    public static final String ADMOB_EXIT_INTERSTITIAL_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

}
