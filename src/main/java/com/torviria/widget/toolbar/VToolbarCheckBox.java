/*
 * Check box shown in a VToolbar, colored from the title color unless a custom color is given.
 * resolveTitleColor fills a static color resource shared by every instance, and setupCheckBox
 * reads it for the default frame color, so it should be resolved before boxes are created. Status
 * changes from the VCheckBox arrive in onSelectionChanged and go to the listener last installed
 * through setSelectType or setCheckTypeChangedListener. Layout requests are dropped and reach the
 * parent only through superRequestLayout.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.selection.SelectionChangeListener;
import com.torviria.widget.selection.VCheckBox;

public class VToolbarCheckBox extends VCheckBox implements SelectionChangeListener {
    private static int titleColorRes;
    protected VToolbar toolbar;
    // 记录外部是否设置过颜色，未设置则获取 VToolbar 设置的颜色.
    private int customFrameColor = 0;
    private int customBackgroundColor = 0;

    private OnStatusChangedListener checkTypeChangedListener;

    public VToolbarCheckBox(Context context, VToolbar toolbar) {
        super(context);
        setupCheckBox(context, toolbar);
        setFontLimit(VRomVersionUtils.isOverseas()?3:4);
    }

    /**
     * Looks up the title color from the toolbar's button theme, then passes it, the toolbar's
     * global-theme flag and a named system color to ResourceUtils.getColorOrDefault. The result is
     * static, so the last toolbar resolved sets it for all check boxes.
     */
    public static void resolveTitleColor(VToolbar toolbar){
        titleColorRes = ToolbarUtils.getButtonTheme(toolbar, R.attr.vToolbarTitleColor);
        titleColorRes = ResourceUtils.getColorOrDefault(toolbar.getContext(),
                titleColorRes, toolbar.isApplyGlobalTheme(),"window_Title_Color_light","color","vivo");
    }

    @Override
    public void onSelectionChanged(CompoundButton buttonView, int status) {
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("VToolbarCheckBox", "onStatusChanged: status: " + status);
        }
        if(checkTypeChangedListener != null){
            checkTypeChangedListener.onStatusChanged(buttonView, status);
        }
    }

    /**
     * The incoming color is ignored: a non-zero customFrameColor wins, and otherwise the shared
     * title color is used. Because 0 means unset, a custom frame color of 0 falls back to the
     * title color.
     */
    @Override
    protected int transformColor(int checkColor) {
        checkColor = customFrameColor;
        if(checkColor != 0){
            return checkColor;
        }

        return ResourcesUtils.getColorSafe(getContext(), titleColorRes);
    }

    /**
     * Every layout request, including those the base check box raises itself, is dropped, so
     * superRequestLayout is the only path to a real relayout.
     */
    @Override
    public void requestLayout() {
        // 忽略布局请求，需要时调用 superRequestLayout().
    }

    public void superRequestLayout() {
        super.requestLayout();
    }

    public void setupCheckBox(Context context, VToolbar toolbar){
        this.toolbar = toolbar;

        // CheckBox 的内边距置零.
        setPadding(0, 0, 0, 0);

        // CheckBox 居中对齐.
        setGravity(Gravity.CENTER);

        // 设置默认的 CheckBox 颜色.
        setCheckFrameColor(ResourcesUtils.getColorSafe(getContext(), titleColorRes));

        // Registers this box as its own status listener, so changes reach onSelectionChanged and
        // are forwarded from there.
        setCheckMultiStatusChangeListener(this);

        // 启用触摸点击反馈.
        ViewUtils.enableTouchFeedback(this);
        // 禁止获取焦点.
        ViewUtils.setFocusableIfChanged(this, false);
        // 设置无障碍为不识别.
        ViewUtils.setImportantForAccessibility(this, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * When selectType already equals the current status, the call returns early and the passed
     * listener is not installed either.
     */
    public void setSelectType(int selectType, OnStatusChangedListener listener) {

        // 防止多次重复设置.
        if(selectType == getCurrentCheckMultiStatus()){
            return;
        }

        setCheckTypeChangedListener(listener);

        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("VToolbarCheckBox", "setVCheckBoxSelectType: selectType: " + selectType);
        }
        setCheckMultiStatus(selectType);
    }

    public int getVCheckBoxSelectType() {
        return getCurrentCheckMultiStatus();
    }

    public VToolbar getVToolbar() {
        return toolbar;
    }

    public interface OnStatusChangedListener{
        default void onStatusChanged(CompoundButton buttonView, int statusOfAll){
        }
    }

    public void setCheckTypeChangedListener(OnStatusChangedListener checkTypeChangedListener) {
        this.checkTypeChangedListener = checkTypeChangedListener;
    }

    public void setCustomCheckBackgroundColor(int color){
        setFollowSystemColor(false);
        customBackgroundColor = color;
        setCheckBackgroundColor(color);
    }

    /**
     * Setting either custom color turns off system-color following; a frame color of 0 still
     * counts as unset in transformColor.
     */
    public void setCustomCheckFrameColor(int color){
        setFollowSystemColor(false);
        customFrameColor = color;
        setCheckFrameColor(color);
    }
}
