/* Stand-in for ExoPlayer 2 (not served by any registry here): only what the app calls. */
package com.google.android.exoplayer2;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain player: prepare reports BUFFERING, then READY, to its listeners on the main looper. It
 * opens no network connection and decodes nothing; the playing source stays readable.
 */
public class SimpleExoPlayer implements ExoPlayer {
    public final List<Player.EventListener> listeners = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public MediaSource mediaSource;
    public VideoRendererEventListener videoDebugListener;
    public boolean playWhenReady;
    public boolean released;
    public float volume = 1f;
    public int playbackState = STATE_IDLE;

    public void prepare(MediaSource source) {
        mediaSource = source;
        handler.post(() -> setState(STATE_BUFFERING));
        handler.post(() -> setState(STATE_READY));
    }

    void setState(int state) {
        if (released || mediaSource == null) {
            return;
        }
        playbackState = state;
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
        videoDebugListener = listener;
    }

    public int getAudioStreamType() {
        return AudioManager.STREAM_MUSIC;
    }

    /**
     * Unlike ExoPlayer, which reports the move to STATE_IDLE to its listeners, this stub only
     * clears the source and state without notifying anyone.
     */
    public void stop() {
        mediaSource = null;
        playbackState = STATE_IDLE;
    }

    public void release() {
        stop();
        released = true;
        listeners.clear();
    }
}
