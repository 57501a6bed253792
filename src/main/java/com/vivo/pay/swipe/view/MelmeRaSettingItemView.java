/*
 * Builds a settings row by inflating a layout into this RelativeLayout and reading its custom XML
 * attributes. It then shows either a switch or an arrow, and an optional subtitle. init has to
 * read the attributes before bindViews runs, because bindViews sets visibility and text from the
 * fields that readAttributes fills. Callers reach the switch through getSwitchButton.
 */
package com.vivo.pay.swipe.view;

import app.res.ids2.LayoutResIds;
import app.res.swipe.values.SwipeStyleables;
import app.res.ids2.ResourceIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.BbkMoveBoolButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.text.TextViewStyler;

public class MelmeRaSettingItemView extends RelativeLayout {
    private String title;
    private String subtitle;
    private boolean showSubtitle;
    private boolean useSwitch;
    /**
     * Context used for inflation and attribute lookup: the constructor argument, or the
     * library-wide context when that argument is null.
     */
    private Context baseContext;
    private BbkMoveBoolButton switchButton;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView arrowImage;

    public MelmeRaSettingItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MelmeRaSettingItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);

        if (context == null) {
            this.baseContext = BaseLib.getContext();
        } else {
            this.baseContext = context;
        }

        setGravity(Gravity.CENTER_VERTICAL);
        init(attributeSet);
    }

    /**
     * Fills the four configuration fields from XML. When no TypedArray comes back, the fields keep
     * their defaults, so the row shows the arrow, no subtitle and a null title.
     */
    private void readAttributes(AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = this.baseContext.obtainStyledAttributes(attributeSet, SwipeStyleables.MelmeRaSettingItemView);
        if (obtainStyledAttributes == null) {
            return;
        }
        try {
            this.useSwitch = obtainStyledAttributes.getBoolean(SwipeStyleables.MelmeRaSettingItemView_useSwitch, false);
            this.showSubtitle = obtainStyledAttributes.getBoolean(SwipeStyleables.MelmeRaSettingItemView_showSubtitle, false);
            this.title = obtainStyledAttributes.getString(SwipeStyleables.MelmeRaSettingItemView_title);
            this.subtitle = obtainStyledAttributes.getString(SwipeStyleables.MelmeRaSettingItemView_subtitle);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    private void init(AttributeSet attributeSet) {
        LayoutInflater.from(this.baseContext).inflate(LayoutResIds.card_bag_setting_item, this);
        readAttributes(attributeSet);
        bindViews();
    }

    private void bindViews() {
        switchButton = (BbkMoveBoolButton) findViewById(ResourceIds.switch_button);
        titleView = (TextView) findViewById(ResourceIds.title);
        TextViewStyler.getInstance(getContext()).apply(titleView);
        subtitleView = (TextView) findViewById(ResourceIds.subtitle);
        arrowImage = (ImageView) findViewById(ResourceIds.arrow);
        // Exactly one of the switch and the arrow is visible: useSwitch true gives the switch,
        // otherwise the arrow.
        if (useSwitch) {
            arrowImage.setVisibility(GONE);
            switchButton.setVisibility(VISIBLE);
        } else {
            switchButton.setVisibility(GONE);
            arrowImage.setVisibility(VISIBLE);
        }

        titleView.setText(title);
        // When showSubtitle is true, the subtitle text is set but its visibility stays as the
        // inflated layout defines it.
        if (showSubtitle)
            subtitleView.setText(subtitle);
        else
            subtitleView.setVisibility(GONE);
    }

    public BbkMoveBoolButton getSwitchButton() {
        return switchButton;
    }

}
