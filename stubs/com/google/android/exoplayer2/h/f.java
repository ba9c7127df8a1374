package com.google.android.exoplayer2.h;

/**
 * Stand-in for the player library's data source (ExoPlayer, not served); a_2 is its factory.
 */
public interface f {
    interface a_2 {
    }
}
