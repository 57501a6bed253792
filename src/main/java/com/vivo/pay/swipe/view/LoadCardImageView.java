/*
 * Image view with a handler that, on message code 100, restarts the loading frame animation. The
 * handler reaches the view only through a WeakReference, so a queued message does not keep the
 * view alive, and the message is dropped once the view has been collected.
 */
package com.vivo.pay.swipe.view;

import com.vivo.nfcbaseapp.R.drawable;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import java.lang.ref.WeakReference;

public class LoadCardImageView extends androidx.appcompat.widget.AppCompatImageView {

    public LoadCardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new AnimationHandler(this);
    }

    public LoadCardImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new AnimationHandler(this);
    }

    private static class AnimationHandler extends Handler {
        private WeakReference<LoadCardImageView> viewRef;

        public AnimationHandler(LoadCardImageView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Any other message code is passed over.
            if (msg.what == 100) {
                if (viewRef != null) {
                    LoadCardImageView loadCardImageView = viewRef.get();

                    if (loadCardImageView != null) {
                        // A view with no drawable is left as is; otherwise the running animation
                        // is stopped, loading_animation is set again and the drawable now shown is
                        // started.
                        AnimationDrawable animationDrawable = (AnimationDrawable) loadCardImageView.getDrawable();

                        if (animationDrawable != null) {
                            animationDrawable.stop();
                            loadCardImageView.setImageResource(drawable.loading_animation);
                            AnimationDrawable newAnimationDrawable = (AnimationDrawable) loadCardImageView.getDrawable();
                            newAnimationDrawable.start();
                        }
                    }
                }
            }
        }
    }
}
