/*
 * Builds the password/PIN entry page of a verification dialog. It inflates either the layout id
 * given by a factory-provided verifier or a compact or regular default, then wires a number
 * keyboard whose key and delete callbacks edit the text field. Each text change passes through
 * afterTextChanged, which shows Next once at least minLength characters are entered. Next is
 * handed to nextListener, close dismisses the page and reports status 6, the error state swaps the
 * content for the error view, and startShakeAnimation clears the input while flickering its alpha.
 */
package com.vivo.pay.base.common.verify.password;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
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
import com.vivo.pay.base.common.util.NightModeUtils;
import com.vivo.pay.base.common.util.device.DeviceModeUtils;
import com.vivo.pay.base.common.verify.VerifyCallback;
import com.vivo.pay.base.common.verify.VerifyPageFactory;
import com.vivo.pay.base.common.verify.VerifyPageFactoryProvider;
import com.vivo.pay.base.common.verify.utils.FingerRectUtils;
import com.vivo.pay.base.common.verify.widget.EditTextViewWithEye;
import com.vivo.pay.base.common.verify.widget.PasswordKeyBoard;

/**
 * @Description : 密码/pin码输入view
 **/
public class PasswordInputView extends VerifyComponent implements TextWatcher,
        PasswordKeyBoard.KeyBoardListener, View.OnClickListener {

    private static final String TAG = "NumberKeyboardComponent";
    /**
     * May stay null when no factory is registered; it only chooses the layout.
     */
    private VerifyCallback provider;

    private EditTextViewWithEye passwordInput;
    private PasswordKeyBoard keyboard;
    private StatusViewer callback;
    /**
     * Input length at which Next appears.
     */
    private int minLength = 4;
    private TextView nextButton;

    public PasswordInputView(LayoutInflater inflater, ViewGroup parent, DialogFragment fragment,
                             StatusViewer callback) {
        // Must run before inflation, because the provider may supply the layout id.
        initVerifyPage(fragment.getActivity());
        this.callback = callback;
        if (provider != null) {
            int layoutID = provider.getLayoutId();
            if (layoutID != 0) {
                // The view is not attached to parent here, so rootView is the inflated layout.
                rootView = inflater.inflate(layoutID, parent, false);
            }
        }
        // Default used when there is no provider or its layout id is 0.
        if (rootView == null) {
            rootView = inflater.inflate(DeviceUtils.isCompactScreen() ? LayoutIds.passwordInputLayoutCompact : LayoutIds.passwordInputLayout, parent, false);
        }

        dialogFragment = fragment;
        rootView.setVisibility(View.INVISIBLE);

        containerLayout = rootView.findViewById(ViewIds.containerLayout);
        // Changes the width only on foldable devices.
        setFixedWidth(containerLayout);

        contentLayout = rootView.findViewById(ViewIds.contentLayout);

        passwordInput = rootView.findViewById(ViewIds.passwordInput);
        passwordInput.setVisibility(View.VISIBLE);
        // Each text change runs afterTextChanged, which shows or hides Next.
        passwordInput.addTextChangedListener(this);
        passwordInput.setEyeEnabled(FingerRectUtils.isRom11Point5());
        // When both ROM checks hold, this later call wins and the eye stays off.
        if (FingerRectUtils.isRom13Point52()) {
            passwordInput.setEyeEnabled(false);
        }
        keyboard = rootView.findViewById(ViewIds.passwordKeyboard);

        keyboard.setPwdKeyBoardClickListener(this);
        keyboard.setTipVisible(false);
        keyboard.setPwdKeyBoardClickListener(this);
        NightModeUtils.setViewNightMode(fragment.getContext(), keyboard, 0);
        tipText = rootView.findViewById(ViewIds.tipText);
        if (DeviceUtils.isCompactScreen()) {
            tipText.setTextColor(rootView.getContext().getColor(ColorIds.tipTextCompactColor));
            // setTextSize(float) is in sp.
            tipText.setTextSize(10);
        }
        rootView.findViewById(ViewIds.titleText);
        backspaceButton = rootView.findViewById(ViewIds.backspaceButton);
        // The on-screen backspace is hidden; the keyboard's delete key calls onDeleteChar instead.
        backspaceButton.setVisibility(View.GONE);
        backspaceButton.setOnClickListener(this);
        closeButton = rootView.findViewById(ViewIds.closeButton);
        closeButton.setOnClickListener(this);
        closeButton.setContentDescription(fragment.getActivity().getString(StringIds.closeDescription));
        // Reported as a clickable Button so that accessibility services announce it as a button.
        closeButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
                info.setClickable(true);
            }
        });
        setAccessibilityAction(closeButton, fragment.getActivity().getString(StringIds.closeActionLabel));
        nextButton = rootView.findViewById(ViewIds.nextButton);
        // Next starts hidden and disabled, and afterTextChanged reveals it.
        nextButton.setText(StringIds.nextText);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        nextButton.setVisibility(View.GONE);
        errorStub = rootView.findViewById(ViewIds.errorStub);
        // The stub is inflated at once so that errorView and countdownText exist before any error
        // is shown.
        errorView = errorStub.inflate();
        countdownText = errorView.findViewById(ViewIds.countdownText);
        countdownText.setVisibility(View.GONE);
    }

    private void initVerifyPage(Activity activity) {
        VerifyPageFactory factory = VerifyPageFactoryProvider.getPageFactory();
        if (factory != null) {
            // Takes a pattern verifier from the factory and resets it before use.
            provider = factory.createPatternVerifier(activity);
        }
        if (provider != null) {
            provider.reset();
        }
    }

    /**
     * 折叠屏设备上将小窗的宽度设为定值
     */
    private void setFixedWidth(View view) {
        if (!DeviceModeUtils.isFoldableDevice()) {
            return;
        }
        // The view's layout params must be LinearLayout.LayoutParams, or this cast throws.
        LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        rootParams.width = DensityUtils.dpToPx(view.getContext(), 340f);
        view.setLayoutParams(rootParams);
    }

    private void setAccessibilityAction(View target, String label) {
        // 16 is ACTION_CLICK; its spoken label is replaced, and performing it runs the target's
        // click handler and reports the action as handled.
        ViewCompat.replaceAccessibilityAction(target, new AccessibilityNodeInfoCompat.AccessibilityActionCompat(16, ""), label, new AccessibilityViewCommand() {
            @Override
            public boolean perform(View v, AccessibilityViewCommand.CommandArguments arguments) {
                target.callOnClick();
                return true;
            }
        });

    }

    @Override
    public String getInputText() {
        return passwordInput.getText().toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: 3 characters hide Next, and 4 show and enable it. Next is never disabled again;
        // it is hidden instead.
        if (passwordInput.getText().length() >= minLength) {
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setEnabled(true);
        } else {
            nextButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClearAll() {

    }

    @Override
    public void onDeleteChar() {
        int length = passwordInput.getText().length();
        if (length > 0) {
            // Drops the last character; setText resets the cursor, so the next line moves it back
            // to the end.
            passwordInput.setText(passwordInput.getText().subSequence(0, length - 1));
        }
        Selection.setSelection(passwordInput.getText(), passwordInput.getText().length());
        LogUtil2.d(TAG, "onClick: dell");
        boolean deletable = passwordInput.length() > 0;
        // The delete key stays active only while text remains.
        keyboard.setKeyDeleteStatus(deletable);
    }

    @Override
    public void onKeyPressed(String number) {
        // Keys are ignored while setInputEnabled(false) is in force; appending also runs
        // afterTextChanged.
        if (passwordInput.isEnabled()) {
            passwordInput.append(number);
            keyboard.setKeyDeleteStatus(passwordInput.length() > 0);
        }
    }

    @Override
    public void onTipClick() {
    }


    @Override
    public void clearInput() {
        // Emptying the text runs afterTextChanged, which hides Next.
        passwordInput.setText("");
    }

    @Override
    public void setInputEnabled(boolean enabled) {
        passwordInput.setEnabled(enabled);
    }

    @Override
    public void showErrorState(boolean show) {
        if (show) {
            errorView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
            // In the error state Next is made INVISIBLE, not GONE, so the layout keeps its space;
            // hiding the error state restores it from the current input length.
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            errorView.setVisibility(View.INVISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            // Restores Next from the current input length.
            afterTextChanged(passwordInput.getText());
        }
    }

    @Override
    public void startShakeAnimation() {
        // Cancelling the previous flicker restores full alpha through its cancel listener.
        if (shakeAnimator != null && shakeAnimator.isRunning()){
            shakeAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(800);
        animator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float v) {
                // Equals 0.5·cos(7πv) + 0.5: it starts at 1, reaches 0 at v = 1/7 and ends at 0
                // after 3.5 cycles; with ofFloat(0, 1) the animated value is this fraction.
                return (float) (0.5 * Math.sin(v * Math.PI * 7 + Math.PI * 0.5) + 0.5);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float dx = (float) animation.getAnimatedValue();
                passwordInput.setAlpha(dx);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The wrong input is cleared as soon as the flicker begins.
                passwordInput.setText("");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The curve ends at alpha 0, so full opacity is restored explicitly.
                passwordInput.setAlpha(1.0f);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                passwordInput.setAlpha(1.0f);

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });



        animator.start();
        // Kept so that the next call can cancel it.
        shakeAnimator = animator;

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            if (nextListener != null) {
                nextListener.handleNext();
            }
        } else if (v == closeButton) {
            dismissWithAnimation();
            if (callback != null) {
                // Status code 6 with an empty message is reported after the close button starts
                // the dismissal.
                callback.showMessage(6, "");
            }
        } else if (v == backspaceButton) {
            onDeleteClicked();
        }
    }
}
