/* Stand-in for ExoPlayer 2 (not served by any registry here): only what the app calls. */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource implements MediaSource {
    public final Uri uri;

    public HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory, int minLoadableRetryCount, Handler eventHandler,
                          Object eventListener) {
        // Keeps only the uri and ignores the other arguments.
        this.uri = uri;
    }
}
