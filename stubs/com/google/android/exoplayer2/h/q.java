package com.google.android.exoplayer2.h;

/**
 * Stand-in for the player library's HTTP data source (ExoPlayer, not served); b is its factory.
 */
public interface q extends f {
    interface b extends f.a_2 {
    }
}
