package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for the player library's bandwidth meter (ExoPlayer, not served).
 */
public final class DefaultBandwidthMeter {
}
