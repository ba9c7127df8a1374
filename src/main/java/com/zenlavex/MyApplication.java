/*
 * Application class that sets up multidex, crash reporting and a default font, and holds state
 * shared between screens. The static selectedVideos list is the selection used by the hidden video
 * screen, and videosChanged tells other screens that videos were moved. It also builds ExoPlayer
 * data source factories that send the user agent created in onCreate.
 */
package com.zenlavex;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.zenlavex.model.VideoItem;
import com.zenlavex.utils.FontHelper;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class MyApplication extends Application {
    public static ArrayList<VideoItem> selectedVideos = new ArrayList<>();
    public static boolean videosChanged;
    protected String userAgent;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Multidex is installed before onCreate so classes in secondary dex files can load during
        // startup.
        android.support.multidex.MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        // Built once here and used by every HTTP data source created below.
        userAgent = Util.getUserAgent(this, "Video Player");


        FontHelper.setFont(getApplicationContext(), "SERIF", "SourceSansPro-Semibold.otf");


    }

    /**
     * Wraps the HTTP factory so that network URIs use it while local ones are read directly, with
     * the same bandwidth meter on both.
     */
    public DataSource.Factory createDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(this, bandwidthMeter, createHttpDataSourceFactory(bandwidthMeter));
    }

    public HttpDataSource.Factory createHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }
}
