/*
 * A title bar with left, middle and right sections, each a RelativeLayout holding text; the sides
 * also hold images and the middle holds a progress bar. Once the XML children are inflated,
 * onFinishInflate binds them by ViewIds, applies the shared typeface and caps text scaling.
 * Setters then change text, colors, talkback and click handling. Setters that use the bound fields
 * without a null check may only be called after inflation finishes. Click listeners are attached
 * only if their section is visible at that moment, so set visibility first.
 */
package com.vivo.pay.base.common.resource;

import app.device.FontHelper;
import app.device.LogUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.pay.base.common.ViewIds;
import com.vivo.pay.base.common.util.AccessibilityUtils;
import com.vivo.pay.base.common.util.FontSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonTitleView extends RelativeLayout {

    private Context mContext;

    private RelativeLayout leftLayout;
    private TextView leftText;
    /**
     * Resolved while the view is being constructed; used to turn color resource ids into color
     * ints.
     */
    private Resources resources = getResources();
    private RelativeLayout middleLayout;
    private TextView middleText;
    private RelativeLayout rightLayout;
    private TextView rightText;


    public CommonTitleView(Context context, AttributeSet attrs) {
        // XML inflation uses this constructor, which passes -1 as the default style attribute.
        this(context,attrs,-1);
    }
    public CommonTitleView(Context context, AttributeSet attrs, int defValue) {
        super(context, attrs, defValue);
        mContext = context;
    }

    /**
     * Limit the title texts' font size to font level 6.
     */
    private void applyTextScaling() {
        // leftText, middleText and rightText must already be bound; initViews, the only caller,
        // binds them first.
        List<TextView> textViews = new ArrayList<>();
        textViews.add(leftText);
        textViews.add(middleText);
        textViews.add(rightText);
        FontSizeUtils.limitFontSizeToLevel(mContext, textViews, 6);
    }

    public void setNeedAccessibilityInit(boolean needAccessibilityInit) {

    }

    public void initViews() {
        ImageView leftImageView;
        ProgressBar progressBar;
        ImageView rightImageView;
        // A lookup returns null when the inflated layout lacks that id, and each cast throws
        // ClassCastException if the id names a view of another type.
        leftLayout = (RelativeLayout) findViewById(ViewIds.titleLeftLayout);
        leftText = (TextView) findViewById(ViewIds.titleLeftText);
        leftImageView = (ImageView) findViewById(ViewIds.titleLeftImage);
        middleLayout = (RelativeLayout) findViewById(ViewIds.titleMiddleLayout);
        middleText = (TextView) findViewById(ViewIds.titleMiddleText);
        progressBar = (ProgressBar) findViewById(ViewIds.titleMiddleProgress);
        rightLayout = (RelativeLayout) findViewById(ViewIds.titleRightLayout);
        rightImageView = (ImageView) findViewById(ViewIds.titleRightImage);
        rightText = (TextView) findViewById(ViewIds.titleRightText);
        // A typeface failure is logged rather than thrown, so the rest of initialization,
        // including font scaling, still runs.
        try {
                Typeface typeface = FontHelper.getTypeface(FontHelper.FONT_FAMILY,
                        FontHelper.FONT_STYLE);
                leftText.setTypeface(typeface);
                middleText.setTypeface(typeface);
                rightText.setTypeface(typeface);

        }catch (Exception e){
            LogUtils.logErrorWithThrowable("CommonTitleView","init set text typeface Exception: ",e);
        }
        findViewById(ViewIds.titleStaticText);
        applyTextScaling();
    }

    public RelativeLayout getLeftLayout(){
        return leftLayout;
    }

    public RelativeLayout getMiddleLayout(){
        return middleLayout;
    }

    /**
     * 返回中间文本
     */
    public String getMiddleViewText(){
        // Returns null when no middle text view was bound or it holds no text.
        return (middleText != null && middleText.getText() != null) ? middleText.getText().toString() : null;
    }

    public RelativeLayout getRightLayout(){
        return rightLayout;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding here ensures the children exist, since they are added only once inflation
        // completes.
        this.initViews();
    }

    public void setLeftClickListener(OnClickListener listener) {
        // If the layout is missing or hidden, the listener is dropped without notice and is not
        // added later when the layout becomes visible.
        if(this.leftLayout != null && this.leftLayout.getVisibility() == VISIBLE) {
            this.leftLayout.setOnClickListener(listener);
            AccessibilityUtils.setAccessibilityText(leftLayout, Button.class.getName());
        }
    }

    public void setLeftImageViewEnabled(boolean enabled) {
        this.leftLayout.setEnabled(enabled);
    }

    public void setLeftTalkback(String talkback) {
        // A null or empty talkback string leaves the existing content description unchanged.
        if(!TextUtils.isEmpty(talkback)) {
            this.leftLayout.setContentDescription(talkback);
            AccessibilityUtils.setAccessibilityText(leftLayout, Button.class.getName());
        }

    }

    /**
     * need_help_title文字颜色，此方法不支持color StateList
     * @param colorRes 颜色资源id
     */
    public void setLeftTextColor(int colorRes) {
        // Resolves a single color int, so the pressed or disabled colors of a selector are lost;
        // use the ColorStateList overload for those.
        this.leftText.setTextColor(this.resources.getColor(colorRes));
    }

    public void setLeftTextEnable(boolean enabled) {
        this.leftText.setEnabled(enabled);
    }

    public void setMiddleClickListener(OnClickListener listener) {
        if(this.middleLayout != null && this.middleLayout.getVisibility() == VISIBLE) {
            this.middleLayout.setOnClickListener(listener);
        }
    }

    /**
     * middle_textview文字颜色，此方法不支持color StateList
     * @param colorRes 颜色资源id
     */
    public void setMiddleTextColor(int colorRes) {
        this.middleText.setTextColor(this.resources.getColor(colorRes));
    }

    public void setMiddleTextTypeFace(Typeface type){
        this.middleText.setTypeface(type);
    }

    public void setMiddleText(int stringRes) {
        this.middleText.setText(stringRes);
    }

    public void setLeftImageDrawable(Drawable drawable) {
        ((ImageView) findViewById(ViewIds.titleLeftImage)).setImageDrawable(drawable);
    }

    public void setRightClickListener(OnClickListener listener) {
        if(this.rightLayout != null && this.rightLayout.getVisibility() == VISIBLE) {
            this.rightLayout.setOnClickListener(listener);
            AccessibilityUtils.setAccessibilityText(rightLayout, Button.class.getName());
        }
    }

    public void setRightImageViewEnabled(boolean enabled) {
        this.rightLayout.setEnabled(enabled);
    }

    /**
     * Checks for null, unlike most setters here, so it may be called before inflation.
     */
    public void setRightLayoutVisibility(int visibility) {
        if (rightLayout != null) {
            rightLayout.setVisibility(visibility);
        }
    }

    public void setRightTalkback(String talkback) {
        if(!TextUtils.isEmpty(talkback)) {
            this.rightLayout.setContentDescription(talkback);
        }

    }

    /**
     * right_textview文字颜色，此方法不支持color StateList
     * @param colorRes 颜色资源id
     */
    public void setRightTextColor(int colorRes) {
        this.rightText.setTextColor(this.resources.getColor(colorRes));
    }

    public void setRightTextEnable(boolean enabled) {
        this.rightText.setEnabled(enabled);
    }

    public void setLeftTextColor(ColorStateList color) {
        this.leftText.setTextColor(color);
    }
    public void setRightTextColor(ColorStateList color) {
        this.rightText.setTextColor(color);
    }

}
