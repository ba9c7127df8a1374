package com.google.android.exoplayer2.h;

import android.content.Context;

/**
 * Stand-in for the player library's default data-source factory (ExoPlayer, not served): it wraps
 * the HTTP factory; nothing in the app plays through it.
 */
public class m implements f.a_2 {
    public m(Context context, k bandwidthMeter, f.a_2 baseDataSourceFactory) {
    }
}
