/* Stand-in for ExoPlayer 2 (not served by any registry here): only what the app calls. */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    public DefaultDataSourceFactory(Context context, String userAgent, BandwidthMeter listener) {
    }
}
