/*
 * Shows a full-screen ad before moving on to another screen, and starts the stored transfer intent
 * once the ad ends or the networks have failed. The two-argument constructor starts loading an
 * AdMob interstitial right away. A failed AdMob load falls back to a StartApp ad, and a failed
 * StartApp load goes straight to the intent. load_facebook_fullscreen puts a Facebook interstitial
 * in front of the same chain. Each callback that leaves the ad checks transfer_intent and then
 * nulls it, so the next screen is started at most once even when several callbacks fire.
 */
package com.sysator.piano.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sysator.piano.R;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

public class FullScreenClass {

    Activity activity;
    /**
     * Screen to open after the ad; it is set to null once started, and each exit path checks for
     * that.
     */
    Intent transfer_intent;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    public InterstitialAd facebook_interstitialAd;
    /**
     * Created by the intent constructor and dismissed as soon as a network loads an ad.
     */
    public AlertDialog dialog;
    private static final String TAG = "FullScreenClass";
    ImageView close;
    LinearLayout adView;
    NativeAdLayout nativeAdLayout;
    NativeAd nativeAd;
    StartAppAd startAppAd;


    /**
     * Loading starts here, so ad callbacks can fire at any point after construction.
     */
    public FullScreenClass(Activity activity, Intent intent) {
        this.activity = activity;
        this.transfer_intent = intent;
        startAppAd = new StartAppAd(this.activity);
        dialog = new AlertDialog.Builder(this.activity).setTitle("Processing...").setCancelable(true).create();
        load_admob_fullscreen(this.activity);
    }

    /**
     * Leaves transfer_intent and dialog null and prepares only the StartApp ad that
     * show_startapp_back uses.
     */
    public FullScreenClass(Activity activity) {
        this.activity = activity;
        startAppAd = new StartAppAd(this.activity);
    }

    /**
     * StartApp is the last network tried: a received ad is shown at once, and a failure skips
     * straight to the transfer intent.
     */
    public void load_startapp_ad(final Activity activity1) {
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                dialog.dismiss();
                Log.e(TAG, "onReceiveAd: adloaded" );
                show_start_app();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                Log.e(TAG, "onReceiveAd: adfailed" );
                if(transfer_intent !=null) {
                    activity1.startActivity(transfer_intent);
                    // Cleared so a later callback on this object cannot start the same screen a
                    // second time.
                    transfer_intent = null;
                }
            }
        });
    }

    public void load_facebook_fullscreen(final Activity activity1) {

        // The unit id comes from the fb_fullscreen string resource; the ad is shown as soon as it
        // loads rather than kept for later.
        facebook_interstitialAd = new InterstitialAd(activity1, activity1.getResources().getString(R.string.fb_fullscreen));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
                if(transfer_intent !=null) {
                    activity1.startActivity(transfer_intent);
                    transfer_intent = null;
                }
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // Fall back to AdMob
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                // Facebook errors continue down the chain: AdMob, then StartApp, then the intent
                // itself.
                load_admob_fullscreen(activity1);

            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                dialog.dismiss();
                facebook_interstitialAd.show();
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };
        facebook_interstitialAd.setAdListener(interstitialAdListener);
        facebook_interstitialAd.loadAd();
    }

    public void load_admob_fullscreen(final Activity activity1)
    {
        // A new interstitial is built on each call and replaces mInterstitialAd, so onAdLoaded
        // shows whatever the field holds when it fires, which is the latest one built.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity1);
        mInterstitialAd.setAdUnitId(activity1.getResources().getString(R.string.admobfuulad));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                dialog.dismiss();
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // An AdMob failure passes control to StartApp, which shows its own ad or opens the
                // intent.
                load_startapp_ad(activity1);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                // Closing the AdMob ad is the normal route to the next screen.
                if(transfer_intent !=null) {
                    activity1.startActivity(transfer_intent);
                    transfer_intent = null;
                }
            }
        });
    }

    public void show_start_app() {
        // Both a hidden ad and one that could not be displayed lead to the transfer intent, so the
        // user is not left on the current screen.
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
                if(transfer_intent !=null) {
                    activity.startActivity(transfer_intent);
                    transfer_intent = null;
                }
            }

            @Override
            public void adDisplayed(Ad ad) {
            }

            @Override
            public void adClicked(Ad ad) {

            }

            @Override
            public void adNotDisplayed(Ad ad) {
                if(transfer_intent !=null) {
                    activity.startActivity(transfer_intent);
                    transfer_intent = null;
                }
            }
        });
    }

    /**
     * Does nothing unless nativeAd holds a loaded Facebook native ad; otherwise it fills a
     * fullscreen dialog from the fullscreen_ad layout and shows it after a 1500 ms delay.
     */
    private void show_facebook_native_fullscreen(Activity activity1) {

        if (nativeAd == null || !nativeAd.isAdLoaded()) {
            return;
        }

        final Dialog adDialog = new Dialog(activity1, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        adDialog.setContentView(R.layout.fullscreen_ad);

        inflateFullAd(nativeAd, adDialog);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adDialog.dismiss();
                adDialog.show();
                adDialog.setOnKeyListener(new Dialog.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface v, int keyCode, KeyEvent event) {
                        // The back key closes the ad and opens the next screen; returning false
                        // leaves the event unconsumed for the dialog's own handling.
                        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                            v.dismiss();
                            if(transfer_intent !=null) {
                                activity1.startActivity(transfer_intent);
                                transfer_intent = null;
                            }
                            return false;
                        }
                        return false;
                    }
                });
            }
        }, 1500);
    }

    private void inflateFullAd(NativeAd nativeAd, final Dialog adDialog) {
        // Detaches the ad from any view it was registered with before, so it can be registered
        // with the new layout at the end of this method.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = adDialog.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.facebook_ad_view, nativeAdLayout, false);
        nativeAdLayout.addView(adView);
        close = adView.findViewById(R.id.close);
        // The close button is an exit path like the ad callbacks and follows the same start-once
        // rule for transfer_intent.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adDialog.dismiss();
                if(transfer_intent !=null) {
                    activity.startActivity(transfer_intent);
                    transfer_intent = null;
                }
            }
        });
        // Add the AdChoices view.
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // AdOptionsView goes into slot 0 of an emptied container, so repeated inflation shows a
        // single AdChoices view.
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdBody =adView.findViewById(R.id.native_ad_body);
        TextView nativeAdSocialContext =  adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction =adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // The call-to-action stays in the layout but is hidden when the ad has none, so the other
        // views keep their places.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button react to clicks; the body, social context
        // and sponsored label do not.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }


    /**
     * Hands the back press to the StartApp SDK; it works with either constructor because only
     * startAppAd is needed.
     */
    public void show_startapp_back(){
        startAppAd.onBackPressed();
    }

}
