/*
 * Holds the views and state shared by the password-entry components, which fill its protected
 * fields in their constructors, and supplies the tip, show, countdown and dismiss behaviour built
 * on them. A caller sets a NextListener to hear when input should be submitted, calls
 * showWithAnimation to reveal the initially hidden root, and finishes with dismissWithAnimation,
 * which dismisses the dialog fragment once the hide animation ends. Input access, error display
 * and the shake are left to subclasses.
 */
package com.vivo.pay.base.common.verify.password;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.vivo.pay.base.common.RawIds;
import com.vivo.pay.base.common.verify.utils.ViewAnimationHelper;

public abstract class VerifyComponent {

    protected ViewStub errorStub;
    /**
     * 重试和倒计时框
     */
    protected View errorView;
    protected RelativeLayout contentLayout;
    /**
     * 根界面。
     */
    protected View rootView;
    protected TextView tipText;
    protected ImageView closeButton;
    protected ImageView backspaceButton;
    protected NextListener nextListener;

    protected ValueAnimator shakeAnimator;
    /**
     * Set only by subclasses that keep completed input here instead of reading a live field.
     */
    protected String inputText;

    protected DialogFragment dialogFragment;

    /**
     * Set on the first dismiss request and never cleared here, so later requests on the same
     * instance do nothing.
     */
    private boolean dismissing;

    public View getRootView() {
        return rootView;
    }

    /**
     * 设置提示文字
     */
    public void setTipText(CharSequence tip) {
        tipText.setText(tip);
        tipText.setSelected(true);
    }

    /**
     * 设置按下一步的回调
     */
    public void setNextListener(NextListener listener) {
        nextListener = listener;
    }

    /**
     * 删除计数
     */
    protected int deleteCount = 0;

    /**
     * Only counts presses; nothing is deleted here, and nothing is counted while no dialog is set.
     */
    protected void onDeleteClicked() {
        if (dialogFragment == null) {
            return;
        }

        deleteCount++;
    }

    /**
     * 播放带动画的显示对话框
     */
    public void showWithAnimation() {
        // Does nothing when the subclass has not set containerLayout.
        if (containerLayout != null) {
            // The container stays hidden until the show animation's start callback, which also
            // makes the root visible.
            containerLayout.setVisibility(View.INVISIBLE);
            Animator.AnimatorListener listener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    rootView.setVisibility(View.VISIBLE);
                    containerLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            };
            // Posting defers the animation to a later turn of the UI thread's queue, after the
            // current call returns.
            containerLayout.post(new Runnable() {
                @Override
                public void run() {
                    ViewAnimationHelper.playShowAnimation(containerLayout, listener);
                }
            });

        }
    }

    /**
     * 显示倒计时，此方法可以重复调用，调用时更新倒计时，此时不自动关闭。
     */
    public void showCountdown(long remainedMS) {

        // Returns without change when no dialog is set, since the resources come from it.
        if (dialogFragment == null) {
            return;
        }


        // Integer division truncates, so 59999 ms shows as 59 seconds and anything under 1000 ms
        // as 0; the same count picks the plural form and fills in the number.
        int remainedSec = (int) (remainedMS / 1000);
        countdownText.setText(dialogFragment.getResources().getQuantityString(RawIds.countdownSeconds, remainedSec, remainedSec));
    }

    protected TextView countdownText;

    protected RelativeLayout containerLayout;



    /**
     * 播放带动画的关闭对话框
     */
    public void dismissWithAnimation() {


        if (dismissing) {
            return;
        }
        dismissing = true;

        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The fragment is dismissed only from the end callback, after the hide animation
                // finishes.
                if (dialogFragment != null) {
                    dialogFragment.dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };
        ViewAnimationHelper.playHideAnimation(containerLayout, listener);
    }

    /**
     * 获取输入的文字，子类必须实现此方法
     */
    public abstract String getInputText();

    public abstract void clearInput();

    public abstract void setInputEnabled(boolean enabled);

    public abstract void showErrorState(boolean show);

    /**
     * 触发输入错误动画效果，子类必须实现此方法
     */
    public abstract void startShakeAnimation();
}
