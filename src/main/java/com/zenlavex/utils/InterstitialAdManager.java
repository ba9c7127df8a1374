/*
 * Holds one Facebook and one Google full-screen ad in a single shared instance, so screens can
 * load once and show later. The load methods create and request each ad and reload it after it is
 * closed, keeping one ready for the next show call. showInterstitial prefers the Facebook ad when
 * it is loaded and otherwise uses the Google one, while showGoogleInterstitial uses only Google.
 * Each successful show sets a static flag on SplashActivity. A load method must have run before a
 * show call, or nothing appears.
 */
package com.zenlavex.utils;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.zenlavex.SplashActivity;

import hdvideo.mediaplayer.videoplayer.R;

public class InterstitialAdManager {

    private static InterstitialAdManager instance;
    private InterstitialAd fbInterstitial;
    public com.google.android.gms.ads.InterstitialAd gmsInterstitial;

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public void loadFacebookInterstitial(final Activity context) {
        try {
            // Each call replaces the previous Facebook ad object with a new request.
            fbInterstitial = new InterstitialAd(context, context.getResources().getString(R.string.fb_full));
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
            fbInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Reloading on dismissal keeps a fresh ad coming, so isAdLoaded can be true
                    // again by the next show.
                    fbInterstitial.loadAd();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

            });
            fbInterstitial.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadGoogleInterstitial(final Activity context) {


        try {
            gmsInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            gmsInterstitial.setAdUnitId(context.getResources().getString(R.string.interstitial));
            gmsInterstitial.loadAd(new AdRequest.Builder().addTestDevice("").build());
            // The listener is attached after loadAd, and its close handler reloads with a plain
            // request builder.
            gmsInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Load the next ad once the current one is closed
                    gmsInterstitial.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdFailedToLoad(int i) {

                }

                @Override
                public void onAdLoaded() {

                }


            });

        } catch (Exception ex) {

        }
    }

    public void showInterstitial(Activity activity) {

        try {
            // Finishing activities are skipped so no ad opens over a closing screen; if neither ad
            // is loaded the call does nothing and no flag changes.
            if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                if (!activity.isFinishing()) {
                    fbInterstitial.show();
                    SplashActivity.splashShown = true;
                }
            } else if (gmsInterstitial != null && gmsInterstitial.isLoaded()) {
                if (!activity.isFinishing()) {
                    gmsInterstitial.show();
                    SplashActivity.splashShown = true;
                }
            }
        } catch (Exception ex) {
        }

    }


    public void showGoogleInterstitial(Activity activity) {

        try {
            if (gmsInterstitial != null && gmsInterstitial.isLoaded()) {
                if (!activity.isFinishing()) {
                    gmsInterstitial.show();
                    // This path sets adShown, not splashShown as showInterstitial does.
                    SplashActivity.adShown = true;
                }
            }
        } catch (Exception e) {
        }


    }


}
