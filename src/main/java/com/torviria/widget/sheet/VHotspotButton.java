/*
 * Builds a RelativeLayout that inflates a layout into itself and treats one ImageView from it as
 * the icon, to which the background setters are redirected. During construction the icon is set to
 * 30dp square when both system version checks pass, touch feedback is enabled on the inflated
 * root, and the icon gets night mode value 0 and, on API 29+, no force dark. Accessibility
 * services see the whole control as a Button.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ViewUtils;

public class VHotspotButton extends RelativeLayout {
    /**
     * Set once by initView from the inflated layout; the background overrides and getButtonIcon
     * rely on it.
     */
    private ImageView buttonIcon;
    private Context context;

    // Backgrounds are applied to the icon instead of the container.
    @Override
    public void setBackground(Drawable drawable) {
        this.buttonIcon.setBackground(drawable);
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        this.buttonIcon.setBackgroundDrawable(drawable);
    }

    @Override
    public void setBackgroundResource(int resid) {
        this.buttonIcon.setBackgroundResource(resid);
    }

    public VHotspotButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    public VHotspotButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as the parent attaches the inflated views to this layout, and the returned
        // root is this view itself.
        View root = LayoutInflater.from(this.context).inflate(SheetLayoutIds.layoutSheetItem, (ViewGroup) this);
        this.buttonIcon = (ImageView) root.findViewById(SheetResIds.sheetHeaderId);
        // Both version checks must pass; if either fails, the icon keeps the size given by the
        // inflated layout.
        if (VosVersionUtils.isVosOrNewer(this.context) && VosVersionUtils.isVosAboveSix(this.context)) {
            // Icon is resized to 30dp on these system versions.
            Resources resources = getResources();
            // At density 2.0 this gives 60px; the cast truncates any fraction.
            int iconWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, resources.getDisplayMetrics());
            int iconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, resources.getDisplayMetrics());
            // The icon's existing params are edited in place and set back, so the view is laid out
            // again with the new size.
            ViewGroup.LayoutParams layoutParams = this.buttonIcon.getLayoutParams();
            layoutParams.width = iconWidth;
            layoutParams.height = iconHeight;
            this.buttonIcon.setLayoutParams(layoutParams);
        }
        ViewUtils.enableTouchFeedback(root);
        ReflectionUtils.setViewNightMode(this.buttonIcon, 0);
        // setForceDarkAllowed exists only from API 29, so older platforms skip the call.
        if (Build.VERSION.SDK_INT >= 29) {
            this.buttonIcon.setForceDarkAllowed(false);
        }
    }

    public ImageView getButtonIcon() {
        return this.buttonIcon;
    }

    /**
     * Reporting the Button class lets accessibility services present this container as a button.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        accessibilityNodeInfo.setClassName(Button.class.getName());
    }
}
