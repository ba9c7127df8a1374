package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for the player library's HTTP data source (ExoPlayer, not served).
 */
public interface HttpDataSource extends DataSource {
    interface Factory extends DataSource.Factory {
    }
}
