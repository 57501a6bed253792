/*
 * Builds a password-entry dialog page from a character frame and a custom keypad, optionally using
 * a layout supplied by a verifier from the page factory. Keypad presses reach the frame through
 * the KeyBoardListener methods; the frame reports each change back, which toggles the keypad's
 * delete key, and reports completion through onInputDone, which stores the text and calls the
 * NextListener. The entered text is held in inputText only once the frame reports completion, and
 * a shake empties the frame when it finishes or is cancelled. Shared views and the show, dismiss
 * and countdown behaviour come from VerifyComponent.
 */
package com.vivo.pay.base.common.verify.password;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.vivo.pay.base.common.ColorIds;
import com.vivo.pay.base.common.callback.StatusViewer;
import com.vivo.pay.base.common.LayoutIds;
import com.vivo.pay.base.common.StringIds;
import com.vivo.pay.base.common.ViewIds;
import app.device.DensityUtils;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.NightModeUtils;
import com.vivo.pay.base.common.util.device.DeviceModeUtils;
import com.vivo.pay.base.common.verify.VerifyCallback;
import com.vivo.pay.base.common.verify.VerifyPageFactory;
import com.vivo.pay.base.common.verify.VerifyPageFactoryProvider;
import com.vivo.pay.base.common.verify.utils.DisplayConfigUtil;
import com.vivo.pay.base.common.verify.widget.PasswordFrame;
import com.vivo.pay.base.common.verify.widget.PasswordKeyBoard;

/**
 * Listens to both the frame and the keypad, so keys flow from the keypad through this class into
 * the frame and back here as change and completion events.
 */
public class PasswordComponent extends VerifyComponent implements PasswordFrame.InputListener, PasswordKeyBoard.KeyBoardListener, View.OnClickListener {

    private PasswordFrame passwordFrame;
    private PasswordKeyBoard passwordKeyboard;


    /**
     * Null when no page factory exists or it yields no verifier.
     */
    private VerifyCallback verifyHelper;

    
    private StatusViewer keyboardCallback;

    public PasswordComponent(LayoutInflater inflater, ViewGroup container, DialogFragment dialog,
                             StatusViewer callback) {

        // Must run before inflation, since the verifier's layout id picks the layout.
        createVerifier(dialog.getActivity());

        keyboardCallback = callback;


        if (verifyHelper != null) {
            int layoutId = verifyHelper.getLayoutId();
            if (layoutId != 0) {
                // A verifier-supplied layout is inflated against the container without being
                // attached, like the default one below.
                rootView = inflater.inflate(layoutId, container, false);
            }
        }
        // The default layout is used when there is no verifier or its id is 0.
        if (rootView == null) {
            rootView = inflater.inflate(DeviceUtils.useCompactLayout() ? LayoutIds.passwordCompact : LayoutIds.password, container, false);
        }

        dialogFragment = dialog;

        // Hidden until showWithAnimation starts its show animation.
        rootView.setVisibility(View.INVISIBLE);


        // 设置内容布局
        containerLayout = rootView.findViewById(ViewIds.container);
        applyContentWidth(containerLayout);
        contentLayout = rootView.findViewById(ViewIds.content);


        // 设置键盘
        passwordFrame = rootView.findViewById(ViewIds.passwordFrame);
        passwordFrame.setVisibility(View.VISIBLE);
        // The frame calls back here on every change and on completion.
        passwordFrame.setOnInputDoneListener(this);
        // The frame's input count is read once from the dialog context here and not updated later
        // by this class.
        passwordFrame.setCanInputCount(DisplayConfigUtil.getPinKeyboardMode(dialog.getContext()));

        passwordKeyboard = rootView.findViewById(ViewIds.passwordKeyboard);
        // Keypad keys, delete and clear-all arrive in the KeyBoardListener methods below.
        passwordKeyboard.setPwdKeyBoardClickListener(this);
        passwordKeyboard.setTipVisible(false);


        NightModeUtils.setViewNightMode(dialog.getContext(), passwordKeyboard, 0);
        passwordKeyboard.setPwdKeyBoardClickListener(this);

        // 提示文字
        tipText = rootView.findViewById(ViewIds.tip);
        if (DeviceUtils.useCompactLayout()) {
            tipText.setTextColor(rootView.getContext().getColor(ColorIds.tipTextCompact));
            tipText.setTextSize(10f);
        }

        View clickPanel = rootView.findViewById(ViewIds.clickPanel);

        backspaceButton = rootView.findViewById(ViewIds.backspaceButton);
        // Hidden, yet wired to onClick so it would route to onDeleteClicked if shown; deleting
        // while typing goes through the keypad's onDeleteChar instead.
        backspaceButton.setVisibility(View.GONE);

        backspaceButton.setOnClickListener(this);

        closeButton = rootView.findViewById(ViewIds.closeButton);
        closeButton.setOnClickListener(this);
        closeButton.setContentDescription(dialog.getActivity().getString(StringIds.close));
        // Makes screen readers treat the close image as a clickable Button.
        closeButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
                info.setClickable(true);
            }
        });

        // 重试界面
        errorStub = rootView.findViewById(ViewIds.errorStub);
        // Inflated once up front and hidden, so countdownText exists before showCountdown is
        // called.
        errorView = errorStub.inflate();
        countdownText = errorView.findViewById(ViewIds.countdownText);
        errorView.setVisibility(View.GONE);
    }

    private void createVerifier(Activity activity) {

        VerifyPageFactory factory = VerifyPageFactoryProvider.getPageFactory();


        if (factory != null) {
            verifyHelper = factory.createPatternVerifier(activity);
        }

        if (verifyHelper != null) {
            verifyHelper.reset();
        }
    }

    /**
     * 大屏设备上固定内容宽度
     */
    private void applyContentWidth(View contentLayout) {
        if (!DeviceModeUtils.isLargeScreen()) {
            return;
        }
        // Requires the container's parent to be a LinearLayout; on large screens the width becomes
        // 340 dp converted to pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.width = DensityUtils.dpToPx(contentLayout.getContext(), 340f);
        contentLayout.setLayoutParams(layoutParams);
    }

    /**
     * -------------------------------- VerifyComponent override--------------------------------
     */

    @Override
    public String getInputText() {
        // Null until the frame first reports completion and set to empty when a shake starts;
        // partial input still in the frame is never returned.
        return inputText;
    }

    @Override
    public void clearInput() {
        // Only the frame is cleared; inputText keeps the last completed value.
        passwordFrame.clearAll();
    }

    @Override
    public void setInputEnabled(boolean enabled) {
        // Only the frame is toggled, not the keypad.
        passwordFrame.setEnable(enabled);
    }

    @Override
    public void showErrorState(boolean show) {
        // INVISIBLE rather than GONE keeps the content's space, so the layout does not shift while
        // the error view is up.
        if (show) {
            errorView.setVisibility(View.VISIBLE);
            // errorView 显示时不显示
            contentLayout.setVisibility(View.INVISIBLE);
        } else {
            errorView.setVisibility(View.INVISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * -------------------------------- PasswordFrame.InputListener--------------------------------
     */
    @Override
    public void onInputDone(StringBuilder pwdBuilder) {
        // 模拟输入法，回调触发验证
        inputText = pwdBuilder.toString();
        // The listener is optional; without it the completed text is only stored.
        if (nextListener != null) {
            nextListener.handleNext();
        }
    }

    /**
     * For example, one entered character enables the delete key, and deleting back to zero
     * disables it.
     */
    @Override
    public void onInputChanged(StringBuilder pwdBuilder) {
        // 输入变化时，更新删除按钮的状态
        passwordKeyboard.setKeyDeleteStatus(pwdBuilder.length() > 0);

    }

    @Override
    public void onTipClick() {

    }


    /**
     * --------------------------------PasswordKeyBoard.KeyBoardListener--------------------------------
     */
    @Override
    public void onClearAll() {
        // Keypad requests are passed straight to the frame, which owns the entered characters.
        passwordFrame.clearAll();
    }

    @Override
    public void onDeleteChar() {
        passwordFrame.deleteChar();

    }

    @Override
    public void onKeyPressed(String keyData) {
        // Each press appends the key's string to the frame; completion comes back from the frame
        // through onInputDone, not from here.
        passwordFrame.addChar(keyData);
    }

    @Override
    public void startShakeAnimation(){
        // 如果已经有一个在执行，取消之。
        if(shakeAnimator != null && shakeAnimator.isRunning()){

            shakeAnimator.cancel();
        }
        // Same 800 ms oscillation as the text-field variant: alpha starts at 1 and reaches 0 four
        // times, the last at the very end.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(800);
        valueAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                // 在 0 到 1 之间振荡
                return (float) (0.5 + 0.5 * Math.sin((0.5 + input * 7) * Math.PI));
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                // The animated value equals the interpolated fraction, so it is used as the
                // frame's alpha.
                passwordFrame.setAlpha(alpha);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Only the stored text is cleared at the start; the frame keeps showing its
                // characters while it blinks.
                inputText = "";
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The frame is emptied and full opacity restored, since the interpolator ends at
                // alpha 0.
                passwordFrame.clearAll();
                passwordFrame.setAlpha(1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A shake cancelled by a newer call still empties the frame and restores opacity.
                passwordFrame.clearAll();
                passwordFrame.setAlpha(1);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
        // Kept so the next call can cancel this one if it is still running.
        shakeAnimator = valueAnimator;
    }


    @Override
    public void onClick(View v) {
        // Close dismisses with animation and then reports to the status callback, which is
        // optional.
        if (v == closeButton) {
            dismissWithAnimation();
            if (keyboardCallback != null) {
                keyboardCallback.showMessage(6,"");
            }
        } else if (v == backspaceButton) {
            onDeleteClicked();
        }
    }
}
