package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Stand-in for the player library's default data-source factory (ExoPlayer, not served): it wraps
 * the HTTP factory; nothing in the app plays through it.
 */
public class DefaultDataSourceFactory implements DataSource.Factory {
    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter, DataSource.Factory baseDataSourceFactory) {
    }
}
