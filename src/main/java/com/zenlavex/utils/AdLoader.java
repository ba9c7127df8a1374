/*
 * Fills a RelativeLayout with one banner ad, trying a Facebook native banner first and falling
 * back to a Google banner. loadNativeBannerAd starts the Facebook request, and its loaded callback
 * hands the ad to populateNativeBannerAd, which inflates and binds the ad layout. A load error, an
 * exception while requesting, or an exception while binding each lead to loadBannerAd. That method
 * clears the container and reveals a Google banner only once one arrives. All three methods work
 * on the same container, so each step replaces or styles what the previous one left.
 */
package com.zenlavex.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import hdvideo.mediaplayer.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

public class AdLoader {

    public static void loadNativeBannerAd(final Context context, final RelativeLayout layout) {

        // Clearing first means repeated calls on the same container do not stack ads.
        layout.removeAllViews();

        try {
            final NativeBannerAd bannerAd = new NativeBannerAd(context, context.getString(R.string.fb_native));
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
            bannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // An error from the Facebook network switches to the Google banner in the same
                    // container.
                    loadBannerAd(context, layout);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Populates only when the callback reports this same ad object, so a different
                    // ad is never bound here.
                    if ((bannerAd != null) && (bannerAd == ad)) {

                        populateNativeBannerAd(bannerAd, context, layout);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                }
            });

            bannerAd.loadAd();

        } catch (Exception ex) {

            loadBannerAd(context, layout);
        }

    }

    public static void populateNativeBannerAd(
            NativeBannerAd nativeBannerAd, Context context, RelativeLayout layout) {
        try {
            // Detaches any views an earlier registration tied to this ad before new ones are
            // registered below.
            nativeBannerAd.unregisterView();


            // The container is passed as parent only to resolve layout params; with false the view
            // is not attached, so the next line adds it explicitly.
            LinearLayout adView =
                    (LinearLayout) LayoutInflater.from(context)
                            .inflate(R.layout.native_banner_ad_layout, layout, false);
            layout.addView(adView);

            RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            AdChoicesView adChoicesView = new AdChoicesView(context, nativeBannerAd, true);
            // Index 0 puts the AdChoices view first in its container.
            adChoicesContainer.addView(adChoicesView, 0);

            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            // Setting the Text.
            nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when an ad has no call to action.
            nativeAdCallToAction.setVisibility(
                    nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());

            nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
            sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());


            // Only the title and the button respond to clicks; the icon view is passed to the
            // registration as its own argument.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Register the title and the call to action as clickable views.
            nativeBannerAd.registerViewForInteraction(
                    adView, nativeAdIconView, clickableViews);


            // The container becomes full width and content height, with 10 of padding and margin
            // above and below and a gray background; setPadding and setMargins take pixels, not
            // dp.
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            layout.setPadding(0, 10, 0, 10);
            params.setMargins(0, 10, 0, 10);
            layout.setLayoutParams(params);
            layout.setBackgroundColor(Color.GRAY);


        } catch (Exception e) {

            // Any failure while binding falls back to Google, and loadBannerAd clears the
            // container again, so a half-built native view is removed.
            loadBannerAd(context, layout);
        }

    }


    public static void loadBannerAd(Context context, final RelativeLayout layout) {

        try {


            layout.removeAllViews();

            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
            // SMART_BANNER sizes the banner to the screen width.
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(context.getResources().getString(R.string.banner));
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("").build();
            adView.loadAd(adRequest);
            // The banner stays GONE until the listener's onAdLoaded override makes it visible, so a
            // failed request leaves no empty space.
            adView.setVisibility(View.GONE);
            // The listener is attached after loadAd, and onAdFailedToLoad only defers to the base
            // class, so a failed banner stays hidden.
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(errorCode);
                }
            });


        } catch (Exception e) {
            // Errors here are only logged, and the container is left without an ad.
            e.printStackTrace();
        }
    }
}
