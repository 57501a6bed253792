/*
 * Supplies the frame source that drives a SpringSystem: a Choreographer frame callback on API 16
 * and later, otherwise a Runnable reposted on a Handler. Both loopers keep a running flag and the
 * uptime of the last frame. start is ignored while running; otherwise it records the time and
 * schedules one callback, and each callback hands the milliseconds since the previous frame to
 * springSystem.loop and schedules itself again. stop clears the flag and removes the pending
 * callback, which ends the chain.
 */
package com.vivo.frameworksupport.widget.spring;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Choreographer;

abstract class LooperFactory {
    public static SpringLooper create() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return ChoreographerLooper.create();
        }
        return HandlerLooper.create();
    }

    private static class HandlerLooper extends SpringLooper {
        private long mLastFrameTime;
        private final Handler mHandler;
        private final Runnable mRunnable;
        private boolean mRunning;

        public HandlerLooper(Handler handler) {
            this.mHandler = handler;
            this.mRunnable = new Runnable() {
                @Override
                public void run() {
                    // A stopped looper, or one with no system attached, returns without reposting,
                    // which ends the chain; e.g. frames at 1000 and 1016 ms pass loop(16).
                    if (HandlerLooper.this.mRunning && HandlerLooper.this.springSystem != null) {
                        long curTime = SystemClock.uptimeMillis();
                        HandlerLooper.this.springSystem.loop(curTime - HandlerLooper.this.mLastFrameTime);
                        HandlerLooper.this.mLastFrameTime = curTime;
                        HandlerLooper.this.mHandler.post(HandlerLooper.this.mRunnable);
                    }
                }
            };
        }

        /**
         * new Handler() binds to the calling thread's Looper, so frames run on that thread and
         * create needs a thread that has one.
         */
        public static SpringLooper create() {
            return new HandlerLooper(new Handler());
        }

        @Override
        public void start() {
            if (this.mRunning) {
                return;
            }
            this.mRunning = true;
            this.mLastFrameTime = SystemClock.uptimeMillis();
            // Removing first leaves exactly one pending callback even if an earlier one was still
            // queued.
            this.mHandler.removeCallbacks(this.mRunnable);
            this.mHandler.post(this.mRunnable);
        }

        @Override
        public void stop() {
            this.mRunning = false;
            this.mHandler.removeCallbacks(this.mRunnable);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static class ChoreographerLooper extends SpringLooper {
        private final Choreographer mChoreographer;
        private final Choreographer.FrameCallback mFrameCallback;
        private long mLastFrameTime;
        private boolean mRunning;

        public ChoreographerLooper(Choreographer choreographer) {
            this.mChoreographer = choreographer;
            this.mFrameCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    if (ChoreographerLooper.this.mRunning && ChoreographerLooper.this.springSystem != null) {
                        long curTime = SystemClock.uptimeMillis();
                        // frameTimeNanos is ignored; the delta uses uptimeMillis, the same clock
                        // start records.
                        long totalTime = curTime - ChoreographerLooper.this.mLastFrameTime;
                        ChoreographerLooper.this.springSystem.loop(totalTime);
                        ChoreographerLooper.this.mLastFrameTime = curTime;
                        ChoreographerLooper.this.mChoreographer.postFrameCallback(ChoreographerLooper.this.mFrameCallback);
                    }
                }
            };
        }

        public static ChoreographerLooper create() {
            // Choreographer.getInstance returns the calling thread's instance, so the callbacks
            // run on that thread.
            return new ChoreographerLooper(Choreographer.getInstance());
        }

        @Override
        public void start() {
            if (this.mRunning) {
                return;
            }
            this.mRunning = true;
            this.mLastFrameTime = SystemClock.uptimeMillis();
            this.mChoreographer.removeFrameCallback(this.mFrameCallback);
            this.mChoreographer.postFrameCallback(this.mFrameCallback);
        }

        @Override
        public void stop() {
            this.mRunning = false;
            this.mChoreographer.removeFrameCallback(this.mFrameCallback);
        }
    }
}
