/*
 * Wraps a single VEditLayoutButton child in a frame-based group and forwards text, icon, tint,
 * appearance, font and UI-mode setters to it. createChildView adds the child at wrap-content size,
 * centered vertically. createLayoutParams builds this group's own params, centered, and in group
 * modes 1 and 2 adds start and end margins taken from the toolbar's edit-button padding, which is
 * computed once. childView, context, toolbar and viewGroupUIMode come from the superclass. Most
 * setters use childView without a null check, so they depend on createChildView having run first.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.StringCheckUtils;
import com.torviria.widget.toolbar.ToolbarAttrs;
import com.torviria.widget.toolbar.ToolbarDimens;
import com.torviria.widget.toolbar.VEditLayoutButton;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.ToolbarUtils;

public class VEditButtonViewGroup extends VToolbarFrameLayoutMergVCheckBox<VEditLayoutButton> {
    /**
     * Filled on the first call to getCurChildPaddingRelative and reused after that, so later
     * changes to the toolbar's padding are not picked up.
     */
    private Rect cachedPaddingRect = null;

    public VEditButtonViewGroup(Context context, VToolbar toolbar) {
        super(context, toolbar, ToolbarAttrs.toolbarAttrId2, 0);
    }

    public void setButtonTintList(ColorStateList tintList, boolean followSystemColor) {
        childView.setTextTint(tintList, followSystemColor);
    }

    @Override
    public FrameLayout.LayoutParams createLayoutParams(View child) {
        // Copies width and height from this group's current layout params, so params must already
        // be set before this is called.
        ViewGroup.LayoutParams oldParams = getLayoutParams();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(oldParams.width, oldParams.height);
        params.gravity = Gravity.CENTER;
        // Modes 1 and 2 both apply the cached padding as start and end margins; any other mode
        // gets no margins.
        if (viewGroupUIMode == 1) {
            Rect rect = getCurChildPaddingRelative();
            params.setMarginStart(rect.left);
            params.setMarginEnd(rect.right);
        } else if (viewGroupUIMode == 2) {
            Rect curChildPaddingStartEnd = getCurChildPaddingRelative();
            params.setMarginStart(curChildPaddingStartEnd.left);
            params.setMarginEnd(curChildPaddingStartEnd.right);
        }
        return params;
    }


    @Override
    public VEditLayoutButton createChildView() {
        childView = new VEditLayoutButton(context, null, ToolbarAttrs.toolbarAttrId2, 0, toolbar);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(childView, params);
        return childView;
    }

    public void setButtonText(CharSequence text, boolean followSystemFont) {
        // An empty text hides the child before the text is applied.
        ViewUtils.setVisibility(childView, StringCheckUtils.isEmpty(String.valueOf(text)) ? View.GONE : View.VISIBLE);
        childView.setTextInternal(text, followSystemFont);
    }

    public CharSequence getButtonText() {
        return childView.getText();
    }

    public Rect getCurChildPaddingRelative() {
        if (cachedPaddingRect != null) {
            return cachedPaddingRect;
        }
        return cachedPaddingRect = new Rect(ToolbarUtils.getEditButtonPadding(toolbar));
    }

    /**
     * Total horizontal padding. For example, a left of 12 and a right of 16 give 28.
     */
    public int getCurChildPaddingStartEndCount() {
        Rect rect = getCurChildPaddingRelative();
        return rect.left + rect.right;
    }

    public int getEditBtnViewUIMode() {
        return childView.getCurMenuViewUIMode();
    }

    public Drawable getImageDrawable() {
        return childView == null ? null : childView.getImageDrawable();
    }

    @Override
    public int getPaddingLeft() {
        return super.getPaddingLeft();
    }

    public void setBtnIcon(int drawableId) {
        int finalDrawableId = ToolbarDimens.dimenToPxOrDefault(drawableId, context, toolbar.getRomVersion(), drawableId);
        // The group and the child are shown or hidden together, depending on whether the resolved
        // id is a valid resource.
        ViewUtils.setVisibility(this, ResourcesUtils.isValidResourceId(finalDrawableId) ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(childView, ResourcesUtils.isValidResourceId(finalDrawableId) ? View.VISIBLE : View.GONE);
        childView.setImageDrawable(drawableId);
    }

    public void setButtonAppearance(int attrResId) {
        childView.setButtonAppearance(attrResId);
    }


    public void setButtonBackground(int resId) {
        childView.setButtonBackground(resId);
    }

    public void setButtonIconColor(ColorStateList tintList) {
        childView.setButtonIconColor(tintList);
    }

    public void setButtonLoadingDrawableWidth(int width) {
        childView.setImageDrawableWidth(width);
    }

    public void setChildViewMaxWidth(int maxWidth) {
        // instanceof is also false when childView is null, so this check doubles as a null guard.
        if (!(childView instanceof VEditLayoutButton)) {
            return;
        }
        ViewUtils.setMaxWidth((VEditLayoutButton) childView, maxWidth);
    }

    public void setCurMenuViewUIMode(int curMenuViewUImode) {
        childView.setCurMenuViewUIMode(curMenuViewUImode);
    }


    public void setEditButtonMarqueeCount(int maxLines) {
        childView.setEditButtonMarqueeCount(maxLines);
    }

    public void setFontLimitedLevel(int limitedLevel) {
        // One of the few forwards guarded against a null child.
        if (childView == null) {
            return;
        }
        childView.setFontLimitedLevel(limitedLevel);
    }

    public void setRightButtonLoadingDrawableHeight(int height) {
        childView.setImageDrawableHeight(height);
    }
}
