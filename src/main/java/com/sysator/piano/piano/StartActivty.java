/*
 * Launch screen that sets up the ad SDKs and shows a splash ad and two native ad blocks. Its start
 * button hands an intent for MainActivity to FullScreenClass.
 */
package com.sysator.piano.piano;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.sysator.piano.R;
import com.sysator.piano.network.FullScreenClass;
import com.sysator.piano.network.NativeBanner;
import com.sysator.piano.network.NativeClass;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.startapp.sdk.ads.splash.SplashConfig;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

public class StartActivty extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startlayout);
        // Registers the device id from resources as an ad test device before the SDKs are
        // initialised.
        AdSettings.addTestDevice(getString(R.string.fbaddtestdevice));

        /// StartAppSdk
        StartAppSDK.init(this, getResources().getString(R.string.StartApp), false);


        /// Facebook Audience Network
        AudienceNetworkAds.initialize(this);


        /// BackgroundSplashAd
        StartAppAd.showSplash(this,savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.OCEAN)
                        .setAppName(getResources().getString(R.string.app_name))
                        .setLogo(R.drawable.logo)
                        .setOrientation(SplashConfig.Orientation.PORTRAIT)
        );

        LinearLayout bannerContainer = findViewById(R.id.nativeadsaaa);
        new NativeBanner(StartActivty.this, bannerContainer);

        LinearLayout nativeAds = findViewById(R.id.nativeads);
        new NativeClass(StartActivty.this, nativeAds);

        ImageView startbtn = findViewById(R.id.startbtn);
        startbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(StartActivty.this, MainActivity.class);
                // MainActivity is not started directly here; the intent is passed to
                // FullScreenClass.
                new FullScreenClass(StartActivty.this, in);
            }
        });


    }
}
