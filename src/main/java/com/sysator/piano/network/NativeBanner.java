/*
 * Fills a LinearLayout with a banner and falls back from one ad network to the next. The
 * constructor starts an AdMob smart banner and, if it fails, puts a StartApp banner in its place.
 * loadFacebookBannerNativeAds tries a Facebook native banner first and hands the same container to
 * the AdMob step on error, so that chain runs Facebook, AdMob, StartApp.
 */
package com.sysator.piano.network;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sysator.piano.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.startapp.sdk.ads.banner.Banner;

public class NativeBanner {

    Activity activity;
    Banner startAppBanner;
    NativeBannerAd nativeBannerAd;
    private com.google.android.gms.ads.AdView admob_adView;
    AdView adView;


    public NativeBanner(Activity activity, LinearLayout adView) {
        this.activity = activity;
        admob_nativebanner_ad(adView);
    }

    /**
     * Empties the container, adds the AdMob view right after requesting an ad, and leaves it in
     * place while it loads; a load failure replaces it with a StartApp banner.
     */
    public void admob_nativebanner_ad(final LinearLayout adView) {
        adView.removeAllViews();
        admob_adView = new com.google.android.gms.ads.AdView(activity);
        AdRequest adRequest = new AdRequest.Builder().build();
        admob_adView.setAdSize(AdSize.SMART_BANNER);
        admob_adView.setAdUnitId(activity.getResources().getString(R.string.admobbaner));
        admob_adView.loadAd(adRequest);
        adView.addView(admob_adView);
        admob_adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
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

    /**
     * Its activity parameter shadows the field, so the Facebook request and render use the
     * caller's activity, while the fallback steps use the constructor's.
     */
    public void loadFacebookBannerNativeAds(Activity activity, LinearLayout banner_parent) {
        banner_parent.removeAllViews();
        nativeBannerAd = new NativeBannerAd(activity, activity.getResources().getString(R.string.fb_native_banner_ad_id));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                admob_nativebanner_ad(banner_parent);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Renders the loaded ad into a ready-made view of the HEIGHT_120 type instead of a
                // custom layout.
                View adView = NativeBannerAdView.render(activity, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_120);
                // Add the Native Ad View to Linearlayout
                banner_parent.removeAllViews();
                banner_parent.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Request an ad
        nativeBannerAd.loadAd();
    }

    /**
     * Same StartApp fallback as in BannerClass: the container is emptied and the banner is added
     * at full width with wrapped height.
     */
    public void inflate_startapp_banner(LinearLayout adView) {
        adView.removeAllViews();
        startAppBanner = new Banner(activity);
        // Add the banner to the AdLayout, while setting its layout params.
        RelativeLayout.LayoutParams bannerParameters =
                new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        bannerParameters.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
        adView.addView(startAppBanner, bannerParameters);
    }

}
