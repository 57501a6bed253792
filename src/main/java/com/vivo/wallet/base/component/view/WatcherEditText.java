/*
 * Reports text growth and shrinkage, focus gain and loss, and cut, copy and paste menu actions to
 * its hosting Context, but only when that Context implements TextEditListener. Otherwise events
 * are only logged or ignored. beforeTextChanged records the text length, and afterTextChanged
 * compares it with the new length to choose onTextAdded or onTextDeleted. onFocusChange compares
 * the new focus with the last known state so each transition fires once. The view registers itself
 * as its own TextWatcher and focus listener, so a caller's setOnFocusChangeListener replaces the
 * focus reporting.
 */
package com.vivo.wallet.base.component.view;

import app.device.LogUtils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 *  可监听文本操作的EditText
 *
 */
public final class WatcherEditText extends EditText
        implements TextWatcher, View.OnFocusChangeListener {
    private static final String TAG = "CustomEditText";
    /**
     * Receives callbacks only if it implements TextEditListener, which is checked with instanceof
     * at each event.
     */
    private Context context;
    /**
     * Set in beforeTextChanged and read in afterTextChanged, which the framework calls in that
     * order for each edit.
     */
    private int textLengthBefore = 0;
    private int textLengthAfter = 0;
    /**
     * Last focus state seen; it starts false, so the first gain of focus fires onFocusGained.
     */
    private boolean hasFocus = false;

    // 变更监听者
    public interface TextEditListener {
        void onFocusLost();

        void onTextDeleted(int mTextLengthBefore, int mTextLengthAfter);

        void onCopy();

        void onTextAdded(int mTextLengthBefore, int mTextLengthAfter);

        void onPaste();

        void onCut();

        void onFocusGained();
    }

    public WatcherEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners(context);
    }

    private void initListeners(Context context) {
        this.context = context;
        addTextChangedListener(this);
        setOnFocusChangeListener(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        LogUtils.logDebug(TAG,
                "afterTextChanged() Editable=" + editable);
        // 文本总长度
        if (!TextUtils.isEmpty(editable)) {
            textLengthAfter = editable.length();
        } else {
            textLengthAfter = 0;
        }
        LogUtils.logDebug(TAG,
                "afterTextChanged() mTextLengthBefore="
                        + textLengthBefore
                        + ",mTextLengthAfter=" + textLengthAfter);
        // Example: 5 characters before and 8 after gives onTextAdded(5, 8). Replacing 3 characters
        // with 3 others leaves the lengths equal, so nothing is reported.
        if (textLengthAfter > textLengthBefore) {
            if (context instanceof TextEditListener) {
                ((TextEditListener) context).onTextAdded(textLengthBefore, textLengthAfter);
            }
        } else {
            if (textLengthAfter < textLengthBefore) {
                if (context instanceof TextEditListener) {
                    ((TextEditListener) context).onTextDeleted(
                            textLengthBefore, textLengthAfter);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        LogUtils.logDebug(TAG,
                "beforeTextChanged() CharSequence=" + charSequence
                        + ",count=" + count);
        // Null or empty text counts as length 0.
        if (!TextUtils.isEmpty(charSequence)) {
            textLengthBefore = charSequence.length();
        } else {
            textLengthBefore = 0;
        }
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        // Only real transitions are reported; a repeated true or false leaves the listener silent.
        if (!hasFocus && focused) {
            if (context instanceof TextEditListener) {
                ((TextEditListener) context).onFocusGained();
            }
        } else if (hasFocus && !focused) {
            if (context instanceof TextEditListener) {
                ((TextEditListener) context).onFocusLost();
            }
        }
        hasFocus = focused;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        LogUtils.logDebug(TAG,
                "onTextChanged() CharSequence=" + charSequence
                        + ",start=" + start + ",before=" + before
                        + ",count=" + count);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case android.R.id.cut: {
                if (context instanceof TextEditListener) {
                    ((TextEditListener) context).onCut();
                    break;
                }
                break;
            }
            case android.R.id.copy: {
                if (context instanceof TextEditListener) {
                    ((TextEditListener) context).onCopy();
                    break;
                }
                break;
            }
            case android.R.id.paste: {
                if (context instanceof TextEditListener) {
                    ((TextEditListener) context).onPaste();
                    break;
                }
                break;
            }
        }
        return super.onTextContextMenuItem(id);
    }
}
