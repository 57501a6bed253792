/*
 * Process-wide slot for one MelmeRaVideoPlayer. getInstance creates the holder lazily with
 * double-checked locking. setPlayer releases the previous player before storing a different one.
 */
package com.vivo.pay.melmera.video;

public class MelmeRaVideoPlayerHolder {
    /**
     * volatile makes the published instance visible to threads that skip the lock.
     */
    private static volatile MelmeRaVideoPlayerHolder instance;
    private MelmeRaVideoPlayer player;

    private MelmeRaVideoPlayerHolder() {}

    public static MelmeRaVideoPlayerHolder getInstance() {
        if (instance == null) {
            synchronized (MelmeRaVideoPlayerHolder.class) {
                if (instance == null) {
                    instance = new MelmeRaVideoPlayerHolder();
                }
            }
        }
        return instance;
    }

    public MelmeRaVideoPlayer getPlayer() {
        return player;
    }

    /**
     * Pauses the current player, if there is one; it stays the current player.
     */
    public void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.release(true);
            player = null;
        }
    }

    public void setPlayer(MelmeRaVideoPlayer player) {
        // Setting the same player again does nothing, so it is not released.
        if (this.player != player) {
            releasePlayer();
            this.player = player;
        }
    }
}
