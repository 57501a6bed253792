/*
 * An on-screen password keyboard that inflates one of several layouts and turns taps on its leaf
 * views into KeyBoardListener calls. The constructor reads a landscape flag and a size mode,
 * inflates the matching layout and registers itself as the click and long-click handler of every
 * leaf view. It then binds the delete button and the tip text. A tap on the tip calls onTipClick;
 * a tap on any other TextView sends its text to onKeyPressed; a tap on an ImageView calls
 * onDeleteChar. A long press on the delete key calls onClearAll. The delete button starts disabled
 * until setKeyDeleteStatus changes it.
 */
package com.vivo.pay.base.common.verify.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.pay.base.common.ViewIds;
import com.vivo.pay.base.common.ImageIds;
import com.vivo.pay.base.common.LayoutIds;
import com.vivo.pay.base.common.StringIds;
import com.vivo.pay.base.common.StyleableIds;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.DeviceUtils;

import java.util.Locale;

public class PasswordKeyBoard extends LinearLayout implements android.view.View.OnClickListener, android.view.View.OnLongClickListener {
    private static final String TAG = PasswordKeyBoard.class.getSimpleName();
    /**
     * Always null, so setChildrenViewOnClick installs no touch listener on the keys.
     */
    private final OnTouchListener touchListener = null;
    private boolean landscape;
    private KeyBoardListener keyListener;
    private TextView tipTextView;
    private ImageButton deleteButton;
    /**
     * 0 selects the normal or landscape layout and 1 the small one; any other value inflates no
     * layout.
     */
    private int layoutSizeMode;

    private void shrinkTipText() {
        if (this.tipTextView != null) {
            String curLan = Locale.getDefault().getLanguage();
            // Non-Chinese locales get a 10dp tip text so longer translations fit.
            if (!curLan.contains("zh")) {
                this.tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0F);
            }
        }

    }

    public PasswordKeyBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordKeyBoard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.readAttributes(context, attrs);
        int layoutId = LayoutIds.pwdKeyboard;
        // The pad layout is used only in size mode 0 when landscape is false.
        if (DeviceUtils.isPad()) {
            layoutId = LayoutIds.pwdKeyboardPad;
        }

        if (this.layoutSizeMode != 0) {
            if (this.layoutSizeMode == 1) {
                inflate(context, LayoutIds.pwdKeyboardSmall, this);
            }
        } else {
            inflate(context, this.landscape ? LayoutIds.pwdKeyboardLand : layoutId, this);
        }

        // Must run after inflation, because it walks the children that inflation just added;
        // bindViews needs them too.
        this.setChildrenViewOnClick(this);
        this.bindViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.passwordKeyBoard);
        this.landscape = typedArray.getBoolean(StyleableIds.passwordKeyBoardIsLand, false);
        this.layoutSizeMode = typedArray.getInteger(StyleableIds.passwordKeyBoardLayoutSizeMode, 0);
        LogUtil2.d(TAG, "setNormalTypeface: isLand=" + this.landscape + "  mLayoutSizeMode = " + this.layoutSizeMode);
        typedArray.recycle();
    }

    private void bindViews() {
        this.deleteButton = (ImageButton) this.findViewById(ViewIds.keyDelete);
        // The delete key starts disabled, showing its disabled icon.
        this.setKeyDeleteStatus(false);
        this.tipTextView = (TextView) this.findViewById(ViewIds.keyTip);
        this.tipTextView.setText(this.getResources().getString(StringIds.pwdKeyboardTip));
        this.shrinkTipText();
    }

    /**
     * Recurses into nested groups, so only leaf views get the click and long-click listeners and
     * the groups themselves get none.
     */
    private void setChildrenViewOnClick(ViewGroup parent) {
        int childrenCount = parent.getChildCount();

        for (int i = 0; i < childrenCount; ++i) {
            View childView = parent.getChildAt(i);
            if (childView instanceof ViewGroup) {
                this.setChildrenViewOnClick((ViewGroup) childView);
            } else {
                childView.setOnClickListener(this);
                childView.setOnLongClickListener(this);
                childView.setOnTouchListener(this.touchListener);
            }
        }

    }

    public void setTipVisible(boolean visible) {
        // Hiding also disables the tip; showing it again does not enable it again.
        TextView tipTextView = this.findViewById(ViewIds.keyTip);
        tipTextView.setVisibility(visible ? VISIBLE : INVISIBLE);
        if (!visible) {
            tipTextView.setEnabled(false);
        }

    }

    @Override
    public void onClick(View view) {
        // The tip is itself a TextView, so this test must come before the TextView branch;
        // otherwise the tip's text would be sent as a key.
        if (view.getId() == ViewIds.keyTip) {
            if (this.keyListener != null) {
                this.keyListener.onTipClick();
            }
        } else if (view instanceof TextView) {
            String key = ((TextView) view).getText().toString();
            // Keys with empty text are ignored.
            if (!TextUtils.isEmpty(key) && this.keyListener != null) {
                this.keyListener.onKeyPressed(key);
            }
        } else if (view instanceof ImageView && this.keyListener != null) {
            this.keyListener.onDeleteChar();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Both branches return true, so every long press is consumed and no click follows it on
        // any key.
        if (view.getId() == ViewIds.keyDelete) {
            if (this.keyListener != null) {
                this.keyListener.onClearAll();
            }

            return true;
        } else {
            return true;
        }
    }

    public void setKeyDeleteStatus(boolean enable) {
        this.deleteButton.setEnabled(enable);
        // Picks one of four icons from enabled state × pad or not.
        int res = enable ? (DeviceUtils.isPad() ? ImageIds.keyDeleteEnabledPad : ImageIds.keyDeleteEnabled) : (DeviceUtils.isPad() ? ImageIds.keyDeleteDisabledPad : ImageIds.keyDeleteDisabled);
        this.deleteButton.setImageResource(res);
    }

    public void setPwdKeyBoardClickListener(KeyBoardListener l) {
        this.keyListener = l;
    }

    public interface KeyBoardListener {
        void onKeyPressed(String key);

        void onDeleteChar();

        void onClearAll();

        void onTipClick();
    }
}
