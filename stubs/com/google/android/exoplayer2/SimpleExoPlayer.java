/*
 * Plain stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves: a
 * player that renders nothing. prepare() reports loading and buffering to the listeners, and after
 * a short buffering time reports ready and loading off, all on the main thread.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {

    /** How long the stand-in stays buffering before it is ready, in main looper time. */
    static final long BUFFERING_MILLIS = 500;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private boolean playWhenReady;

    SimpleExoPlayer() {
    }

    public void prepare(ExtractorMediaSource mediaSource) {
        main.post(() -> {
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onLoadingChanged(true);
                listener.onPlayerStateChanged(playWhenReady, STATE_BUFFERING);
            }
        });
        main.postDelayed(() -> {
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onPlayerStateChanged(playWhenReady, STATE_READY);
                listener.onLoadingChanged(false);
            }
        }, BUFFERING_MILLIS);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /** Drops what prepare() still had to report and goes idle. */
    public void stop() {
        main.removeCallbacksAndMessages(null);
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, STATE_IDLE);
        }
    }

    /** Drops what prepare() still had to report and forgets the listeners. */
    public void release() {
        main.removeCallbacksAndMessages(null);
        listeners.clear();
    }
}
