/*
 * Compound settings row that inflates its own layout into this RelativeLayout, reads its XML
 * attributes and then binds the child views and applies those attributes to them. The attributes
 * choose between a trailing switch and an icon, decide whether a subtitle shows and supply the
 * title texts. The title also gets TextSizeHelper sizing. The switch is exposed through
 * getSwitchButton, and all other views are configured only once, at construction.
 */
package com.vivo.pay.melmera.view;

import shared.lib.cardbag.res.ViewIds;
import shared.lib.cardbag.res.LayoutIds;
import shared.lib.cardbag.res.StyleableIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.helper.TextSizeHelper;
import com.vivo.vivowidget.BbkMoveBoolButton;

public class MelmeRaSettingItemView extends RelativeLayout {

    private Context context;
    private BbkMoveBoolButton switchButton;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;

    private boolean showSwitch;
    private boolean showSubtitle;
    private String titleText;
    private String subtitleText;

    public BbkMoveBoolButton getSwitchButton() {
        return switchButton;
    }

    public MelmeRaSettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public MelmeRaSettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Falls back to the library-wide context when none is given; this stored context is used
        // for inflation and for reading attributes.
        this.context = (context == null ? BaseLib.getContext() : context);
        setGravity(Gravity.CENTER_VERTICAL);
        initLayout(attrs);
    }
    /**
     * Missing attributes keep their defaults, both flags false and both texts null, so
     * setText(null) shows empty text. The typed array is recycled in finally even if a read
     * throws.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.melmeRaSettingItemView);
        if (typedArray == null) {
            return;
        }
        try {
            showSwitch = typedArray.getBoolean(StyleableIds.showSwitch, false);
            showSubtitle = typedArray.getBoolean(StyleableIds.showSubtitle, false);
            titleText = typedArray.getString(StyleableIds.title);
            subtitleText = typedArray.getString(StyleableIds.subtitle);
        } finally {
            typedArray.recycle();
        }
    }

    private void initLayout(AttributeSet attrs) {
        LayoutInflater.from(context).inflate(LayoutIds.melmeRaSettingItem, this);
        // Attributes must be read before bindViews, which applies them to the children that were
        // just inflated.
        readAttributes(attrs);
        bindViews();
    }

    private void bindViews() {
        switchButton = (BbkMoveBoolButton) findViewById(ViewIds.switchButton);
        titleView = (TextView) findViewById(ViewIds.titleText);
        TextSizeHelper.getInstance(getContext()).apply(titleView);
        subtitleView = (TextView) findViewById(ViewIds.subtitleText);
        iconView = (ImageView) findViewById(ViewIds.iconView);
        // The switch and the icon exclude each other, so exactly one of them is visible.
        if (showSwitch) {
            iconView.setVisibility(GONE);
            switchButton.setVisibility(VISIBLE);
        } else {
            switchButton.setVisibility(GONE);
            iconView.setVisibility(VISIBLE);
        }
        titleView.setText(titleText);
        // Without showSubtitle the subtitle view is hidden and subtitleText is ignored; with it,
        // the view keeps its visibility from the layout.
        if (showSubtitle) {
            subtitleView.setText(subtitleText);
        } else {
            subtitleView.setVisibility(GONE);
        }
    }

}
