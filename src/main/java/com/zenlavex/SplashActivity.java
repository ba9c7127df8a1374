/*
 * Shows the splash layout, starts the mobile ads SDK, requests one interstitial here and asks
 * InterstitialAdManager to preload its own two. It then checks read and write storage permissions.
 * With both granted, either at once or later through onRequestPermissionsResult, navigateNext
 * opens the pattern lock screen right away when the app-lock preference is set, or otherwise waits
 * 2000 ms, opens DrawerActivity and shows the interstitial if it has loaded. A denial shows a
 * snackbar and, on Android M and later, may show a dialog whose OK asks again. Request code 1
 * links the request to its result.
 */
package com.zenlavex;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.zenlavex.utils.InterstitialAdManager;
import com.zenlavex.utils.PrefKeys;
import com.zenlavex.utils.PrefsHelper;

import hdvideo.mediaplayer.videoplayer.R;

public class SplashActivity extends AppCompatActivity {
    /**
     * Read by VideoListActivity to decide whether to offer a second interstitial.
     */
    public static boolean splashShown = false;
    public static boolean adShown = false;
    RelativeLayout rootView;
    private InterstitialAd interstitialAd;
    /**
     * The order matters: grantResults[0] and grantResults[1] in onRequestPermissionsResult map to
     * these two entries in this order.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        rootView = findViewById(R.id.rootView);

        // The SDK is initialized before loadInterstitialAd builds and loads the ad that
        // navigateNext may show.
        MobileAds.initialize(this, getResources().getString(R.string.interstitial));
        loadInterstitialAd();

        InterstitialAdManager adManager = InterstitialAdManager.getInstance();
        adManager.loadFacebookInterstitial(this);
        adManager.loadGoogleInterstitial(this);

        // When permissions are missing, the flow stops here and resumes in
        // onRequestPermissionsResult.
        if (!hasStoragePermissions()) requestStoragePermissions();
        else navigateNext();
    }

    private void navigateNext() {
        // The lock screen opens with no delay and no ad. The caller name goes in the "Activity"
        // extra, and finish() keeps the splash off the back stack.
        if (PrefsHelper.getBoolean(this, PrefKeys.setAppLockKey)) {
            startActivity(new Intent(SplashActivity.this, PatternLoakActivity.class)
                    .putExtra("Activity", "SplashActivity"));
            finish();
        } else {
            // The interstitial is shown only if it finished loading within these 2000 ms. If it
            // did not, the app moves on without an ad.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashActivity.this, DrawerActivity.class));
                    finish();
                    try {
                        // The try guards show() so that an ad failure cannot break the navigation
                        // that was already started.
                        if (interstitialAd != null && interstitialAd.isLoaded()) interstitialAd.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2000);
        }
    }

    private boolean hasStoragePermissions() {
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return readPermission == PackageManager.PERMISSION_GRANTED &&
                writePermission == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermissions() {
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1 is the code used by requestStoragePermissions and by the dialog's re-request.
        if (requestCode == 1) {
            // Android delivers an empty array when the request is interrupted, and then nothing
            // happens.
            if (grantResults.length > 0) {
                boolean permission1 = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean permission2 = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (permission1 && permission2) {
                    Snackbar.make(rootView, "Permission Granted, Now you can access data and camera.", Snackbar.LENGTH_SHORT).show();
                    navigateNext();
                } else {
                    Snackbar.make(rootView, "Permission Denied, You cannot access data and camera.", Snackbar.LENGTH_SHORT).show();
                    // There is no rationale API before M, so only the snackbar is shown.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
                    // The dialog appears only when a rationale applies to both permissions. If
                    // either was denied with "don't ask again", the user sees only the snackbar.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) return;
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) return;
                    showPermissionDialog("You need to allow access to all the permissions", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) requestPermissions(SplashActivity.this.permissions, 1);
                        }
                    });
                }
            }
        }
    }

    /**
     * Cancel has no listener, so it just closes the dialog and leaves the user on the splash
     * screen.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener okListener) {
        new android.app.AlertDialog.Builder(SplashActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Each call replaces interstitialAd with a new ad. Any exception is swallowed, which can leave
     * the field null or unloaded, and navigateNext checks for both before showing. The listener
     * callbacks do nothing.
     */
    public void loadInterstitialAd() {
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
            interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("B682433AE15E6221E6E90F334A69042D").build());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdLoaded() {
                }
            });
        } catch (Exception ignored) {
        }
    }
}
