/*
 * A FrameLayout that shows one child at a time, chosen by setViewGroupUIMode: mode 2 shows a
 * VProgressBar, mode 1 a VToolbarCheckBox, and any other value the subclass's createChildView
 * result. refreshChildView creates each kind once, swaps it in for child 0 through
 * ToolbarUtils.replaceView, and copies the stored click listener and enabled state onto it. In
 * mode 1 it also applies the stored custom checkbox colors. Accessibility is moved off the
 * container onto the shown child. Day/night switches and visibility changes re-apply toolbar
 * system colors through ToolbarUtils.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.G2DebugUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.toolbar.ToolbarUtils;
import com.torviria.widget.toolbar.ToolbarViewIds;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarCheckBox;

public abstract class VToolbarFrameLayoutMergVCheckBox<ChildView extends View> extends FrameLayout implements VThemeIconUtils.ISystemColorRom14 {
    protected Context context;
    protected final VToolbar toolbar;
    private int uiMode;

    public VToolbarFrameLayoutMergVCheckBox(Context context, VToolbar toolbar, int defStyleAttr, int defStyleRes) {
        super(context, null, defStyleAttr, defStyleRes);
        this.context = context;
        this.toolbar = toolbar;
        // Only the night bits of uiMode are kept, so onConfigurationChanged reacts only to
        // day/night switches.
        uiMode = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // initLayout calls the abstract createChildView from this constructor, so a subclass's
        // implementation runs before the subclass's own field initializers and constructor body.
        initLayout();
        G2DebugUtils.attachVersionTag(this, "6.0.1.8");
    }

    /**
     * 选择框
     */
    protected View checkBoxView;
    /**
     * 加载进度条
     */
    protected View progressView;
    /**
     * 文字子view
     */
    protected ChildView childView;

    /**
     * 当前布局中的widget：ViewGroupUIMode
     */
    protected int viewGroupUIMode = 0;
    /**
     * Receives checkbox type changes, forwarded only while the container is in mode 1.
     */
    private VToolbarCheckBox.CheckTypeChangedListener checkTypeChangedListener;
    /**
     * Kept so that each newly shown child gets the same click listener as the container.
     */
    private View.OnClickListener onClickListener;

    /**
     * 调整当前child view
     */
    private void refreshChildView() {
        // Child 0 is taken as the currently shown child that gets replaced.
        View preChildView = this.getChildAt(0);
        View currentChildView = null;
        // 2：加载进度模式
        if (this.viewGroupUIMode == 2) {
            // Each kind of child is created on first need and reused on later switches; its id
            // comes from ToolbarViewIds.
            if (!(this.progressView instanceof VProgressBar)) {
                progressView = new VProgressBar(this.getContext());
                progressView.setId(ToolbarViewIds.toolbarViewId14);
            }
            currentChildView = this.progressView;
        } else {
            // 1：勾选模式
            if (this.viewGroupUIMode == 1) {
                if (!(this.checkBoxView instanceof VToolbarCheckBox)) {
                    VToolbarCheckBox.initStyle(this.toolbar);
                    this.checkBoxView = new VToolbarCheckBox(this.getContext(), this.toolbar);
                    this.checkBoxView.setId(ToolbarViewIds.toolbarViewId12);
                    ((VToolbarCheckBox) this.checkBoxView).setCheckTypeChangedListener(new VToolbarCheckBox.CheckTypeChangedListener() {
                        @Override
                        public void onCheckTypeChanged(CompoundButton buttonView, int whichCheckType) {
                            if (checkTypeChangedListener != null &&
                                    checkBoxView != null) {
                                // 只在勾选模式下转发
                                if (viewGroupUIMode != 1) {
                                    return;
                                }

                                checkTypeChangedListener.onCheckTypeChanged(buttonView, whichCheckType);
                            }
                        }
                    });
                }

                currentChildView = this.checkBoxView;
                ((VToolbarCheckBox) checkBoxView).setGravity(Gravity.CENTER);

                ((VToolbarCheckBox) checkBoxView).updateLayout();
                // Zero means no custom color was stored, so the checkbox keeps its own colors.
                if (this.customCheckFrameColor != 0) {
                    ((VToolbarCheckBox) checkBoxView).setCustomCheckFrameColor(customCheckFrameColor);
                }

                if (customCheckBackgroundColor != 0) {
                    ((VToolbarCheckBox) checkBoxView).setCustomCheckBackgroundColor(customCheckBackgroundColor);
                }
            } else {
                // 显示普通子view
                if (this.childView == null) {
                    this.childView = this.createChildView();
                }

                currentChildView = this.childView;
            }
        }

        // The subclass supplies layout params for every kind of child, including the checkbox and
        // the progress bar.
        LayoutParams layoutParams = this.createLayoutParams(currentChildView);
        ToolbarUtils.replaceView(this, preChildView, currentChildView, layoutParams);
        ViewUtils.setOnClickListenerSafe(currentChildView, this.onClickListener);
        ViewUtils.setViewEnabled(currentChildView, this.isEnabled());
        ViewUtils.enableTouchFeedback(currentChildView);
        // 取消焦点效果
        ViewUtils.setFocusableIfChanged(currentChildView, false);
        // The container is hidden from accessibility and the child exposed, so services see only
        // the child.
        ViewUtils.setImportantForAccessibility(this, IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewUtils.setImportantForAccessibility(currentChildView, IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /**
     * Gives the container WRAP_CONTENT, centered toolbar layout params and shows the initial child
     * for mode 0.
     */
    private void initLayout() {
        ReflectionUtils.setNightMode(this, 0);
        this.setFocusable(true);
        VToolbarInternal.LayoutParams layoutParams = new VToolbarInternal.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        this.setLayoutParams(layoutParams);
        ViewUtils.enableTouchFeedback(this);
        this.refreshChildView();
    }

    private VProgressBar getVProgressBar() {
        return (this.progressView instanceof VProgressBar ? (VProgressBar) this.progressView : null);
    }

    /**
     * 设置VToolbarCheckBox的勾选类型
     * @param whichType 勾选类型
     */
    public void setCheckBoxType(int whichType, VToolbarCheckBox.CheckTypeChangedListener listener) {
        // Does nothing until a checkbox exists. setViewGroupUIMode calls this before
        // refreshChildView, so its preset only reaches a checkbox created by an earlier switch to
        // mode 1.
        if (this.getVCheckBox() == null) {
            return;
        }

        this.getVCheckBox().setCheckBoxType(whichType, listener);
    }

    public ChildView getChildView() {
        return childView;
    }

    public CharSequence getChildViewContentDescription() {
        return this.childView.getContentDescription();
    }

    public VToolbarCheckBox getVCheckBox() {
        return (this.checkBoxView instanceof VToolbarCheckBox ? (VToolbarCheckBox) this.checkBoxView : null);
    }

    public int getVCheckBoxSelectType() {
        // Returns -1 while no checkbox has been created.
        if (this.getVCheckBox() == null) {
            return -1;
        }

        return this.getVCheckBox().getVCheckBoxSelectType();
    }

    public int getViewGroupUIMode() {
        return viewGroupUIMode;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Colors are re-applied only on an actual day/night switch, and only if the toolbar
        // follows system colors.
        if (this.uiMode != newUiMode) {
            this.uiMode = newUiMode;
            if (this.toolbar.isFollowSystemColor()) {
                ToolbarUtils.applySystemColor(context, toolbar, this);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Unlike the configuration path, this re-applies on every visibility change without
        // checking isFollowSystemColor.
        if (toolbar != null) {
            ToolbarUtils.applySystemColor(context, toolbar, this);
        }
    }

    public void setChildViewContentDes(CharSequence descriptor) {
        ViewUtils.setContentDescription(this.childView, descriptor);
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        // Descriptions go to the child rather than the container, matching the accessibility split
        // set in refreshChildView.
        ViewUtils.setContentDescription(this.childView, contentDescription);
    }

    // 勾选可用背景色适配
    public void setCustomCheckBackgroundColor(int customColor) {
        // The color is stored only when a checkbox exists; a color set before mode 1 is first
        // entered is dropped, not applied later.
        if (!(this.checkBoxView instanceof VToolbarCheckBox)) {
            return;
        }
        VToolbarCheckBox checkBox = (VToolbarCheckBox) this.checkBoxView;
        this.customCheckBackgroundColor = customColor;
        checkBox.setCustomCheckBackgroundColor(this.customCheckBackgroundColor);
    }

    // 勾选框,背景色适配
    public void setCustomCheckFrameColor(int customColor) {
        // Same rule as the background color: nothing is stored until a checkbox exists.
        if (!(this.checkBoxView instanceof VToolbarCheckBox)) {
            return;
        }
        VToolbarCheckBox checkBox = (VToolbarCheckBox) this.checkBoxView;
        this.customCheckFrameColor = customColor;
        checkBox.setCustomCheckFrameColor(this.customCheckFrameColor);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The enabled state is pushed to the checkbox and the text child; a progress bar picks it
        // up only when refreshChildView shows it.
        super.setEnabled(enabled);
        ViewUtils.setViewEnabled(this.checkBoxView, enabled);
        ViewUtils.setViewEnabled(this.childView, enabled);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The listener is set on the container, the checkbox and the text child; a progress bar
        // receives it the next time refreshChildView shows it.
        super.setOnClickListener(listener);
        this.onClickListener = listener;
        ViewUtils.setOnClickListenerSafe(this.checkBoxView, listener);
        ViewUtils.setOnClickListenerSafe(this.childView, this.onClickListener);
    }

    public void setVCheckTypeChangedListener(VToolbarCheckBox.CheckTypeChangedListener listener) {
        this.checkTypeChangedListener = listener;
    }

    public void setViewGroupUIMode(int whichUIMode) {
        // Setting the current mode again does nothing, so no child is rebuilt or re-wired.
        if (this.viewGroupUIMode == whichUIMode) {
            return;
        }

        this.viewGroupUIMode = whichUIMode;

        // 预设勾选状态
        setCheckBoxType(30, new VToolbarCheckBox.CheckTypeChangedListener() {});
        // Runs after the new mode is stored, so refreshChildView builds the child for that mode.
        this.refreshChildView();
    }

    /**
     * All six color callbacks of the interface are empty here, so colors passed back through it
     * leave this container unchanged.
     */
    @Override
    public void setViewDefaultColor() {
    }

    @Override
    public void setMyDynamicColor() {
    }

    @Override
    public void setMyDynamicColorNightMode() {
    }

    @Override
    public void setSystemColorRom13AndLess(float bg_color_hue) {
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColor) {
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColor) {
    }

    /**
     * 创建普通模式下的子view
     */
    public abstract ChildView createChildView();

    /**
     * 子view的布局参数
     */
    public abstract LayoutParams createLayoutParams(View childView);

    // 勾选可用背景色适配
    private int customCheckBackgroundColor = 0;
    // 勾选框,背景色适配
    private int customCheckFrameColor = 0;
}
