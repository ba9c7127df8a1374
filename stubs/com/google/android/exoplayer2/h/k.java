package com.google.android.exoplayer2.h;

/**
 * Stand-in for the player library's bandwidth meter (ExoPlayer, not served).
 */
public interface k {
}
