/*
 * Provides a row with a styled title and a styled button, inflated from a layout into this
 * LinearLayout. Every constructor chains to the four-argument one, which inflates the layout,
 * binds both TextViews and then applies the XML title and button text. Afterwards, callers can
 * replace the button text or set its click listener.
 */
package com.vivo.pay.swipe.view;

import app.res.ids2.LayoutResIds;
import app.res.swipe.values.SwipeStyleables;
import app.res.ids2.ResourceIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.pay.base.common.text.TextViewStyler;

public class ShortCutSettingItem extends LinearLayout {

    private TextView titleView;
    private TextView buttonView;
    private Context context;

    public ShortCutSettingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortCutSettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * defStyleAttr and defStyleRes go only to the superclass. The attribute lookup in setView uses
     * the plain two-argument obtainStyledAttributes.
     */
    public ShortCutSettingItem(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.context = context;
        View view = LayoutInflater.from(context).inflate(LayoutResIds.shortcut_setting_item, this);

        bindViews(view);
        setView(attrs);
    }

    /**
     * 绑定View
     */
    private void bindViews(View view) {
        titleView = view.findViewById(ResourceIds.shortcut_title);
        TextViewStyler.getInstance(getContext()).apply(titleView);
        buttonView = view.findViewById(ResourceIds.shortcut_button);
        TextViewStyler.getInstance(getContext()).apply(buttonView);
    }

    /**
     * Must run after bindViews, since it writes into titleView and buttonView.
     */
    private void setView(AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, SwipeStyleables.ShortCutSettingItem);

        String str = typedArray.getString(SwipeStyleables.ShortCutSettingItem_title);
        // An empty or missing attribute leaves the text from the inflated layout in place rather
        // than clearing it.
        if (!TextUtils.isEmpty(str)) {
            titleView.setText(str);
        }
        String btnStr = typedArray.getString(SwipeStyleables.ShortCutSettingItem_buttonText);
        if (!TextUtils.isEmpty(btnStr)) {
            buttonView.setText(btnStr);
        }

        // Returns the TypedArray to the framework pool once both strings are read.
        typedArray.recycle();
    }

    public void setButtonListener(OnClickListener onClickListener) {
        buttonView.setOnClickListener(onClickListener);
    }

    public void setButtonText(String buttonText) {
        buttonView.setText(buttonText);
    }

    /**
     * TextView.setText(int) takes the int as a string resource id, not as a number to display.
     */
    public void setButtonText(int buttonText) {
        buttonView.setText(buttonText);
    }
}
