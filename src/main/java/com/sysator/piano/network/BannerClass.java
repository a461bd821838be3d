/*
 * Fills a given LinearLayout with a banner ad, trying ad networks in a fixed fallback chain. The
 * constructor starts with an AdMob smart banner, and if that fails to load, a StartApp banner
 * takes its place. fb_banner_ad puts Facebook in front of that chain and falls back to AdMob on
 * error. The AdMob and StartApp steps clear the container before adding their own banner, so a
 * later fallback replaces the earlier view.
 */
package com.sysator.piano.network;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sysator.piano.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.sdk.ads.banner.Banner;

public class BannerClass {

    Activity activity;
    Banner startAppBanner;
    private AdView admob_adView;
    com.facebook.ads.AdView fb_banner_adView;

    public BannerClass(Activity activity, LinearLayout adView) {
        this.activity = activity;
        admob_banner_ad(adView);
    }

    public void fb_banner_ad(final LinearLayout adView) {
        // The unit id comes from the fb_banner string resource; the view is added to the container
        // only once onAdLoaded fires.
        fb_banner_adView = new com.facebook.ads.AdView(activity, activity.getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        fb_banner_adView.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // A Facebook failure hands the same container to the AdMob step, which may in turn
                // fall back to StartApp.
                admob_banner_ad(adView);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adView.addView(fb_banner_adView);
                fb_banner_adView.loadAd();

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        fb_banner_adView.loadAd();
    }

    public void admob_banner_ad(final LinearLayout adView) {
        // Clears any view left by an earlier attempt so the new banner replaces it rather than
        // sitting beside it.
        adView.removeAllViews();
        admob_adView = new AdView(activity);
        AdRequest adRequest = new AdRequest.Builder().build();
        admob_adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        admob_adView.setAdUnitId(activity.getResources().getString(R.string.admobbaner));
        admob_adView.loadAd(adRequest);
        adView.addView(admob_adView);
        admob_adView.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Last fallback; no listener is attached to the StartApp banner, so the chain ends
                // there.
                inflate_startapp_banner(adView);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {

            }
        });
    }

    public void inflate_startapp_banner(LinearLayout adView) {
        adView.removeAllViews();
        startAppBanner = new Banner(activity);
        // Add the banner to the AdLayout, while setting its layout params.
        RelativeLayout.LayoutParams bannerParameters =
                new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        bannerParameters.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
        // The banner spans the container width and wraps its own height.
        adView.addView(startAppBanner, bannerParameters);
    }
}
