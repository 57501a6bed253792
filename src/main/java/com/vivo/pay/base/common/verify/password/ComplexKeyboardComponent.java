/*
 * Builds a password-entry dialog page around a text field and an on-screen keyboard view,
 * optionally using a layout supplied by a verifier from the page factory. The constructor first
 * asks the factory for a verifier, inflates either its layout or the default one, wires the shared
 * views held by VerifyComponent, and only then lets the verifier bind to the finished view tree.
 * The component listens to its own edit field: each text change toggles the keyboard's confirm
 * key, and editor actions forward to the NextListener. Close and backspace clicks come back
 * through onClick, and a failed attempt is shown with startShakeAnimation.
 */
package com.vivo.pay.base.common.verify.password;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.fragment.app.DialogFragment;

import com.vivo.pay.base.common.ColorIds;
import com.vivo.pay.base.common.callback.StatusViewer;
import com.vivo.pay.base.common.LayoutIds;
import com.vivo.pay.base.common.StringIds;
import com.vivo.pay.base.common.ViewIds;
import app.device.DensityUtils;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.device.DeviceModeUtils;
import com.vivo.pay.base.common.verify.VerifyCallback;
import com.vivo.pay.base.common.verify.VerifyPageFactory;
import com.vivo.pay.base.common.verify.VerifyPageFactoryProvider;
import com.vivo.pay.base.common.verify.utils.FingerRectUtils;
import com.vivo.pay.base.common.verify.widget.ComplexKeyboardView;
import com.vivo.pay.base.common.verify.widget.EditTextViewWithEye;

/**
 * Acts as its own TextWatcher, editor-action listener and click listener, so all input and button
 * events land in methods of this class.
 */
public class ComplexKeyboardComponent extends VerifyComponent implements TextWatcher, TextView.OnEditorActionListener, View.OnClickListener {
    private ComplexKeyboardView keyboardView;
    protected EditTextViewWithEye editText;

    /**
     * Fewest characters needed before the confirm key is enabled; with 1, an empty field keeps it
     * disabled and one character enables it.
     */
    private int minLength = 1;


    /**
     * Null when no page factory is registered or it returns no verifier, so every use is guarded.
     */
    private VerifyCallback verifyHelper;

    
    private StatusViewer keyboardCallback;

    /**
     * The dialog must already be attached to an activity, since getActivity() is used for the
     * verifier and for strings; views are looked up by fixed ids, so any verifier layout must
     * contain all of them.
     */
    public ComplexKeyboardComponent(LayoutInflater inflater, ViewGroup container, DialogFragment dialog,
                          StatusViewer callback) {

        // Runs before inflation because the verifier's layout id decides which layout is used.
        createVerifier(dialog.getActivity());

        keyboardCallback = callback;


        if (verifyHelper != null) {
            int layoutId = verifyHelper.getLayoutId();
            if (layoutId != 0) {
                // A non-zero layout id from the verifier replaces the default layout; like the
                // default one below, it is inflated without attaching.
                rootView = inflater.inflate(layoutId, container, false);
            }
        }
        // Reached when there is no verifier or it reports layout id 0.
        if (rootView == null) {
            rootView = inflater.inflate(DeviceUtils.useCompactLayout() ? LayoutIds.complexKeyboardCompact : LayoutIds.complexKeyboard, container, false);
        }
        dialogFragment = dialog;

        // Starts hidden; showWithAnimation makes it visible once the show animation begins.
        rootView.setVisibility(View.INVISIBLE);

        // 设置内容布局
        containerLayout = rootView.findViewById(ViewIds.container);
        // Changes nothing unless the device counts as a large screen.
        applyContentWidth(containerLayout);
        contentLayout = rootView.findViewById(ViewIds.content);

        // 提示文字
        tipText = rootView.findViewById(ViewIds.tip);
        if (DeviceUtils.useCompactLayout()) {
            tipText.setTextColor(rootView.getContext().getColor(ColorIds.tipTextCompact));
            tipText.setTextSize(10f);
        }

        View clickPanel = rootView.findViewById(ViewIds.clickPanel);
        backspaceButton = rootView.findViewById(ViewIds.backspaceButton);
        // Hidden from the start, but still given the click listener so onClick can route to
        // onDeleteClicked if it is ever shown.
        backspaceButton.setVisibility(View.GONE);

        backspaceButton.setOnClickListener(this);

        closeButton = rootView.findViewById(ViewIds.closeButton);
        closeButton.setOnClickListener(this);
        closeButton.setContentDescription(dialog.getActivity().getString(StringIds.close));
        // Reports the image view to accessibility services as a clickable Button.
        closeButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
                info.setClickable(true);
            }
        });
        // Also gives screen readers a labelled action that performs the same click as a tap.
        setAccessibleClick(closeButton, dialog.getActivity().getString(StringIds.closeActionLabel));

        // 重试界面
        errorStub = rootView.findViewById(ViewIds.errorStub);
        // A ViewStub can be inflated only once, so it is inflated here up front and kept hidden;
        // this also makes countdownText available before showCountdown is called.
        errorView = errorStub.inflate();
        countdownText = errorView.findViewById(ViewIds.countdownText);
        errorView.setVisibility(View.GONE);

        editText = rootView.findViewById(ViewIds.editText);

        // The second check runs after the first, so on a device matching both the eye toggle ends
        // up disabled.
        editText.setEyeEnabled(FingerRectUtils.isRom11Point5());
        if(FingerRectUtils.isRom13Point52()){
            editText.setEyeEnabled(false);
        }

        editText.setVisibility(View.VISIBLE);

        editText.setOnEditorActionListener(this);
        editText.addTextChangedListener(this);

        keyboardView = rootView.findViewById(ViewIds.keyboardView);

        // Sets the initial confirm state from whatever text the field already holds;
        // afterTextChanged keeps it current afterwards.
        keyboardView.setConfirmEnable(editText.getText().length() < minLength ? false : true);

        // Called last, after every view is found and configured.
        if (verifyHelper != null) {
            // 设置View。
            verifyHelper.bindView(rootView);
        }
    }

    /**
     * 大屏设备上固定内容宽度
     */
    private void applyContentWidth(View contentLayout) {
        if (!DeviceModeUtils.isLargeScreen()) {
            return;
        }
        // The cast requires the container's parent to be a LinearLayout; the width is fixed at 387
        // dp converted to pixels for the current density.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.width = DensityUtils.dpToPx(contentLayout.getContext(), 387f);
        contentLayout.setLayoutParams(layoutParams);
    }

    // 设置talkBack的点击
    private void setAccessibleClick(final View anchor, String text) {
        // Replaces the node's action with this id, relabelled with the given text; performing it
        // runs the view's own click listener and reports the action as handled.
        ViewCompat.replaceAccessibilityAction(anchor, new AccessibilityNodeInfoCompat.AccessibilityActionCompat(16, ""), text, new AccessibilityViewCommand() {
            @Override
            public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
                anchor.callOnClick();

                return true;
            }
        });
    }

    /**
     * Leaves verifyHelper null when no factory is registered; a created verifier is reset before
     * its layout id is read.
     */
    private void createVerifier(Activity activity) {

        VerifyPageFactory factory = VerifyPageFactoryProvider.getPageFactory();


        if (factory != null) {
            verifyHelper = factory.createPatternVerifier(activity);
        }

        if (verifyHelper != null) {
            verifyHelper.reset();
        }
    }

    @Override
    public String getInputText() {
        // Reads straight from the field, so it returns whatever is typed so far, including partial
        // input.
        return editText.getText().toString();
    }

    @Override
    public void clearInput() {
        // Setting the text also fires afterTextChanged, which disables the confirm key again.
        editText.setText("");
    }

    @Override
    public void setInputEnabled(boolean enabled) {
        editText.setEnabled(enabled);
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


    @Override
    public void startShakeAnimation() {
        // 如果已经有一个在执行，取消之。
        if (shakeAnimator != null && shakeAnimator.isRunning()) {

            shakeAnimator.cancel();
        }
        // Runs from 0 to 1 over 800 ms; the custom interpolator turns the time fraction into an
        // oscillating alpha.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(800);
        // The sine phase goes from 0.5π to 7.5π, 3.5 cycles: at input 0 the result is 1, and it
        // drops to 0 at inputs 1/7, 3/7, 5/7 and 1, about 114, 343, 571 and 800 ms in.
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
                // With a 0-to-1 float range the animated value equals the interpolated fraction,
                // so it is used directly as the field's alpha.
                float alpha = (float) animation.getAnimatedValue();
                editText.setAlpha(alpha);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The field is emptied as the shake begins, which also disables the confirm key
                // through afterTextChanged.
                editText.setText("");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Needed because the last interpolated value is 0, which would otherwise leave the
                // field invisible.
                editText.setAlpha(1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A shake cancelled by a newer call also restores full opacity.
                editText.setAlpha(1);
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int size = editText.getText().length();
        // For example, with minLength 1 a length of 0 disables confirm and any length of 1 or more
        // enables it.
        keyboardView.setConfirmEnable(size >= minLength ? true : false);
    }

    @Override
    public void onClick(View v) {
        // Close dismisses with animation and then reports to the status callback, which is
        // optional.
        if (v == closeButton) {
            dismissWithAnimation();
            if (keyboardCallback != null) {
                keyboardCallback.showMessage(6, "");
            }
        } else if (v == backspaceButton) {
            onDeleteClicked();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        LogUtil2.d("ComplexKeyboardComponen", "onEditorAction " + actionId);
        // IME_NULL is the id sent for an Enter key, so Enter, Done and Next all submit through the
        // listener; the event is consumed even when no listener is set, while other actions return
        // false for default handling.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
            if (nextListener != null) {
                nextListener.handleNext();
            }
            return true;
        }
        return false;

    }
}
