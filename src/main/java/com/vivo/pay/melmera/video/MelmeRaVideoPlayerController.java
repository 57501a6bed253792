/*
 * Overlay logic for a video player view. It inflates the player layout, and updatePlayState then
 * switches the cover, mask, buffering, error and control views for each state code the player
 * reports, while refreshProgress mirrors position and buffering on the seek bar. Taps on the
 * cover, play button, the whole view, retry and mute, plus seek-bar releases, become calls on
 * mVideoPlayer. A connectivity receiver is registered on entering preparing and dropped in
 * resetPlayer. A 300 ms CountDownTimer hides the play button and mask after playback starts or
 * resumes. setUrl must come before setMelmeRaVideoPlayer for the URL to reach the player.
 */
package com.vivo.pay.melmera.video;

import app.common.res.ids.ColorIds;
import app.common.res.ids.DrawableIds;
import app.common.res.ids.LayoutIds;
import app.common.res.ids.StringIds;
import app.common.res.ids.ViewIds;
import app.device.CardErrorHandler;
import app.device.FastClickGuard;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torviria.widget.button.VButton;
import com.vivo.pay.base.common.util.AccessibilityUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.SeSettingsUtil;
import com.vivo.pay.base.common.view.CornerRadiiTransform;

/**
 * Overlay controller for the card bag video player: maps player state codes to cover, mask,
 * buffering, error and control visibility, and turns taps and seeks into calls on mVideoPlayer.
 */
public class MelmeRaVideoPlayerController extends MelmeRaIVideoPlayerController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "MelmeRaVideoPlayerController";

    private Context context;
    private ImageView playButton;
    private ImageView coverView;
    private LinearLayout controlLayout;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar progressBar;
    private ImageView muteButton;
    private ImageView fullscreenButton;
    private View maskView;
    private TextView lengthView;
    private LinearLayout bufferingLayout;
    private TextView loadingTextView;
    private LinearLayout errorLayout;
    private TextView errorTextView;
    private VButton retryButton;

    /**
     * Non-null only while registered; register and unregister both check it, so each happens at
     * most once per cycle.
     */
    private MelmeRaVideoNetChangedReceiver networkReceiver = null;
    /**
     * Read only in the preparing state to decide whether the buffering layout shows;
     * setShowLoading changes it.
     */
    private boolean showLoading = true;
    private String url;
    /**
     * Created on first use in showControlsTemporarily and reused afterwards; cancel stops it but
     * keeps the instance.
     */
    private CountDownTimer hideTimer;

    public MelmeRaVideoPlayerController(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    @Override
    protected void refreshProgress() {
        // There is nothing to read before a player is attached.
        if (mVideoPlayer == null) {
            return;
        }
        try {
            long position = mVideoPlayer.getCurrentPosition();
            long duration = mVideoPlayer.getDuration();
            int bufferPercentage = mVideoPlayer.getBufferPercentage();

            // The buffer percentage is set directly as secondary progress, so the bar is used as a
            // 0–100 scale, like the progress value below.
            progressBar.setSecondaryProgress(bufferPercentage);
            // Percent of the duration played: position 30000 ms of duration 120000 ms gives 25.
            // With a duration of 0 the float division yields infinity or NaN, and the int cast
            // turns these into Integer.MAX_VALUE or 0.
            int progress = (int) (position * 100f / duration);
            progressBar.setProgress(progress);
            currentTimeView.setText(MelmeRaVideoUtils.formatTime(position));
            totalTimeView.setText(MelmeRaVideoUtils.formatTime(duration));
        } catch (Exception e) {
            LogUtil2.d(TAG, "updateProgress exception : " + e.getMessage());
        }
    }

    protected void updatePlayState(int playState) {
        switch (playState) {
            case MelmeRaVideoPlayer.STATE_IDLE:
                LogUtil2.d(TAG, "playState is STATE_IDLE");
                break;
            case MelmeRaVideoPlayer.STATE_PREPARING:
                LogUtil2.d(TAG, "playState is STATE_PREPARING");
                // Registration is guarded, so repeated preparing states still add only one
                // receiver.
                registerNetworkReceiver();
                coverView.setVisibility(View.VISIBLE);
                // While preparing, the cover no longer routes taps to onClick; resetPlayer
                // reattaches this listener.
                coverView.setOnClickListener(null);
                coverView.setFocusable(false);
                maskView.setVisibility(View.VISIBLE);
                // Loading uses the loadingMask color, whereas resetPlayer and pausePlayback use
                // coverMask.
                maskView.setBackgroundColor(getResources().getColor(ColorIds.loadingMask));
                if (showLoading) {
                    bufferingLayout.setVisibility(VISIBLE);
                } else {
                    bufferingLayout.setVisibility(GONE);
                }
                loadingTextView.setVisibility(VISIBLE);
                loadingTextView.setText(StringIds.loadingText);
                errorLayout.setVisibility(GONE);
                controlLayout.setVisibility(GONE);
                playButton.setVisibility(GONE);
                lengthView.setVisibility(GONE);
                muteButton.setVisibility(VISIBLE);
                // The icon follows the cached flag that the mute button toggles in onClick, so it
                // matches the value last stored there.
                if (SeSettingsUtil.isCampusFlagCached()) {
                    muteButton.setImageResource(DrawableIds.iconMuted);
                } else {
                    muteButton.setImageResource(DrawableIds.iconUnmuted);
                }

                break;
            case MelmeRaVideoPlayer.STATE_PREPARED:
                LogUtil2.d(TAG, "playState is STATE_PREPARED");
                // Prepared only starts the inherited timer; the views keep their preparing layout
                // until the playing state arrives.
                startTimer();
                break;
            case MelmeRaVideoPlayer.STATE_PLAYING:
                LogUtil2.d(TAG, "playState is STATE_PLAYING");
                coverView.setVisibility(GONE);
                coverView.setOnClickListener(null);
                coverView.setFocusable(false);
                maskView.setVisibility(GONE);
                bufferingLayout.setVisibility(View.GONE);
                playButton.setImageResource(DrawableIds.iconPause);
                // Restarts the 300 ms countdown that hides the play button and mask.
                showControlsTemporarily();
                break;
            case MelmeRaVideoPlayer.STATE_PAUSED:
                LogUtil2.d(TAG, "playState is STATE_PAUSED");
                bufferingLayout.setVisibility(View.GONE);
                playButton.setImageResource(DrawableIds.iconPlay);
                // Paused states stop the countdown, so the play button stays visible.
                cancelHideTimer();
                break;
            case MelmeRaVideoPlayer.STATE_BUFFERING_PLAYING:
                LogUtil2.d(TAG, "playState is STATE_BUFFERING_PLAYING");
                bufferingLayout.setVisibility(VISIBLE);
                // During buffering, bufferingLayout stays visible but its loading text is hidden.
                loadingTextView.setVisibility(GONE);
                playButton.setImageResource(DrawableIds.iconPause);
                showControlsTemporarily();
                break;
            case MelmeRaVideoPlayer.STATE_BUFFERING_PAUSED:
                LogUtil2.d(TAG, "playState is STATE_BUFFERING_PAUSED");
                bufferingLayout.setVisibility(VISIBLE);
                loadingTextView.setVisibility(GONE);
                playButton.setImageResource(DrawableIds.iconPlay);
                cancelHideTimer();
                break;
            case MelmeRaVideoPlayer.STATE_ERROR:
                LogUtil2.d(TAG, "playState is STATE_ERROR");
                // Playback stops before the error overlay is shown; retry goes through
                // mVideoPlayer.resume.
                stopTimer();
                bufferingLayout.setVisibility(View.GONE);
                maskView.setVisibility(VISIBLE);
                maskView.setBackgroundColor(getResources().getColor(ColorIds.loadingMask));
                errorLayout.setVisibility(VISIBLE);
                errorTextView.setText(StringIds.playErrorText);
                muteButton.setVisibility(GONE);
                break;
            // Code 100 has no named constant here. The log labels it STATE_NET, and it only shows
            // the no-network tip without changing any view.
            case 100:
                LogUtil2.d(TAG, "playState is STATE_NET");
                CardErrorHandler.showError(context.getString(StringIds.noNetworkTip));
                break;
            case MelmeRaVideoPlayer.STATE_COMPLETED:
                LogUtil2.d(TAG, "playState is STATE_COMPLETED");
                stopTimer();
                // On completion the timer stops and the player is released with release(true).
                mVideoPlayer.release(true);
                break;
        }
    }

    protected void resetPlayer() {
        // Returns every view to the idle cover state: the receiver and both timers are stopped,
        // progress is zeroed, the play button and length are shown, the cover is clickable again,
        // and buffering, error and controls are hidden.
        unregisterNetworkReceiver();
        stopTimer();
        cancelHideTimer();
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        muteButton.setVisibility(GONE);
        playButton.setVisibility(VISIBLE);
        playButton.setImageResource(DrawableIds.iconPlay);
        coverView.setVisibility(VISIBLE);
        coverView.setOnClickListener(this);
        coverView.setFocusable(true);
        maskView.setVisibility(VISIBLE);
        maskView.setBackgroundColor(getResources().getColor(ColorIds.coverMask));
        controlLayout.setVisibility(GONE);
        lengthView.setVisibility(VISIBLE);
        bufferingLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        fullscreenButton.setImageResource(DrawableIds.iconMuted);
    }

    /**
     * The content description is the play string, with description appended when it is non-empty.
     * An empty or null imagUrl leaves the cover image untouched.
     */
    public void setCover(String description, String imagUrl, int imageRadius) {
        if (coverView == null) {
            return;
        }
        if (!TextUtils.isEmpty(description)) {
            AccessibilityUtils.setContentDesc(playButton, context.getString(StringIds.playDescription) + description);
        } else {
            AccessibilityUtils.setContentDesc(playButton, context.getString(StringIds.playDescription));
        }
        if (!TextUtils.isEmpty(imagUrl)) {
            // The first two radii take imageRadius and the last two are 0.
            CornerRadiiTransform transform = new CornerRadiiTransform(imageRadius, imageRadius, 0, 0);
            // The same placeholder drawable is used while loading, on load failure and for a null
            // model.
            Glide.with(context).load(imagUrl).transform(transform)
                    .placeholder(DrawableIds.coverPlaceholder)
                    .error(DrawableIds.coverPlaceholder)
                    .fallback(DrawableIds.coverPlaceholder)
                    .dontAnimate()
                    .into(coverView);
        }
    }

    @Override
    public ImageView getImageView() {
        return coverView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so normal click handling continues.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Taps that the guard reports as too rapid are dropped before any branch runs.
        if (FastClickGuard.isRapidTap()) {
            return;
        }
        // The cover and play button share togglePlayPause, which also covers the idle case; a tap
        // on the view itself only pauses or resumes.
        if (v == coverView || v == playButton) {
            // With touch exploration on, the announcement and content description are cleared, the
            // loading text and this view are marked non-clickable, and a hover-enter event is sent
            // before toggling.
            if (AccessibilityUtils.isTouchExplorationActive()) {
                announceForAccessibility("");
                setContentDescription("");
                AccessibilityUtils.markAsNonClickableView(loadingTextView);
                AccessibilityUtils.markAsNonClickableView(this);
                this.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
            togglePlayPause();
        } else if (v == this) {
            if (mVideoPlayer.isPlaying() || mVideoPlayer.isBuffering()) {
                pausePlayback();
            } else if (mVideoPlayer.isPaused() || mVideoPlayer.isCompleted()) {
                startPlayback();
            }
        } else if (v == retryButton) {
            mVideoPlayer.resume();
        } else if (v == muteButton) {
            // Flips the cached flag and the icon together, then passes the new flag to the player;
            // for example, muted becomes unmuted and setMute(false) is called.
            if (SeSettingsUtil.isCampusFlagCached()) {
                muteButton.setImageResource(DrawableIds.iconUnmuted);
                SeSettingsUtil.setCampusFlagCached(false);
            } else {
                muteButton.setImageResource(DrawableIds.iconMuted);
                SeSettingsUtil.setCampusFlagCached(true);
            }
            mVideoPlayer.setMute(SeSettingsUtil.isCampusFlagCached());
        }
    }

    /**
     * Pausing shows the play icon over the coverMask color; startPlayback hides the mask and
     * restarts the hide countdown.
     */
    private void pausePlayback() {
        mVideoPlayer.pause();
        playButton.setVisibility(VISIBLE);
        playButton.setImageResource(DrawableIds.iconPlay);
        maskView.setVisibility(VISIBLE);
        maskView.setBackgroundColor(getResources().getColor(ColorIds.coverMask));
    }

    private void startPlayback() {
        mVideoPlayer.resume();
        showControlsTemporarily();
        playButton.setVisibility(VISIBLE);
        playButton.setImageResource(DrawableIds.iconPause);
        maskView.setVisibility(GONE);
    }

    /**
     * Idle goes through the network check and start; playing or buffering pauses; paused or
     * completed resumes; any other state does nothing.
     */
    private void togglePlayPause() {
        if (mVideoPlayer.isIdle()) {
            checkNetworkAndPlay();
        } else if (mVideoPlayer.isPlaying() || mVideoPlayer.isBuffering()) {
            pausePlayback();
        } else if (mVideoPlayer.isPaused() || mVideoPlayer.isCompleted()) {
            startPlayback();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A seek made while paused or completed first resumes playback.
        if (mVideoPlayer.isCompleted() || mVideoPlayer.isPaused()) {
            mVideoPlayer.resume();
        }
        // Maps the 0–100 bar back to milliseconds: progress 40 of a 200000 ms duration seeks to
        // 80000.
        long newPosition = (long) (mVideoPlayer.getDuration() * seekBar.getProgress() / 100f);
        mVideoPlayer.seekTo(newPosition);
        showControlsTemporarily();
    }

    private void initViews() {
        // Inflates with attachToRoot true, so the layout's views become children of this
        // controller and the findViewById calls below resolve them.
        LayoutInflater.from(context).inflate(LayoutIds.layoutVideoPlayer, this, true);
        playButton = (ImageView) findViewById(ViewIds.playButton);
        coverView = (ImageView) findViewById(ViewIds.cover);
        controlLayout = (LinearLayout) findViewById(ViewIds.controlLayout);
        currentTimeView = (TextView) findViewById(ViewIds.currentTime);
        totalTimeView = (TextView) findViewById(ViewIds.totalTime);
        progressBar = (SeekBar) findViewById(ViewIds.seekBar);
        lengthView = (TextView) findViewById(ViewIds.length);
        bufferingLayout = (LinearLayout) findViewById(ViewIds.bufferingLayout);
        loadingTextView = (TextView) findViewById(ViewIds.loadingText);
        AccessibilityUtils.markAsNonClickableView(loadingTextView);
        errorLayout = (LinearLayout) findViewById(ViewIds.errorLayout);
        errorTextView = (TextView) findViewById(ViewIds.errorText);
        retryButton = (VButton) findViewById(ViewIds.retryButton);
        maskView = findViewById(ViewIds.mask);
        fullscreenButton = (ImageView) findViewById(ViewIds.fullscreenButton);
        muteButton = (ImageView) findViewById(ViewIds.muteButton);
        AccessibilityUtils.setContentDesc(muteButton, context.getString(StringIds.muteDescription));
        AccessibilityUtils.setContentDesc(retryButton, context.getString(StringIds.retryDescription));
        // Every listener targets this class, so onClick tells the sources apart by view identity.
        playButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        fullscreenButton.setOnClickListener(this);
        coverView.setOnClickListener(this);
        coverView.setFocusable(true);
        muteButton.setOnClickListener(this);
        setOnClickListener(this);
    }

    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new MelmeRaVideoNetChangedReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Listens for the CONNECTIVITY_ACTION broadcast on the context given to the
            // constructor.
            context.registerReceiver(networkReceiver, filter);
        }
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            try {
                context.unregisterReceiver(networkReceiver);
                // The field is cleared only after a successful unregister; on failure the
                // exception is logged and the receiver stays referenced.
                networkReceiver = null;
            } catch (Exception e) {
                LogUtil2.d(TAG, "receiver exception : " + e.getMessage());
            }
        }
    }

    private void checkNetworkAndPlay() {
        // Only the tip differs by network: Wi-Fi logs, while mobile or no connection shows a tip.
        // start is called in every case.
        if (MelmeRaVideoNetworkUtils.isWifiConnected(context)) {
            LogUtil2.d(TAG, "is wifi connect");
        } else if (MelmeRaVideoNetworkUtils.isMobileConnected(context)) {
            CardErrorHandler.showError(context.getString(StringIds.mobileNetworkTip));
        } else {
            CardErrorHandler.showError(context.getString(StringIds.noNetworkTip));
        }
        mVideoPlayer.start();
    }

    private void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
    }

    private void showControlsTemporarily() {
        // Cancelling first means a repeated call restarts the full 300 ms rather than running two
        // countdowns.
        cancelHideTimer();
        if (hideTimer == null) {
            // The tick interval equals the total time, and only onFinish does any work.
            hideTimer = new CountDownTimer(300, 300) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    hideControls();
                }
            };
        }
        hideTimer.start();
    }

    /**
     * Hides the play button and mask; the control layout is left as it is.
     */
    private void hideControls() {
        playButton.setVisibility(GONE);
        cancelHideTimer();
        maskView.setVisibility(GONE);
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setModuleType(int visitModule) {

    }

    @Override
    public void setModelType(boolean type) {

    }

    @Override
    public void setTaskId(String taskId) {

    }

    @Override
    public void setLenght(long duration) {
        // The duration goes through formatTime, so 0, negative values and 24 hours or more show
        // 00:00.
        lengthView.setText(MelmeRaVideoUtils.formatTime(duration));
    }

    @Override
    public void setShowLoading(boolean isShowLoading) {
        this.showLoading = isShowLoading;
    }

    @Override
    public void setMelmeRaVideoPlayer(VideoPlaybackControl videoPlaybackControl) {
        super.setMelmeRaVideoPlayer(videoPlaybackControl);
        // setUp runs only if setUrl was called earlier; a URL set afterwards is stored but not
        // passed on here.
        if (!TextUtils.isEmpty(url)) {
            mVideoPlayer.setUp(url);
        }
    }
}
