/*
 * AppTest runs the app in Robolectric and checks three things. First, that startup replaced
 * Typeface.SERIF and built the player factories. Second, that the banner and native banner places
 * end with a hidden AdView and that no interstitial shows. Third, that NativeAdViewHolder records
 * a holder in its static map only when it has a live container view.
 */
package com.zenlavex;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdViewHolder;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.zenlavex.utils.AdLoader;
import com.zenlavex.utils.InterstitialAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

import hdvideo.mediaplayer.videoplayer.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void theAppStartsWithItsSerifFontAndThePlayerLibrarysFactories() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The shadow of the SERIF typeface reports the asset it was made from, which shows that
        // startup replaced the static field with the asset font.
        assertEquals("SourceSansPro-Semibold.otf", ((ShadowLegacyTypeface) Shadow.extract(Typeface.SERIF)).getFontDescription().getFamilyName());
        assertTrue(app.userAgent.startsWith("Video Player/1.0 "));
        assertNotNull(app.createDataSourceFactory(null));
    }

    /**
     * The layout must hold exactly one child, an AdView, and that child must be GONE rather than
     * shown empty.
     */
    private static void assertHiddenGoogleBanner(RelativeLayout layout) {
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, layout.getChildAt(0).getVisibility());
    }

    @Test
    public void withoutAdsTheBannersFallBackAndStayHiddenAndNoInterstitialShows() {
        Host.start();
        Activity main = Host.launch();
        assertHiddenGoogleBanner((RelativeLayout) main.findViewById(R.id.adViewLayout));
        RelativeLayout nativeBanner = new RelativeLayout(main);
        AdLoader.loadNativeBannerAd(main, nativeBanner);
        Host.idle();
        assertHiddenGoogleBanner(nativeBanner);
        // Both interstitial calls must leave both SplashActivity flags false, so neither marks a
        // splash or an ad as shown.
        InterstitialAdManager.getInstance().showInterstitial(main);
        InterstitialAdManager.getInstance().showGoogleInterstitial(main);
        assertFalse(SplashActivity.splashShown || SplashActivity.adShown);
    }

    @Test
    public void aNativeAdIsRegisteredForItsContainerViewOnly() {
        // getObjectWrapper returns an empty IObjectWrapper, so setNativeAd goes through the
        // wrapper overload without any real ad behind it.
        NativeAd ad = new NativeAd() {
            @Override
            public Object getObjectWrapper() {
                return new IObjectWrapper() {
                };
            }
        };
        // The WeakReference holds null, so get returns null and setNativeAd logs and returns
        // before touching the map. The static map must still be empty here for this assert to mean
        // anything.
        new NativeAdViewHolder(null).setNativeAd(ad);
        assertTrue(NativeAdViewHolder.holders.isEmpty());
        View container = new View(RuntimeEnvironment.getApplication());
        NativeAdViewHolder holder = new NativeAdViewHolder(container);
        holder.setNativeAd(ad);
        // The holder has no delegate, so the ad itself goes nowhere, but the container is still
        // mapped to this holder.
        assertSame(holder, NativeAdViewHolder.holders.get(container));
    }
}
