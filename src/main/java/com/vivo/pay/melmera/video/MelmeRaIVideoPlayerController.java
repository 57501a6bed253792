/*
 * Base class for a video control overlay that handles its own touches and refreshes playback
 * progress once a second. startTimer replaces any running scheduler with a new one. That
 * scheduler's task posts refreshProgress to the view's UI thread, and stopTimer shuts it down. The
 * scheduler and task fields are the state these two methods share. Subclasses supply
 * refreshProgress, onTouch and the setters, and use the player passed to setMelmeRaVideoPlayer.
 */
package com.vivo.pay.melmera.video;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class MelmeRaIVideoPlayerController extends FrameLayout implements  View.OnTouchListener {
    protected com.vivo.pay.melmera.video.VideoPlaybackControl mVideoPlayer;
    private ScheduledExecutorService scheduler;
    private Runnable updateTask;

    /**
     * Cancels the repeating task so no new runs are scheduled. A refresh already posted to the UI
     * thread can still run. Clearing both fields lets startTimer build fresh ones.
     */
    protected void stopTimer() {

        if (null != scheduler) {
            scheduler.shutdownNow();
            scheduler = null;
        }

        if (updateTask != null) {
            updateTask = null;
        }
    }

    protected void startTimer() {
        // Called first so that repeated starts never leave an older scheduler running alongside
        // the new one.
        stopTimer();
        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(5);
        }

        if (updateTask == null) {
            updateTask = new Runnable() {

                @Override
                public void run() {
                    // The task runs on a pool thread, so post hands the work to the view's UI
                    // thread, where refreshProgress always executes.
                    MelmeRaIVideoPlayerController.this.post(new Runnable() {

                        @Override
                        public void run() {
                            refreshProgress();
                        }
                    });
                }
            };
        }

        // The first refresh fires immediately with a delay of 0, then every 1000 ms until
        // stopTimer.
        scheduler.scheduleAtFixedRate(updateTask,
                0L, 1000L, TimeUnit.MILLISECONDS);
    }

    public MelmeRaIVideoPlayerController(Context context) {
        super(context);
        // The controller registers itself, so the subclass's onTouch receives every touch on the
        // overlay.
        setOnTouchListener(this);
    }

    public void setMelmeRaVideoPlayer(com.vivo.pay.melmera.video.VideoPlaybackControl player) {
        mVideoPlayer = player;
    }
    protected abstract void refreshProgress();
    public abstract ImageView getImageView();

    public abstract void setUrl(String url);
    public abstract void setLenght(long lenght);
    public abstract void setShowLoading(boolean show);
    public abstract void setTaskId(String task);
    public abstract void setModelType(boolean isLand);
    public abstract void setModuleType(int  isLand);

}
