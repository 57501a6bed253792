/*
 * Playback operations the controller calls on its player: start and resume, state queries,
 * position and buffer reads, seeking, setup, mute and release.
 */
package com.vivo.pay.melmera.video;

public interface VideoPlaybackControl {
    void start();
    void resume();
    boolean isPlaying();
    void pause();
    boolean isPaused();
    long getCurrentPosition();
    long getDuration();
    void seekTo(long pos);
    boolean isBuffering();
    boolean isCompleted();
    boolean isIdle();
    int getBufferPercentage();
    void release(boolean release);
    void setUp(String url);
    void setMute(boolean isMute);
}
