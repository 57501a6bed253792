/*
 * Header view that grows with the user's pull and shows an arrow, hint text and a progress
 * indicator. onPull changes the inner content height by the pull delta and switches between normal
 * and ready once that height passes headerHeight, the measured natural height. isRefreshing is
 * called on release: it enters the refreshing state if the threshold was passed, animates the
 * header to headerHeight while refreshing or back to 0 otherwise, and reports whether refreshing
 * just began. setState maps the integer states (0 normal, 1 ready, 2 refreshing, 3 done) to arrow,
 * progress and text changes.
 */
package com.vivo.wallet.base.component.view.pullrefresh.view;

import app.resources.widgets.Ids;
import app.resources.widgets.Layouts;
import app.base.common.device.resources.Strings;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vivo.wallet.base.component.view.handler.MessageHandler;
import com.vivo.wallet.base.component.view.listener.HeaderCallback;
import com.vivo.wallet.base.component.view.pullrefresh.progressindicator.LoadingIndicatorView;

public class ArrowRefreshHeader  extends LinearLayout implements HeaderCallback {

    private LinearLayout contentLayout;
    private ImageView arrowImageView;
    private TextView hintTextView;
    private SimpleViewSwitcher progressSwitcher;
    /**
     * Color resource ID, not a color value. It is resolved in setState.
     */
    private int hintTextColor;
    /**
     * Natural content height measured in initView. It is both the pull threshold and the height
     * held during a refresh.
     */
    public int headerHeight;
    /**
     * Arrow turns to point up on entering ready; rotateDown turns it back. Both keep their end
     * pose through fillAfter.
     */
    private Animation rotateUp;
    private Animation rotateDown;

    private View createIndicatorView(int progressStyle) {
        LoadingIndicatorView loadingIndicatorView = (LoadingIndicatorView) LayoutInflater.from(getContext()).inflate(Layouts.loading_indicator_view, null);
        loadingIndicatorView.setIndicatorId(progressStyle);
        loadingIndicatorView.setIndicatorColor(Color.GRAY);
        return loadingIndicatorView;
    }

    @Override
    public void onPull(final float deltaY, final float sumOffSet) {

        // Downward deltas grow the header only while it sits at top 0. Upward deltas shrink it as
        // long as any height remains.
        int offsetY = getTop();
        if (deltaY > 0 && offsetY == 0)//你是从顶部向下移动
        {
            setVisibleHeight((int) deltaY + getVisibleHeight());
        } else if (deltaY < 0 && getVisibleHeight() > 0)//你是从非顶部向上移动
        {
            // Pins the header back to top 0 before it shrinks.
            layout(getLeft(), 0, getRight(), getHeight());
            setVisibleHeight((int) deltaY + getVisibleHeight());
        }
        // Normal/ready toggling happens only before a refresh. In refreshing (2) or done (3) the
        // height still follows the pull, but the arrow and text stay.
        if (state <= 1) {
            if (getVisibleHeight() > headerHeight) {
                setStateReady();
            } else {
                setStateNormal();
            }
        }

    }

    @Override
    public boolean isRefreshing() {
        // Height is captured before setState runs. The animation that setState starts changes the
        // height only on later frames.
        int height = getVisibleHeight();
        boolean isReleasing = false;
        // Example: with headerHeight 120 and a visible height of 150 in ready state, the state
        // becomes 2 and true is returned. The header then animates down to 120.
        if (getVisibleHeight() > headerHeight && state < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isReleasing = true;
        }
        // 处理从非正常状态向下滑出来
        if (state == STATE_REFRESHING && height > headerHeight) {
            animateVisibleHeight(headerHeight);
        }
        // A release below the threshold, outside refreshing, collapses the header to 0.
        if (state != STATE_REFRESHING) {
            animateVisibleHeight(0);
        }
        if (state == STATE_REFRESHING) {
            animateVisibleHeight(headerHeight);
        }
        // True only when this call made the switch to refreshing. A second release during a
        // refresh returns false.
        return isReleasing;
    }

    @Override
    public View getHeaderView() {
        return this;
    }

    @Override
    public int getType() {
        return 0;
    }

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_REFRESHING = 2;
    private int state = STATE_NORMAL;

    public ArrowRefreshHeader(Context context, final AttributeSet attrs) {
        super(context, attrs);
        new MessageHandler();
        initView();
    }

    private void animateVisibleHeight(int endHeight) {
        // Animates from the current height to endHeight over 300 ms and applies each frame through
        // setVisibleHeight.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), endHeight);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }


    private void initView() {
        // 初始情况，设置下拉刷新view高度为0
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);
        contentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(Layouts.refresh_header, null);
        // Content starts at height 0, so the header takes no space until pulled.
        addView(contentLayout, new LayoutParams(
                LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        arrowImageView = (ImageView) findViewById(Ids.arrow_image);
        hintTextView = (TextView) findViewById(Ids.hint_text);
        progressSwitcher = (SimpleViewSwitcher) findViewById(Ids.header_progress);
        progressSwitcher.setView(createIndicatorView(0));
        // 初始化动画
        rotateUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(180);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(180);
        rotateDown.setFillAfter(true);
        findViewById(Ids.header_secondary_text);
        // headerHeight comes from this measurement, made in the constructor before the view is
        // attached.
        measure(-2, -2);
        headerHeight = getMeasuredHeight();
        hintTextColor = android.R.color.darker_gray;
    }


    public void setVisibleHeight(int height) {
        // Negative heights clamp to 0, so a long upward pull stops at fully collapsed.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) contentLayout
                .getLayoutParams();
        lp.height = height;
        contentLayout.setLayoutParams(lp);
    }

    public void setViewBackgroundColor(final int resId) {
        this.setBackgroundColor(ContextCompat.getColor(getContext(), resId));
    }

    public int getVisibleHeight() {
        LayoutParams lp = (LayoutParams) contentLayout
                .getLayoutParams();
        return lp.height;
    }

    public int getVisibleWidth() {
        return 0;
    }

    public void setProgressStyle(int style) {
        // -1 selects the platform ProgressBar; any other value becomes an indicator style.
        if (style == -1) {
            progressSwitcher.setView(new ProgressBar(
                    getContext(), null, android.R.attr.progressBarStyle));
        } else {
            progressSwitcher.setView(createIndicatorView(style));
        }
    }

    public void setArrowImageView(int resid) {
        arrowImageView.setImageResource(resid);
    }

    public void setIndicatorColor(int color) {
        // Applies only when the switcher currently holds a LoadingIndicatorView. After
        // setProgressStyle(-1) the call has no effect.
        if (progressSwitcher.getChildAt(0) instanceof LoadingIndicatorView) {
            ((LoadingIndicatorView) progressSwitcher.getChildAt(0)).setIndicatorColor(color);
        }
    }

    public void setHintTextColor(int resId){
        this.hintTextColor = resId;
    }

    public void setState(int state) {
        // Repeating the current state does nothing, so animations are not restarted on every move.
        if (state == this.state) return;

        if (state == STATE_REFRESHING) {    // 显示进度
            arrowImageView.clearAnimation();
            arrowImageView.setVisibility(View.INVISIBLE);
            progressSwitcher.setVisibility(View.VISIBLE);
            // Entering refreshing also animates the header to its natural height.
            animateVisibleHeight(headerHeight);
        } else if (state == 3) {//隐藏进度条和箭头
            arrowImageView.setVisibility(View.INVISIBLE);
            progressSwitcher.setVisibility(View.INVISIBLE);
        } else {    // 显示箭头图片
            arrowImageView.setVisibility(View.VISIBLE);
            progressSwitcher.setVisibility(View.INVISIBLE);
        }

        hintTextView.setTextColor(ContextCompat.getColor(getContext(), hintTextColor));

        // this.state still holds the previous state here, so each branch can react to where the
        // transition came from.
        switch (state) {
            case STATE_NORMAL:
                // The arrow rotates back only when coming from ready. Coming from refreshing, its
                // animation is just cleared.
                if (this.state == STATE_READY) {
                    arrowImageView.startAnimation(rotateDown);
                }
                if (this.state == STATE_REFRESHING) {
                    arrowImageView.clearAnimation();
                }
                hintTextView.setText(Strings.refresh_hint_normal);
                break;
            case STATE_READY:
                if (this.state != STATE_READY) {
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(rotateUp);
                    hintTextView.setText(Strings.refresh_hint_ready);
                }
                break;
            case STATE_REFRESHING:
                hintTextView.setText(Strings.refresh_hint_refreshing);
                break;
            case 3:
                hintTextView.setText(Strings.refresh_hint_done);
                break;
            default:
        }

        // The new state is recorded last, so the switch above sees the old state.
        this.state = state;
    }
    public int getState() {
        return state;
    }

    public void setStateReady() {
        this.setState(STATE_READY);
    }

    public void setStateNormal() {
        this.setState(STATE_NORMAL);
    }

}
