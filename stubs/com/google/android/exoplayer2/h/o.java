package com.google.android.exoplayer2.h;

/**
 * Stand-in for the player library's HTTP data-source factory (ExoPlayer, not served); nothing in
 * the app plays through it.
 */
public class o implements q.b {
    public o(String userAgent, k bandwidthMeter) {
    }
}
