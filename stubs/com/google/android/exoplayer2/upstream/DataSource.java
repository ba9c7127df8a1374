package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for the player library's data source (ExoPlayer, not served).
 */
public interface DataSource {
    interface Factory {
    }
}
