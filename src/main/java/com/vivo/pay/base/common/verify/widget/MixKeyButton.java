/*
 * A key button that types one character into a target TextView for a letter-capable password
 * entry. The constructor reads a character code and an optional target view id from XML, installs
 * the click listener and tries to add a hover listener by reflection. It then shows the character
 * as the button's text. On a click, the listener finds the target lazily by id if none was set
 * directly. It appends the character in upper or lower case, depending on a system setting, unless
 * the target is disabled or isMaxLengthReached reports it full. setText adds bottom padding for
 * lowercase letters.
 */
package com.vivo.pay.base.common.verify.widget;

import app.device.CardErrorHandler;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.vivo.pay.base.common.DrawableIds;
import com.vivo.pay.base.common.StyleableIds;
import com.vivo.pay.base.common.util.LogUtil2;

import java.lang.reflect.Constructor;
import java.util.Locale;

public class MixKeyButton extends AppCompatButton {
    /**
     * Character code typed by this key; it stays -1 when the XML attribute is absent.
     */
    int keyChar = -1;
    /**
     * Cached target of the typed characters; it is set directly by setTextView or resolved from
     * textViewResId on the first click.
     */
    TextView targetTextView = null;
    int textViewResId;
    Context context;
    private OnClickListener keyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MixKeyButton.this.targetTextView == null) {
                LogUtil2.v("VivoMixKey", "mTextViewResId == " + MixKeyButton.this.textViewResId);
                // A value of 0 is the getResourceId default and means no id was given, so no
                // lookup is tried.
                if (MixKeyButton.this.textViewResId > 0) {
                    View view = MixKeyButton.this.getRootView().findViewById(MixKeyButton.this.textViewResId);
                    // The search starts at the root view, so the target can sit anywhere in the
                    // same window. When nothing is found, the field stays null and the lookup is
                    // retried on the next click.
                    if (view != null && view instanceof TextView) {
                        MixKeyButton.this.targetTextView = (TextView) view;
                    }
                }
            }

            if (MixKeyButton.this.targetTextView != null && MixKeyButton.this.targetTextView.isEnabled()) {
                if (MixKeyButton.isMaxLengthReached(MixKeyButton.this.targetTextView)) {
                    return;
                }

                // A nonzero setting means uppercase; a missing setting reads as 0, which gives
                // lowercase. Locale.ENGLISH avoids locale-specific case rules, such as the Turkish
                // dotted i.
                boolean isUpper = 0 != Settings.System.getInt(MixKeyButton.this.context.getContentResolver(), "vivo_mix_password_keyguard_upper", 0);
                if (isUpper) {
                    MixKeyButton.this.targetTextView.append(String.valueOf((char) MixKeyButton.this.keyChar).toUpperCase(Locale.ENGLISH));
                } else {
                    MixKeyButton.this.targetTextView.append(String.valueOf((char) MixKeyButton.this.keyChar).toLowerCase(Locale.ENGLISH));
                }
            }

        }
    };

    public MixKeyButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A null view counts as full, so the caller appends nothing. The limit applies only when the
     * setting is exactly 100: with length 100 an error message is shown and true is returned,
     * while the default setting of 0 never blocks.
     */
    public static boolean isMaxLengthReached(TextView textView) {
        if (textView == null) {
            return true;
        } else {
            int maxLength = Settings.System.getInt(textView.getContext().getContentResolver(), "vivo_mix_maxlength", 0);
            if (100 == maxLength && textView.getText().length() >= maxLength) {
                Resources resources = textView.getContext().getResources();
                String packageName = textView.getContext().getPackageName();
                // The message string is looked up by name at runtime in the view's own package.
                CardErrorHandler.showErrorMessage(resources.getIdentifier("password_max_length", "string", packageName));
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns null when the class cannot be loaded or constructed; the constructor then installs
     * no hover listener.
     */
    private OnHoverListener createHoverListener(Context context) {
        try {
            Class<?> LiftToActiavteListenerClazz = Class.forName("com.vivo.settings.LiftToActivateListener");
            Constructor constructor = LiftToActiavteListenerClazz.getConstructor(new Class[]{Context.class});
            return (OnHoverListener) constructor.newInstance(new Object[]{context});
        } catch (Exception e) {
            LogUtil2.e("VivoMixKey", "getHoverListener: error = " + e);
            return null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Padding is reset on every call, so padding left over from an earlier lowercase text does
        // not stay.
        this.setPadding(0, 0, 0, 0);
        if (text != null && text.length() == 1) {
            char value = text.charAt(0);
            // lowercase letters get extra bottom padding
            if (value >= 'a' && value <= 'z') {
                this.setPadding(0, 0, 0, this.getResources().getDimensionPixelSize(DrawableIds.mixKeyLowercasePaddingBottom));
            }
        }

    }

    public void setTextView(TextView v) {
        this.targetTextView = v;
    }

    /**
     * Clearing the cached view makes the next click look the target up again by the new id.
     */
    public void setTextViewResId(int id) {
        this.targetTextView = null;
        this.textViewResId = id;
    }

    public MixKeyButton(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.mixKeyButton);
        this.keyChar = typedArray.getInt(StyleableIds.mixKeyButtonKeyChar, this.keyChar);
        // 0 is passed when the attribute is absent, which disables the id lookup.
        this.setTextViewResId(typedArray.getResourceId(StyleableIds.mixKeyButtonTextViewResId, 0));
        typedArray.recycle();
        this.setOnClickListener(this.keyClickListener);
        OnHoverListener vivoHoverListener = this.createHoverListener(context);
        if (vivoHoverListener != null) {
            this.setOnHoverListener(vivoHoverListener);
        }

        // Runs after keyChar is read, so the setText override sees the real character and applies
        // the lowercase padding rule.
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(String.valueOf((char) this.keyChar));
        this.setText(spannable);
    }
}
