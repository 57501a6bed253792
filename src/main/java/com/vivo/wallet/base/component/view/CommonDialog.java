/*
 * Builds a dialog whose title, message, sub-message, custom view, check box, icons and up to three
 * buttons are set through chained setters that only store values. refreshViews then pushes those
 * values into the views that are looked up once in the constructor, and it hides each part whose
 * value is empty or null. Callers therefore set everything, call refreshViews and then show; a
 * setter called after refreshViews has no visible effect until refreshViews runs again. show and
 * dismiss return quietly when the context is null, when the dialog is already in the wanted state,
 * or when an Activity context is finishing or destroyed. A button with no caller listener gets a
 * ButtonClickListener that records its index (0 positive, 1 negative, 2 neutral) and dismisses.
 */
package com.vivo.wallet.base.component.view;

import app.resources.widgets.Ids;
import app.resources.widgets.Layouts;
import app.device.LogUtils;
import walletkit.base.lib.common.util.TypefaceUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "CommonDialog";
    /**
     * Kept for the lifecycle checks in show and dismiss; when it is an Activity, a finishing or
     * destroyed one blocks both calls.
     */
    private Context context;
    private View customView;
    private CheckBox checkBox;
    private String checkBoxText;
    /**
     * Set to 0, 1 or 2 by ButtonClickListener; a click handled by a caller-supplied listener
     * leaves it unchanged.
     */
    private int clickedButtonIndex;
    private TextView titleView;
    private TextView positiveButton;
    private TextView negativeButton;
    /**
     * Invoked from dismiss just before the base dismissal, and only after dismiss has passed all
     * of its guards.
     */
    private DismissListener dismissListener;
    private TextView neutralButton;
    private String message;
    /**
     * Held as a CharSequence, so styled or linked spans passed to setSubMessage reach
     * subMessageView intact.
     */
    private CharSequence subMessage;
    private String positiveText;
    private String negativeText;
    private String neutralText;
    private String title;
    private TextView messageView;
    private TextView subMessageView;
    /**
     * When true, refreshViews makes links in the sub-message respond to taps.
     */
    private boolean linkMovementEnabled = false;
    private LinearLayout buttonBar;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private View.OnClickListener neutralListener;
    private FrameLayout customViewContainer;
    private Resources resources;
    private ImageView iconView;
    private ImageView endIconView;
    private Drawable endIconDrawable;
    private Drawable iconDrawable;

    /**
     * Theme id 0 makes the Dialog base fall back to the context's default dialog theme.
     */
    public CommonDialog(Context context) {
        this(context, 0);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    /**
     * Looks up every view once; refreshViews dereferences these fields without null checks, so
     * each id has to exist in the inflated layout.
     */
    private void initViews(Context context) {
        this.context = context;
        resources = context.getResources();
        setContentView(Layouts.animChangeY);
        // Touches outside the window do not cancel the dialog.
        setCanceledOnTouchOutside(false);
        titleView = findViewById(Ids.titleView);
        customViewContainer = findViewById(Ids.customViewContainer);
        messageView = findViewById(Ids.messageView);
        subMessageView = findViewById(Ids.subMessageView);
        checkBox = findViewById(Ids.checkBox);
        buttonBar = findViewById(Ids.buttonBar);
        positiveButton = findViewById(Ids.positiveButton);
        negativeButton = findViewById(Ids.negativeButton);
        neutralButton = findViewById(Ids.neutralButton);
        ImageView startIconView = findViewById(Ids.startIconView);
        LinearLayout footerLayout = findViewById(Ids.footerLayout);
        ImageView footerIconView = findViewById(Ids.footerIconView);
        iconView = findViewById(Ids.iconView);
        endIconView = findViewById(Ids.endIconView);
    }

    /**
     * Only stores the text; refreshViews shows it, and a null or empty value hides messageView.
     */
    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Runs on the UI thread before show, and again after any setter, because views are only
     * updated here. Each section follows one rule: non-empty text or a non-null object fills and
     * shows its view, otherwise the view is set GONE. Calling it again after clearing a value
     * therefore also hides that part.
     */
    public void refreshViews() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            titleView.setTypeface(
                    TypefaceUtils.getTypeface(
                    TypefaceUtils.FONT_FAMILY, TypefaceUtils.FONT_STYLE));
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
        if (linkMovementEnabled) {
            // A transparent highlight keeps a tapped link from being painted with a selection
            // color.
            subMessageView.setHighlightColor(0);
            subMessageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (!TextUtils.isEmpty(subMessage)) {
            subMessageView.setText(subMessage);
            subMessageView.setVisibility(View.VISIBLE);
        } else {
            subMessageView.setVisibility(View.GONE);
        }
        if (customView != null) {
            // Removing first lets refreshViews run more than once; without it, a second addView
            // would throw IllegalStateException because the view already has a parent.
            customViewContainer.removeView(customView);
            customViewContainer.addView(customView);
            customViewContainer.setVisibility(View.VISIBLE);
        } else {
            customViewContainer.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(checkBoxText)) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setText(checkBoxText);
            // Routes check box taps to this dialog's onClick.
            checkBox.setOnClickListener(this);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        if (iconDrawable != null) {
            iconView.setImageDrawable(iconDrawable);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        if (endIconDrawable != null) {
            endIconView.setImageDrawable(endIconDrawable);
            endIconView.setVisibility(View.VISIBLE);
        } else {
            endIconView.setVisibility(View.GONE);
        }
        // getLineCount returns 0 until the text has been laid out, so the check is posted to run
        // later on the view's message queue. A count of 0 or 1 centers the message; 2 or more
        // aligns it to the start.
        messageView.post(new Runnable() {
            @Override
            public void run() {
                int lineNum = messageView.getLineCount();
                LogUtils.logDebug(TAG,
                        "mMessageView line=" + lineNum);
                if (lineNum > 1) {
                    messageView.setGravity(Gravity.START);
                } else {
                    messageView.setGravity(Gravity.CENTER);
                }
            }
        });

        // 设置按钮
        if (positiveListener != null) {
            // A caller listener replaces the default handler entirely, so the dialog stays open
            // and clickedButtonIndex is left unchanged unless that listener dismisses it.
            positiveButton.setOnClickListener(positiveListener);
        } else {
            positiveButton.setOnClickListener(new ButtonClickListener(0));
        }
        if (negativeListener != null) {
            negativeButton.setOnClickListener(negativeListener);
        } else {
            negativeButton.setOnClickListener(new ButtonClickListener(1));
        }
        if (neutralListener != null) {
            neutralButton.setOnClickListener(neutralListener);
        } else {
            neutralButton.setOnClickListener(new ButtonClickListener(2));
        }
        // The button bar is hidden only when both the positive and negative text are empty.
        // The neutral button never changes the bar's visibility.
        if (!TextUtils.isEmpty(positiveText)) {
            buttonBar.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);
            // The positive label is bold; the negative label below uses sans-serif-medium at
            // normal weight.
            positiveButton.setTypeface(Typeface.DEFAULT_BOLD);
            positiveButton.setVisibility(View.VISIBLE);
        } else {
            positiveButton.setVisibility(View.GONE);
            buttonBar.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            buttonBar.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);

            Typeface typeface = Typeface.create("sans-serif-medium",
                        Typeface.NORMAL);
            negativeButton.setTypeface(typeface);
            negativeButton.setVisibility(View.VISIBLE);
        } else {
            negativeButton.setVisibility(View.GONE);
            if (TextUtils.isEmpty(positiveText)) {
                buttonBar.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(neutralText)) {
            neutralButton.setVisibility(View.VISIBLE);
            neutralButton.setText(neutralText);
        } else {
            neutralButton.setVisibility(View.GONE);
        }
    }

    /**
     * Exposes the view for direct changes; the next refreshViews overwrites its text and
     * visibility.
     */
    public TextView getSubMessageView() {
        return subMessageView;
    }

    public CommonDialog setSubMessage(CharSequence subMessage) {
        this.subMessage = subMessage;
        return this;
    }

    /**
     * A missing resource id is logged and leaves the previous message unchanged instead of
     * throwing.
     */
    public CommonDialog setMessageResId(int messageResId) {
        try {
            message = resources.getString(messageResId);
        } catch (Resources.NotFoundException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        return this;
    }

    /**
     * Unlike the Res variants, this one does not catch Resources.NotFoundException, so an unknown
     * id throws from getString. The null listener means refreshViews attaches
     * ButtonClickListener(1).
     */
    public CommonDialog setNegativeButton(int textResId) {
        setNegativeButton(resources.getString(textResId), (View.OnClickListener)null);
        return this;
    }

    /**
     * A missing resource id is logged and keeps the old negative text, while the listener is still
     * replaced.
     */
    public CommonDialog setNegativeButtonRes(int textId,
            View.OnClickListener listener) {
        try {
            negativeText = resources.getString(textId);
        } catch (Resources.NotFoundException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        negativeListener = listener;
        return this;
    }

    public CommonDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public CommonDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }
    /**
     * A missing resource id is logged and keeps the old positive text, while the listener is still
     * replaced.
     */
    public CommonDialog setPositiveButtonRes(int textId,
            View.OnClickListener listener) {
        try {
            positiveText = resources.getString(textId);
        } catch (Resources.NotFoundException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        positiveListener = listener;
        return this;
    }

    /**
     * A null listener makes refreshViews attach ButtonClickListener(2), so a tap records index 2
     * and dismisses.
     */
    public CommonDialog setNeutralButton(String text) {
        setNeutralButton(text, (View.OnClickListener) null);
        return this;
    }

    public CommonDialog setNeutralButton(String text,
            View.OnClickListener listener) {
        neutralText = text;
        neutralListener = listener;
        return this;
    }

    public CommonDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    /**
     * A missing resource id is logged and leaves the previous title in place.
     */
    public CommonDialog setTitleResId(int titleResId) {
        try {
            title = resources.getString(titleResId);
        } catch (Resources.NotFoundException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        return this;
    }

    /**
     * Returns silently, in this order: no context, not showing, or an Activity context that is
     * finishing or destroyed. Only past all three does dismissListener fire, followed by the base
     * dismiss. Because isShowing is checked first, a second dismiss call does not notify the
     * listener again.
     */
    @Override
    public void dismiss() {
        if (context == null) {
             return;
        }
        if (!isShowing()) {
             return;
        }
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            if (act.isFinishing() || act.isDestroyed()) {
                LogUtils.logError(TAG,
                        "show cancel,because activity is finished");
                return;
            }
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.dismiss();
    }

    /**
     * Skips a repeated show and a show on a finishing or destroyed Activity, where adding the
     * window could throw WindowManager.BadTokenException.
     */
    @Override
    public void show() {
        if (context == null) {
             return;
        }
        if (isShowing()) {
             return;
        }
        if (context instanceof Activity) {
            Activity act = (Activity)context;
            if (act.isFinishing() || act.isDestroyed()) {
                LogUtils.logError(TAG,
                        "show cancel,because activity is finished");
                return;
            }
        }
        super.show();
    }

    /**
     * Called from dismiss just before the dialog closes; it is not called when dismiss returns
     * early.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Ignores flags and only returns this for chaining.
     */
    @Deprecated
    public CommonDialog setLegacyCompat(int flags) {
        return this;
    }

    /**
     * Receives the check box taps wired in refreshViews; the widget toggles its own checked state,
     * not this method.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Default handler for a button with no caller listener. It stores its index in the outer
     * dialog's clickedButtonIndex and then dismisses, so the dismiss guards and dismissListener
     * still apply.
     */
    private class ButtonClickListener implements View.OnClickListener {
        private int buttonIndex;

        public ButtonClickListener(int index) {
            buttonIndex = index;
        }

        @Override
        public void onClick(View v) {
            clickedButtonIndex = buttonIndex;
            dismiss();
        }
    }
}
