/*
 * A VideoView that remembers where playback paused so it can resume there, and keeps the skip
 * allowance read from the ad config. pausePlayback stores the current position and resumePlayback
 * seeks back to it before starting. Each start clears the skipped flag, and each layout pass sizes
 * the surface to the view.
 */
package com.apptracker.android.web;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.apptracker.android.module.AdConfig;
import com.apptracker.android.util.Logger;

/**
 * Customized video view for skippable video ad
 */
public class SkippableVideoView extends VideoView {

    /**
     * Null until setMediaPlayer is called, because this class never assigns it itself.
     */
    protected MediaPlayer mediaPlayer;
    int skipAllowTime;
    boolean ready = true;
    boolean skipped = false;
    int lastPausedPosition = 0;

    public SkippableVideoView(Context context, AdConfig config) {
        super(context);
        this.skipAllowTime = config.getAllowSkip();
    }   // end constructor

    public void resumePlayback() {
        Logger.debug("", WebBridge.decode("") + lastPausedPosition);
        // Seek happens before start so playback resumes at the saved offset; with no earlier pause
        // the field is still 0 and playback begins from the start.
        this.seekTo(lastPausedPosition);
        this.start();
    }   // end resumePlayback

    public void pausePlayback() {
        // Position is captured before pausing so a later resumePlayback returns exactly here.
        lastPausedPosition = this.getCurrentPosition();
        Logger.debug("", WebBridge.decode("") + lastPausedPosition);
        this.pause();
    }   // end pausePlayback

    public int getLastPausedPosition() {
        return lastPausedPosition;
    }   // end getLastPausedPosition

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }   // end getMediaPlayer

    public int getSkipAllowTime() {
        return skipAllowTime;
    }   // end getSkipAllowTime

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);
        // Matches the surface to the laid-out view size rather than the video's own dimensions.
        this.getHolder().setSizeFromLayout();
    }   // end onLayout

    public void setLastPausedPosition(int lastPausedPosition) {
        this.lastPausedPosition = lastPausedPosition;
    }   // end setLastPausedPosition

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }   // end setMediaPlayer

    @Override
    public void start() {
        super.start();
        Logger.debug("", WebBridge.decode(""));
        // Runs on every start, including restarts through resumePlayback.
        skipped = false;
    }   // end start

}   // end class SkippableVideoView
