package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for the player library's HTTP data-source factory (ExoPlayer, not served); nothing in
 * the app plays through it.
 */
public class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {
    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter bandwidthMeter) {
    }
}
