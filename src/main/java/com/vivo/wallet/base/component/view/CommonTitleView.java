/*
 * A title bar laid out from inflated children, with left, middle and right areas that each hold
 * text, and images or a progress bar. onFinishInflate runs bindViews, which looks up the children,
 * keeps references to the layouts and texts, and sets their typefaces. The public setters then
 * change those children's colours, enabled state, visibility and click listeners.
 */
package com.vivo.wallet.base.component.view;

import app.resources.widgets.Ids;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CommonTitleView extends RelativeLayout {
    private TextView leftText, middleText, rightText;
    private RelativeLayout leftLayout, middleLayout, rightLayout;
    private Resources resources = getResources();

    public CommonTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Finds the children by id, so the inflated layout must contain them. The left and right texts
     * get a medium sans-serif face and the middle text a bold one.
     */
    public void bindViews() {
        Typeface normalTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        leftLayout = findViewById(Ids.title_left_layout);
        leftText = findViewById(Ids.title_left_text);
        leftText.setTypeface(normalTypeface);
        ImageView leftImage = findViewById(Ids.title_left_image);
        middleLayout = findViewById(Ids.title_middle_layout);
        middleText = findViewById(Ids.title_middle_text);
        middleText.setTypeface(Typeface.DEFAULT_BOLD);
        ProgressBar middleProgress = findViewById(Ids.title_middle_progress);
        rightLayout = findViewById(Ids.title_right_layout);
        ImageView rightImage = findViewById(Ids.title_right_image);
        rightText = findViewById(Ids.title_right_text);
        rightText.setTypeface(normalTypeface);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    public void setLeftClickListener(OnClickListener clickListener) {
        // The listener is attached only if the layout exists and is visible at the time of the
        // call. Making the area visible later does not attach a listener that was passed earlier.
        if ((leftLayout != null) && (leftLayout.getVisibility() == View.VISIBLE)) {
            leftLayout.setOnClickListener(clickListener);
        }

    }

    /**
     * Unlike the click setters, this and the other text and enabled setters use their view without
     * a null check, so they need bindViews to have found it.
     */
    public void setLeftImageViewEnabled(boolean enable) {
        leftLayout.setEnabled(enable);
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it through Resources.
     */
    public void setLeftTextColor(int pId) {
        leftText.setTextColor(resources.getColor(pId));
    }

    public void setLeftTextEnable(boolean enable) {
        leftText.setEnabled(enable);
    }

    public void setMiddleClickListener(OnClickListener clickListener) {
        if ((middleLayout != null) && (middleLayout.getVisibility() == View.VISIBLE)) {
            middleLayout.setOnClickListener(clickListener);
        }
    }

    public void setMiddleTextColor(int pId) {
        middleText.setTextColor(resources.getColor(pId));
    }

    public void setMiddleTextTypeFace(Typeface typeface) {
        middleText.setTypeface(typeface);
    }

    public void setRightClickListener(OnClickListener clickListener) {
        if ((rightLayout != null) && (rightLayout.getVisibility() == View.VISIBLE)) {
            rightLayout.setOnClickListener(clickListener);
        }

    }

    public void setRightImageViewEnabled(boolean enable) {
        rightLayout.setEnabled(enable);
    }

    /**
     * Does nothing if bindViews has not found the right layout.
     */
    public void setRightLayoutVisibility(int visible) {
        if (rightLayout != null) {
            rightLayout.setVisibility(visible);
        }
    }

    public void setRightTextColor(int pId) {
        rightText.setTextColor(resources.getColor(pId));
    }

    public void setRightTextEnable(boolean enable) {
        rightText.setEnabled(enable);
    }

    /**
     * Overload that takes a ColorStateList, so the text colour can follow the view's state, such
     * as disabled.
     */
    public void setLeftTextColor(ColorStateList color) {
        leftText.setTextColor(color);
    }

    public void setRightTextColor(ColorStateList color) {
        rightText.setTextColor(color);
    }
}
