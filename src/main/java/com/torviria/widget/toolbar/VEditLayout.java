/*
 * Hosts the edit-mode bar of a toolbar: a center title that a custom view can replace, a subtitle
 * created only when first needed, and leading and trailing button groups. The constructor must run
 * prepareEditLayout, initSelfView, initAttrs and initViews in that order, because initViews reads
 * the title color that initAttrs stores. onMeasure sizes both buttons first so that the title
 * width can be cut to fit between them. onLayout also places the buttons first, because a
 * start-aligned title is placed from a button's right edge. The color callbacks and accessibility
 * helpers all work on the same shared child fields.
 */
package com.torviria.widget.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.view.VEditButtonViewGroup;
import androidx.appcompat.widget.view.VFontLimitedTextView;

import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.StringCheckUtils;
import ui.collapse.CollapseConfig;

/**
 * 中间标题、左、右按钮布局
 *
 */
public class VEditLayout extends ViewGroup implements VThemeIconUtils.ISystemColorRom14 {
    /** 上下文对象 */
    private final Context context;
    /** 导航栏*/
    private final VToolbar toolbar;

    /** 左按钮布局*/
    private VEditButtonViewGroup leftButton;
    /** 右按钮布局 */
    private VEditButtonViewGroup rightButton;
    /** 按钮垂直方向偏移*/
    private int buttonVerticalOffset;
    /** 中心匡标题控件*/
    private VFontLimitedTextView centerTitle;
    /** 中心匡副标题控件 */
    private VFontLimitedTextView centerSubTitleView;
    /** 中心匡副标题控件与主标题控件的垂直偏移量*/
    private int subTitleVerticalOffset;
    /** 有副标题时，主、副标题控件整体的垂直偏移量 */
    private int subTitleOffsetY;
    /** 中心匡自定义控件*/
    private View customTitleView;
    /**标题是否居中显示*/
    private boolean editTitleCenter;
    /** 默认中心匡标题字色*/
    private int defaultTitleColor = 0;
    /** 默认中心匡副标题字色*/
    private int defaultSubTitleColor = 0;
    /**标题省略样式 */
    private TextUtils.TruncateAt centerTitleEllipsize;
    /**仅显示中心匡主标题中数字部分标志*/
    private boolean onlyShowNumber = false;
    /**中心匡标题的文本*/
    private CharSequence centerTitleText;
    /**底部分割线*/
    private Paint paint;
    /**底部分割线是否显示*/
    private boolean secondTitleHorLineVisible;
    /**底部分割线颜色*/
    private int secondTitleHorLineColor;
    /**底部分割线最大透明度*/
    private int secondTitleHorLineMaxAlpha;
    /**底部分割线透明度*/
    private int secondTitleHorLineAlpha;
    /**UIMode*/
    private int uiMode;

    /**
     * The toolbar is prepared before it is stored. It must already be set when initAttrs runs,
     * because applyTypedArray resolves colors through it. initAttrs must come before initViews, or
     * the title would be colored before defaultTitleColor holds its resolved value.
     */
    public VEditLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbar editToolbar) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        editToolbar.prepareEditLayout();
        this.toolbar = editToolbar;
        // Only the night-mode bits are kept. onConfigurationChanged compares against this value to
        // detect a day/night switch, and changes in any other uiMode bits are ignored.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        editTitleCenter = ToolbarUtils.isTitleCompatible(context);
        initSelfView();
        initAttrs(attrs);
        initViews();
    }

    /**
     * 初始化各子控件
     */
    private void initViews() {
        // This value becomes both the top and the bottom padding of the title. It is forced to 0
        // when RomUtils.goBigger is true and the locale is Myanmar.
        int centerTitleTopPadding = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarSpacingRes.centerTitlePaddingTop);
        boolean goBigger = RomUtils.goBigger(getContext());
        if(goBigger && ResourcesUtils.isMyanmarLocale(getContext())){
            centerTitleTopPadding = 0;
        }

        /** 中间主标题 */
        centerTitle = new VFontLimitedTextView(context, null, ToolbarAttrs.editLayoutStyle);
        centerTitle.setId(ToolbarViewIds.editCenterTitle);
        ViewUtils.setGravity2(centerTitle, editTitleCenter ? Gravity.CENTER : Gravity.START);
        // The font limit levels are applied before refreshCenterTitle(true) sets the title size
        // through ToolbarUtils. onAttachedToWindow and onConfigurationChanged apply the same
        // levels again.
        ToolbarUtils.setEditLayoutFontLevels(toolbar, this);
        // 刷新主标题字号
        refreshCenterTitle(true);
        // defaultTitleColor is passed to getColorSafe, so it is treated as a color resource id
        // here and in every color callback below.
        ViewUtils.setTextColorValue(centerTitle, ResourcesUtils.getColorSafe(context, defaultTitleColor));
        centerTitle.setPadding(centerTitle.getPaddingLeft(), centerTitleTopPadding, getPaddingRight(), centerTitleTopPadding);
        // The line limit comes from an integer resource. Later changes go through setMaxLines,
        // which ignores values of 0 or less.
        centerTitle.setMaxLines(ResourcesUtils.getIntegerSafe(context,ToolbarLayoutIds.centerTitleMaxLines));
        // Picks MIDDLE or END truncation from the current text. setCenterTitleText and
        // onConfigurationChanged run the same check again, unless a custom ellipsize was set.
        updateTitleEllipsize();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is added before the buttons. The subtitle and any custom title view are
        // appended later through ViewUtils.addView.
        addView(centerTitle, layoutParams);

        /** 左按钮*/
        leftButton = new VEditButtonViewGroup(context, toolbar);
        leftButton.setId(ToolbarViewIds.editLeftButton);
        LayoutParams leftButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(leftButton, leftButtonParams);

        /** 右按钮*/
        rightButton = new VEditButtonViewGroup(context, toolbar);
        rightButton.setId(ToolbarViewIds.editRightButton);
        LayoutParams rightButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(rightButton, rightButtonParams);
    }

    /**
     * 检测是否需要仅显示主标题中数字部分
     * 其中递进规则按：比率型（xx/xx），然后是数字型
     * @param textWatcherText 当前主标题文字内容
     */
    private void checkIfOnlyShowNumbers(CharSequence textWatcherText) {
        // Shortening applies only after setEditOnlyShowNumber(true). Otherwise the full title text
        // is left untouched.
        if (!onlyShowNumber) {
            return;
        }
        // A ratio match is preferred and a plain number is only tried as a fallback. If neither is
        // found, the title keeps its text.
        String fromIdx = StringCheckUtils.firstRatio(textWatcherText);
        if (fromIdx == null) {
            fromIdx = StringCheckUtils.firstNumber(textWatcherText);
        }
        // Nothing happens when the match is the whole text. Because shrinkCenterTitleText stores
        // the match in centerTitleText, later layout passes hit this case and stop shortening.
        if (fromIdx != null && !fromIdx.contentEquals(textWatcherText)) {
            shrinkCenterTitleText(textWatcherText, fromIdx);
        }

        OriginLog.debugWithTag("TAG", "checkIfOnlyShowNumbers");
    }

    /**
     * 控件可见时，仅首次设置字重
     */
    private void markAccessibilityView(TextView view) {
        // A view tag records that the weight was applied, so each TextView gets it at most once. A
        // hidden view is skipped and is tried again on the next setCenterTitleText call.
        if (ViewUtils.isVisible(view) && !StringCheckUtils.objectToBoolean(ViewUtils.getTag(view, ToolbarViewIds.fontWeightApplied), false)) {
            ViewUtils.setTagValue(view, ToolbarViewIds.fontWeightApplied, true);
            ToolbarUtils.setSubtitleFontWeight(view,toolbar);
        }
    }

    /**
     * 根据true值获取左按钮，false获取右按钮
     * @param left 左与右
     * @return 对应的控件
     */
    private VEditButtonViewGroup getEditButtonGroup(boolean left) {
        return left ? leftButton : rightButton;
    }

    private void initAttrs(AttributeSet attrs) {
        /** 底部分割线是否显示 */
        secondTitleHorLineVisible = ResourcesUtils.getBooleanSafe(context, ToolbarMiscRes.toolbarRes);

        ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarSpacingRes.editLayoutIgnoredDimen);

        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        // The styled attributes fall back to the editLayoutStyle theme attribute. needChangeByRom
        // is false, so no system color is applied during construction. This caller recycles the
        // array because applyTypedArray only recycles arrays it obtained itself.
        TypedArray array = context.obtainStyledAttributes(attrs, ToolbarStyleable.editLayout, ToolbarAttrs.editLayoutStyle, 0);
        applyTypedArray(array,false);
        array.recycle();
    }

    private void layoutButtonView(View buttonView) {
        if (!isChildShown(buttonView)) {
            return;
        }

        // Despite its name, this is the full measured width. The content edges below subtract the
        // padding from it.
        final int viewWidthPadding = getMeasuredWidth();
        final int viewHeight = getMeasuredHeight();

        final int contentLeft = getPaddingLeft();
        final int contentRight = viewWidthPadding - getPaddingRight();

        final int buttonHeight = buttonView.getMeasuredHeight();
        final int buttonWidth = buttonView.getMeasuredWidth();

        Rect buttonRect = new Rect();

        // Centers the button vertically, then shifts it by buttonVerticalOffset. For example, with
        // a height of 56, a button height of 40 and an offset of 2, the top is 2 + 8 = 10 and the
        // bottom is 50.
        buttonRect.top = buttonVerticalOffset + (viewHeight - buttonHeight) / 2;
        buttonRect.bottom = buttonRect.top + buttonHeight;

        // In RTL the two groups swap sides. For example, with a width of 360, 16 px padding on
        // each side and an 80 px button, in LTR the left group spans 16..96 and the right group
        // spans 264..344; in RTL the left group spans 264..344.
        boolean isLtr = getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;
        if (buttonView == leftButton) {
            buttonRect.left = isLtr ? contentLeft : (contentRight - buttonWidth);
            buttonRect.right = isLtr ? (contentLeft + buttonWidth) : (contentRight);
        }else if(buttonView == rightButton){
            buttonRect.left = isLtr ? (contentRight - buttonWidth) : contentLeft;
            buttonRect.right = isLtr ? contentRight : (contentLeft + buttonWidth);
        }

        buttonView.layout(buttonRect.left, buttonRect.top, buttonRect.right, buttonRect.bottom);
    }

    /**
     * 初始化自身属性
     */
    private void initSelfView() {
        // Tablets use a separate dimension for the vertical offset of the buttons.
        buttonVerticalOffset = ResourcesUtils.getDimensionPixelSizeSafe(context, DeviceTypeUtils.isPad() ? ToolbarSpacingRes.buttonOffsetLarge : ToolbarSpacingRes.buttonOffsetDefault);
        // The layout starts GONE. postRequestLayout and the focus logic check visibility, so both
        // do nothing until the layout is shown.
        setVisibility(GONE);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A ViewGroup skips onDraw by default. This line turns drawing on so onDraw runs.
        setWillNotDraw(false);
        setId(ToolbarViewIds.editLayout);
        setBackground(null);
    }

    /**
     * 布局标题控件
     * @param title 标题view
     */
    private void layoutTitleView(View title) {
        if (!isChildShown(title)) {
            return;
        }

        // These flags drive both the stacked and the single-line placement. The title must be
        // shown and be one of the three title children.
        boolean hasTitleView = isChildShown(centerTitle);
        boolean hasSubtitleView = isChildShown(centerSubTitleView);
        boolean hasCustomView = isChildShown(customTitleView);

        // Both values are read again on every call, because the margin and the line spacing depend
        // on whether a subtitle is showing.
        subTitleVerticalOffset = ToolbarUtils.getTitleTopMargin(toolbar, hasSubtitleView);
        subTitleOffsetY = ToolbarUtils.getTitleLineSpacing(toolbar, hasSubtitleView);

        final int viewWidthPadding = getMeasuredWidth();
        final int viewHeight = getMeasuredHeight();

        @SuppressLint("DrawAllocation") Rect titleRect = new Rect();
        // The title's minimum width overrides a smaller measured width, and that width is also
        // used when centering.
        final int titleWidth = Math.max(title.getMeasuredWidth(), title.getMinimumWidth());
        final int titleHeight = title.getMeasuredHeight();

        // Stacking happens only when a subtitle shows together with the title or the custom view.
        // Otherwise the view is simply centered in the height.
        if (hasSubtitleView && (hasTitleView || hasCustomView)) {
            // A non-null custom view is used as the top view even when it is hidden, since only
            // its presence is checked here.
            View topTitleView = customTitleView != null ? customTitleView : centerTitle;
            // Adds the gap and the measured heights of both views. For example, a gap of 4, a
            // title of 30 and a subtitle of 20 give 54; in a 56 px layout the block top is round(2
            // / 2) = 1.
            final int titleViewTotalHeight = subTitleVerticalOffset
                    + ViewUtils.getMeasuredSize(topTitleView)[1]
                    + ViewUtils.getMeasuredSize(centerSubTitleView)[1];

            final float titleLineHeight = ToolbarUtils.getTextLineHeight(toolbar, topTitleView);
            // When the pair is taller than the layout and a line height is known, the block starts
            // above the top edge. For example, a line height of 30 gives -(int) 3.9 = -3.
            // onAttachedToWindow turns off child clipping.
            if (titleLineHeight != 0 && viewHeight < titleViewTotalHeight) {
                titleRect.top = 0 - (int) (titleLineHeight * 0.13f);
            } else {
                titleRect.top = Math.round((viewHeight - titleViewTotalHeight) / 2.0f);
            }

            if (title == centerTitle || title == customTitleView) {
                titleRect.top += 0;
                titleRect.bottom = titleRect.top + titleHeight;
            } else if (title == centerSubTitleView) {
                // With a line height of 30, a layout height of 48 and a subtitle height of 20 in
                // the overflow case, the subtitle goes max(28, (int) 37.5) = 37 below the block
                // top, so at 34. In the non-overflow case it sits directly under the top view.
                // Only when the line height is 0 is the gap added as well.
                if (titleLineHeight != 0) {
                    if (viewHeight < titleViewTotalHeight) {
                        titleRect.top += Math.max(viewHeight - ViewUtils.getMeasuredSize(centerSubTitleView)[1], (int) (titleLineHeight * 1.25f));
                    } else {
                        titleRect.top += ViewUtils.getMeasuredSize(topTitleView)[1];
                    }
                } else {
                    titleRect.top += (ViewUtils.getMeasuredSize(topTitleView)[1] + subTitleVerticalOffset);
                }

                titleRect.bottom = titleRect.top + titleHeight;
            }

            // Shifts the whole stacked pair by the line-spacing offset from ToolbarUtils. The
            // single-line branch gets no such shift.
            titleRect.offset(0, subTitleOffsetY);
        } else {
            // A single view is centered vertically. For example, a layout height of 56 and a title
            // height of 30 give top 13 and bottom 43.
            titleRect.top = Math.round((viewHeight - titleHeight) / 2.0f);
            titleRect.bottom = titleRect.top + titleHeight;
            titleRect.offset(0, 0);
        }

        if (editTitleCenter) {
            // Centering uses the full width and ignores padding and buttons. For example, a width
            // of 360 and a title width of 200 give 80..280.
            titleRect.left = Math.round((viewWidthPadding - titleWidth) / 2.0f);
            titleRect.right = Math.round((viewWidthPadding + titleWidth) / 2.0f);
        } else {
            boolean isLtr = getLayoutDirection() == LAYOUT_DIRECTION_LTR;
            // A start-aligned title begins at the right edge of the button that sits physically on
            // the left: leftButton in LTR, rightButton in RTL. This is why onLayout places the
            // buttons first.
            VEditButtonViewGroup refButtonView = isLtr ? leftButton : rightButton;
            titleRect.left = refButtonView.getRight();
            titleRect.right = titleRect.left + titleWidth;
        }

        title.layout(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom);
    }


    /**
     * The layout itself is focusable while the title views are not, and both buttons stay
     * focusable and important for accessibility. The description joins the title and subtitle with
     * a newline, for example "Edit" and "3 items" give "Edit\n3 items".
     */
    private void updateAccessibilityState(boolean requestFocus) {
        View titleView = customTitleView != null ? customTitleView : centerTitle;
        ViewUtils.setFocusableIfChanged(this, true);
        ViewUtils.setFocusableIfChanged(titleView, false);
        ViewUtils.setFocusableIfChanged(centerSubTitleView, false);

        ViewUtils.setFocusableIfChanged(leftButton, true);
        ViewUtils.setFocusableIfChanged(rightButton, true);
        ViewUtils.setImportantForAccessibility(leftButton, IMPORTANT_FOR_ACCESSIBILITY_YES);
        ViewUtils.setImportantForAccessibility(rightButton, IMPORTANT_FOR_ACCESSIBILITY_YES);

        CharSequence description = ViewUtils.getContentDescriptionOrText(titleView);
        // Turns a null title description into an empty string, so the concatenation below has a
        // string to append to.
        description = description != null ? String.valueOf(description) : "";
        if (centerSubTitleView != null) {
            CharSequence subTitleDescription = ViewUtils.getContentDescriptionOrText(centerSubTitleView);
            description = (subTitleDescription != null ? description + "\n" + subTitleDescription : description);
        }
        // With requestFocus true, the title is hidden from accessibility and the layout carries
        // the combined description as one node. With false, the title returns to AUTO and the
        // layout's description is cleared.
        ViewUtils.setImportantForAccessibility(titleView, requestFocus ? IMPORTANT_FOR_ACCESSIBILITY_NO : IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        ViewUtils.setContentDescription(this, requestFocus ? description : null);
    }


    private void updateTitleEllipsize() {
        // An ellipsize set through setCenterTitleEllpsizedCustom takes precedence, so the digit
        // rule below applies only while that field is null.
        if (centerTitle == null || centerTitleEllipsize != null) {
            return;
        }

        // Text that contains a digit is truncated in the middle, which keeps both ends visible;
        // all other text is cut at the end.
        if (StringCheckUtils.containsDigit(centerTitle.getText())) {
            centerTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        } else {
            centerTitle.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    private void postRequestLayout() {
        // Nothing is posted while this layout is not visible.
        if (!ViewUtils.isVisible(this)) {
            return;
        }
        // The request is deferred to the next animation frame, so it runs after the current
        // measure pass instead of inside it.
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    /**
     * 主标题文字宽度超出可用宽度时，改为显示截取后的文字
     * @param sequence 当前主标题文字内容
     * @param matchNumberOrRatio 符合递进规则截取下来的字符串
     */
    private void shrinkCenterTitleText(CharSequence sequence, String matchNumberOrRatio) {
        TextPaint textPaint = centerTitle.getPaint();
        // The full text is measured with the title's own paint and compared with the title's max
        // width minus its horizontal padding. The text is replaced only when it does not fit.
        float textWidth = textPaint.measureText(sequence.toString());
        if (textWidth > centerTitle.getMaxWidth() - centerTitle.getPaddingLeft() - centerTitle.getPaddingRight()) {
            centerTitle.setText(matchNumberOrRatio);
            // Overwriting centerTitleText keeps the shortened text across later layouts.
            // setEditOnlyShowNumber re-sets this stored, shortened value.
            centerTitleText = matchNumberOrRatio;
        }
    }

    /**
     * 计算左右按钮的最大宽度
     * @return 返回最大宽度
     */
    private int getButtonWidth_setMaxWidth() {
        int[] margins = ViewUtils.getHorizontalMargins(this);
        // Falls back from the toolbar's laid-out width to its measured width. If both are 0 or
        // less, it uses this layout's measured width plus its margins.
        int toolbarWidth = toolbar.getWidth() > 0 ? toolbar.getWidth() : toolbar.getMeasuredWidth();
        int viewWidth = getMeasuredWidth() + margins[0] + margins[1];
        if (toolbarWidth <= 0) {
            toolbarWidth = viewWidth;
        }

        // Each shown group gets 30% of the width left after margins and its child padding, plus
        // that padding back. For example, a width of 1080, margins of 0 and padding of 40 give
        // round(1040 × 0.3) + 40 = 352. A hidden group counts as 0, and the larger value is
        // returned.
        int leftButtonMaxWidth = isChildShown(leftButton)?
                Math.round((toolbarWidth - (margins[0] + margins[1] + leftButton.getCurChildPaddingStartEndCount())) * 0.3f)
                        + leftButton.getCurChildPaddingStartEndCount():0;
        int rightButtonMaxWidth = isChildShown(rightButton)?
                Math.round((toolbarWidth - (margins[0] + margins[1] + rightButton.getCurChildPaddingStartEndCount())) * 0.3f)
                        +rightButton.getCurChildPaddingStartEndCount():0;
        return Math.max(leftButtonMaxWidth,rightButtonMaxWidth);
    }

    /**
     * 给中心匡标题控件设置字色，并将字色通知给标题回调
     * @param color 传入的字色
     */
    private void setCenterTitleTextColorFinal(ColorStateList color) {
        centerTitle.setTextColor(color);
        // The callback receives the color list the title actually holds after setTextColor.
        toolbar.getTitleCallBack().onTitleTextColorChanged(centerTitle.getTextColors());
    }

    /**
     * 获取按钮状态
     * @param left 左布局还是右布局
     */
    public int getButtonUiMode(boolean left) {
        return left ? leftButton.getEditBtnViewUIMode() : rightButton.getEditBtnViewUIMode();
    }

    /**
     * 从属性数组读取标题与副标题字色
     * @param tempArray 属性数组，为null时使用默认属性
     */
    public void applyTypedArray(TypedArray tempArray,boolean needChangeByRom) {
        TypedArray array = tempArray;
        // A null array means this method obtains the default styled attributes and recycles them
        // itself. An array supplied by the caller is left for the caller to recycle.
        boolean fromDefaultAttr = tempArray == null;
        if (fromDefaultAttr) {
            array = context.obtainStyledAttributes(null, ToolbarStyleable.editLayout, ToolbarAttrs.editLayoutStyle, 0);
        }
        // 设置颜色
        defaultTitleColor = ToolbarUtils.getButtonColorFallback(toolbar,array.getResourceId(ToolbarStyleable.editLayoutTitleColor, ToolbarDefaultRes.defaultTitleColorRes));
        defaultSubTitleColor = ToolbarUtils.getButtonStateColor(toolbar, ToolbarDefaultRes.defaultSubTitleColorRes);
        if (fromDefaultAttr) {
            array.recycle();
        }
        // When true, the system colors are applied again at once through ToolbarUtils, so the new
        // defaults take effect.
        if(needChangeByRom){
            ToolbarUtils.applySystemColor(context, toolbar, this);
        }
    }

    /**
     *刷新中心匡标题控件的字号
     * @param refreshSize 是否刷新
     */
    public void refreshCenterTitle(boolean refreshSize) {
        // A false argument does nothing. Only true sets the title size through ToolbarUtils.
        if (!refreshSize) {
            return;
        }
        ToolbarUtils.setTitleSizeByVersion(toolbar,centerTitle);
    }


    /** 设置按钮UIMode*/
    public void setButtonUiMode(boolean left, int buttonUIModeStyle) {
        getEditButtonGroup(left).setCurMenuViewUIMode(buttonUIModeStyle);
    }

    /**
     * 设置左右按钮的关键字说明
     * @param left 左布局还是右布局
     * @param description 关键词文字信息
     */
    public void setButtonContentDescription(boolean left, CharSequence description) {
        ViewUtils.setContentDescription(getEditButtonGroup(left), description);
    }

    /**
     * 设置左右按钮的图标
     * @param left 左布局还是右布局
     * @param iconResId 图标图片id
     */
    public void setButtonIcon(boolean left, @DrawableRes int iconResId) {
        VEditButtonViewGroup editButtonGroup = getEditButtonGroup(left);
        if (null == editButtonGroup) {
            return;
        }
        editButtonGroup.setBtnIcon(iconResId);
    }

    /**
     * 设置左右按钮的文字信息
     * @param left 左布局还是右布局
     * @param text 文字信息
     */
    public void setButtonText(boolean left, CharSequence text) {
        VEditButtonViewGroup editButtonGroup = getEditButtonGroup(left);
        if (null == editButtonGroup) {
            return;
        }
        // Visibility is switched automatically only in the default UI mode: a blank text hides the
        // group and any other text shows it. In other modes the visibility is left to the caller.
        if (ToolbarUtils.isDefaultType(editButtonGroup.getViewGroupUIMode())) {
            ViewUtils.setVisibilityIfChanged(editButtonGroup, StringCheckUtils.isBlank(text + "")?View.GONE:View.VISIBLE);
        }
        editButtonGroup.setButtonText(text, true);
    }

    public void setLeftButtonColorList(ColorStateList colorList,boolean customable) {
        this.leftButton.setButtonTintList(colorList,customable);
    }

    /**
     * 设置左右按钮是否可见
     * @param left 左按钮还是右按钮
     * @param visibility 可见性状态
     */
    public void setButtonVisibility(boolean left, int visibility) {
        ViewUtils.setVisibilityIfChanged(getEditButtonGroup(left), visibility);
    }

    // 设置颜色
    public void setRightButtonColorList(ColorStateList colorList,boolean customable) {
        this.rightButton.setButtonTintList(colorList,customable);
    }

    /**
     * 判断是否显示
     * @param child  该控件是否显示了
     */
    public boolean isChildShown(View child) {
        return ToolbarUtils.isChildVisibleUnder(this, child);
    }

    // 设置底部分割线属性
    public void setSecondTitleHorLineColorAlpha(int secondTitleHorLineColor) {
        // The alpha of the given color becomes both the maximum and the current divider alpha, and
        // setSecondTitleHorLineAlpha scales against that maximum. This setter does not invalidate.
        this.secondTitleHorLineMaxAlpha = secondTitleHorLineAlpha = Color.alpha(secondTitleHorLineColor);
        this.secondTitleHorLineColor = secondTitleHorLineColor;
    }

    /**
     * 绘制子view
     * @param canvas 画布
     * @param child  绘制的控件
     * @param drawingTime 绘制时间
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The child is drawn first. The log line is built only when CollapseConfig.DEBUG is on.
        final boolean drawChild = super.drawChild(canvas, child, drawingTime);
        if (CollapseConfig.DEBUG) {
            StringBuffer sb = new StringBuffer().append(" drawChild = " + drawChild + ";").append(" canvas = " + StringCheckUtils.getSimpleClassName(canvas) + "@" + canvas.hashCode() + ";")
                    .append(" child = " + ResourcesUtils.getViewEntryName(child) + ";").append(" drawingTime = " + drawingTime + ";");
            OriginLog.debugWithTag("VEditLayout", "drawChild: sb = " + sb);
        }
        // While the toolbar asks for it, each child is invalidated right after it is drawn, so it
        // draws again on the next frame.
        if (toolbar.shouldInvalidateChildren()) {
            child.invalidate();
        }
        return drawChild;
    }

    /**
     * 获取副标题
     */
    public TextView getCenterSubTitleView() {
        return centerSubTitleView;
    }

    /**
     * 获取副标题文字信息
     */
    public CharSequence getCenterSubTitleViewText() {
        // Goes through ViewUtils because the subtitle view does not exist until
        // setCenterSubTitleText first gets non-empty text.
        return ViewUtils.getText2(centerSubTitleView);
    }

    /**
     * 获取主标题
     */
    public TextView getCenterTitle() {
        return centerTitle;
    }

    /**
     * 获取主标题的文字信息
     */
    public CharSequence getCenterTitleViewText() {
        return centerTitle.getText();
    }

    /**
     * 获取左按钮的TextView
     */
    public TextView getLeftButton() {
        // Returns the inner TextView of the button group, not the group itself.
        return leftButton.getChildView();
    }

    /**
     * 获取左按钮的文字信息
     */
    public CharSequence getLeftButtonText() {
        return leftButton.getButtonText();
    }

    /**
     * 获取左按钮的UIMode
     */
    public int getLeftButtonViewUIMode() {
        return getButtonUiMode(true);
    }

    /**
     * 获取右按钮的TextView
     */
    public TextView getRightButton() {
        return rightButton.getChildView();
    }

    /**
     * 获取右按钮的文字信息
     */
    public CharSequence getRightButtonText() {
        return rightButton.getButtonText();
    }

    /**
     * 获取右按钮的UIMode
     */
    public int getRightButtonViewUIMode() {
        return getButtonUiMode(false);
    }

    /**
     * 测量控件大小
     * @param child 当前需要测量的控件
     * @param widthMeasureSpec 宽布局
     * @param heightMeasureSpec 高布局
     */
    @SuppressLint("SwitchIntDef")
    @Override
    protected void measureChild(View child, int widthMeasureSpec, int heightMeasureSpec) {
        // Hidden children are skipped and keep their earlier measured size, which the title width
        // below may still read.
        if (!isChildShown(child)) {
            return;
        }

        int[] pads = ViewUtils.getHorizontalPadding(this);
        int[] vpads = ViewUtils.getVerticalPadding(this);
        // The space available to children is the spec size minus this layout's padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - pads[0] - pads[1];
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec) - vpads[0] - vpads[1];
        int[] margins = ViewUtils.getHorizontalMargins(child);

        LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
        // The height spec is built from the exact available height. With WRAP_CONTENT this gives
        // an AT_MOST bound to the child.
        heightMeasureSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY), 0,
                layoutParams.height);

        if (child != leftButton && child != rightButton) {
            if (child == centerTitle || child == centerSubTitleView || child == customTitleView) {
                // Subtracts twice the wider button, so a centered title cannot overlap either
                // side. For example, an available width of 328 with buttons of 80 and 100 leaves
                // 128. onMeasure measures the buttons before the titles for this reason.
                int titleLeftTotalWidth = maxWidth - Math.max(leftButton.getMeasuredWidth(), rightButton.getMeasuredWidth()) * 2;
                ViewUtils.setMaxWidthCompat(child, titleLeftTotalWidth);
                //now we have decided the button max width this title's max width can not layout in current scene, so we should request again.
                if (titleLeftTotalWidth < 0) {
                    postRequestLayout();
                }
                widthMeasureSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(titleLeftTotalWidth, MeasureSpec.EXACTLY), 0, layoutParams.width);
                child.measure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            // The same cap is set on the group's inner child and used for the exact width spec,
            // minus the child's margins.
            int currMaxWidth = getButtonWidth_setMaxWidth();
            ((VEditButtonViewGroup) child).setChildViewMaxWidth(currMaxWidth);
            widthMeasureSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(currMaxWidth, MeasureSpec.EXACTLY), margins[0] + margins[1], layoutParams.width);
            child.measure(widthMeasureSpec, heightMeasureSpec);
            //now we have decided the title max width this button's max width can not layout in current scene, so we should request again.
            if (currMaxWidth * 2 > maxWidth) {
                postRequestLayout();
            }
        }
    }

    /**
     * 当子视图与窗体绑定时
     */
    @Override
    protected void onAttachedToWindow() {
        // Font levels are applied again on attach. Clipping is turned off so that a title placed
        // above the top edge by layoutTitleView still draws.
        super.onAttachedToWindow();
        ToolbarUtils.setEditLayoutFontLevels(toolbar, this);
        setClipChildren(false);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the digit rule again after a configuration change, unless a custom ellipsize is
        // set.
        updateTitleEllipsize();

        // System colors are applied again only when the toolbar follows the system night mode and
        // the night bits changed. The stored mode is updated first.
        final int lastUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (toolbar.isNightModeFollowSystem() && uiMode != lastUiMode) {
            uiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            ToolbarUtils.applySystemColor(context, toolbar, this);
        }
        ToolbarUtils.setEditLayoutFontLevels(toolbar, this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSecondTitleHorLine(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The buttons are laid out before the titles, because start-aligned titles read the
        // buttons' getRight().
        layoutButtonView(leftButton);
        layoutButtonView(rightButton);
        layoutTitleView(centerTitle);
        layoutTitleView(centerSubTitleView);
        layoutTitleView(customTitleView);

        // Runs after layout, when the title's max width from measureChild is known. Changing the
        // text here can request another layout pass.
        checkIfOnlyShowNumbers(centerTitleText);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets this layout's own size from the specs. The children are then
        // measured in a fixed order: buttons, title, subtitle, custom view.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(leftButton, widthMeasureSpec, heightMeasureSpec);
        measureChild(rightButton, widthMeasureSpec, heightMeasureSpec);
        measureChild(centerTitle, widthMeasureSpec, heightMeasureSpec);
        measureChild(centerSubTitleView, widthMeasureSpec, heightMeasureSpec);
        measureChild(customTitleView, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Each visibility change of this layout or an ancestor applies the system colors to the
        // children again.
        if(toolbar != null){
            ToolbarUtils.applySystemColor(context, toolbar, this);
        }
    }

    /**
     * 设置副标题描述
     * @param contentDescription 关键词描述
     */
    public void setCenterSubTitleContentDescription(String contentDescription) {
        ViewUtils.setContentDescription(centerSubTitleView, contentDescription);
    }

    /**
     * 设置副标题文字信息
     * @param centerSubTitleText 文字信息
     */
    public void setCenterSubTitleText(CharSequence centerSubTitleText) {
        // Non-empty text creates the subtitle once, as a single line with end ellipsis and no font
        // padding, and its font limit level depends on ReflectionUtils.isOverseas.
        if (!TextUtils.isEmpty(centerSubTitleText)) {
            if (null == centerSubTitleView) {
                centerSubTitleView = new VFontLimitedTextView(context);
                centerSubTitleView.setId(ToolbarViewIds.editCenterSubTitle);
                centerSubTitleView.setSingleLine();
                centerSubTitleView.setEllipsize(TextUtils.TruncateAt.END);
                centerSubTitleView.setIncludeFontPadding(false);
                centerSubTitleView.setFontLimitedLevel(ReflectionUtils.isOverseas()?3:4);
                ToolbarUtils.setSubtitleSizeByState(toolbar, centerSubTitleView);
            }
            ViewUtils.setGravity2(centerSubTitleView, editTitleCenter ? Gravity.CENTER : Gravity.START);
            ViewUtils.setPaddingRelativeIfChanged(centerSubTitleView, 0, 0, 0, 0);
            ToolbarUtils.setSubtitleFontSize(centerSubTitleView, toolbar);
            ViewUtils.addView(this, centerSubTitleView);
        } else {
            // Empty text detaches the subtitle, but the field keeps the view.
            // getCenterSubTitleView still returns it, and the same view is reused the next time
            // text is set.
            ViewUtils.removeFromParent(this, centerSubTitleView);
        }

        ViewUtils.setText(centerSubTitleView, centerSubTitleText);
        ViewUtils.setGravity2(centerSubTitleView, !editTitleCenter ? Gravity.START : Gravity.CENTER);
        // Rebuilds the combined accessibility description, so the new subtitle is read together
        // with the title.
        updateAccessibilityState(true);
        if (centerTitle != null) {
            // The title keeps its font padding only when there is no subtitle.
            centerTitle.setIncludeFontPadding(TextUtils.isEmpty(centerSubTitleText));
        }
        if (toolbar != null) {
            ToolbarUtils.applySystemColor(context, toolbar, this);
        }
    }

    /**
     * 设置主标题扬声器描述
     * @param centerTitleContentDescription 关键词描述
     */
    public void setCenterTitleContentDescription(String centerTitleContentDescription) {
        centerTitle.setContentDescription(centerTitleContentDescription);
        updateAccessibilityState(true);
    }

    /**
     * 设置当前省略的方式，为null则是根据是否含有数字来调整。
     * @param centerTitleEllipsize 省略方式
     */
    public void setCenterTitleEllpsizedCustom(TextUtils.TruncateAt centerTitleEllipsize) {
        // The choice is stored even when the title is missing. Passing null brings back the
        // digit-based rule.
        this.centerTitleEllipsize = centerTitleEllipsize;
        if (centerTitle == null) {
            return;
        }
        if (centerTitleEllipsize == null) {
            updateTitleEllipsize();
        } else {
            centerTitle.setEllipsize(centerTitleEllipsize);
        }
    }

    /**
     * 给中心标题控件设置文字内容
     * @param centerTitleText 中心标题文字内容
     */
    public void setCenterTitleText(CharSequence centerTitleText) {
        // Stored for the number-only check that runs in onLayout. Blank text hides the title.
        this.centerTitleText = centerTitleText;
        ViewUtils.setVisibilityIfChanged(centerTitle, StringCheckUtils.isBlank(centerTitleText + "")?View.GONE:View.VISIBLE);
        // Runs after the visibility update, because the font weight is applied only while the
        // title is visible.
        markAccessibilityView(centerTitle);
        centerTitle.setText(centerTitleText);
        // With number-only display on, the ellipsize is not updated here.
        if (!onlyShowNumber) {
            updateTitleEllipsize();
        }
        updateAccessibilityState(true);
        // Listeners receive the full text, even if onLayout later shortens what is shown.
        toolbar.getTitleCallBack().onTitleTextChanged(centerTitleText);
    }

    /**
     * 设置中心匡标题的TextAppearance
     * @param textAppearance 对应样式属性id
     */
    public void setCenterTitleTextAppearance(@StyleRes int textAppearance) {
        centerTitle.setTextAppearance(context, textAppearance);
    }

    /** 设置主标题字色*/
    public void setCenterTitleTextColor(@ColorInt int color) {
        setCenterTitleTextColorFinal(ColorStateList.valueOf(color));
    }

    /**
     * 设置主标题控件透明度
     * @param alpha 透明度值
     */
    public void setCenterTitleViewAplha(float alpha) {
        // The view's alpha is clamped, but the callback receives the value exactly as passed.
        ViewUtils.setAlphaClamped(centerTitle, alpha);
        toolbar.getTitleCallBack().onTitleAlphaChanged(alpha);
    }

    /** 设置左右按钮的跑马灯次数*/
    public void setEditButtonMarqueeCount(int count) {
        if (rightButton != null) {
            rightButton.setEditButtonMarqueeCount(count);
        }
        if (leftButton != null) {
            leftButton.setEditButtonMarqueeCount(count);
        }
    }

    /**
     *设置中心匡的自定义view,设置后原标题框 centerTitle 被移除
     *
     * @param customTitleView 中心匡的自定义视图
     */
    public void setEditCustomTitleView(View customTitleView) {
        // A null view, or the view already installed, is ignored. No method shown here puts the
        // original title back once a custom view replaces it.
        if (customTitleView == null || customTitleView == this.customTitleView) {
            return;
        }
        // The built-in title is detached but stays in its field, so title setters keep working on
        // a detached view.
        ViewUtils.removeFromParent(this, centerTitle);
        ViewUtils.addView(this, customTitleView);
        // The previous custom view is removed from whatever parent holds it.
        if (this.customTitleView != null) {
            ViewParent parent = this.customTitleView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this.customTitleView);
            }
        }
        this.customTitleView = customTitleView;
        updateAccessibilityState(true);
        invalidate();
    }

    /**设置中心匡仅显示数字*/
    public void setEditOnlyShowNumber(boolean only) {
        onlyShowNumber = only;
        // Re-sets the stored text, so the next layout shortens it or leaves it as it is.
        setCenterTitleText(centerTitleText);
    }

    /**设置中心匡标题居中*/
    public void setEditTitleCenter(boolean titleCenter) {
        // Returns early when the alignment is unchanged.
        if (editTitleCenter == titleCenter) {
            return;
        }
        editTitleCenter = titleCenter;
        ViewUtils.setGravity2(centerTitle, titleCenter ? Gravity.CENTER : Gravity.START);
        // Resets the relative padding to zero, which replaces the top and bottom padding that
        // initViews applied.
        ViewUtils.setPaddingRelativeIfChanged(centerTitle, 0, 0, 0, 0);
        ViewUtils.setGravity2(centerSubTitleView, !editTitleCenter ? Gravity.START : Gravity.CENTER);
        ViewUtils.setPaddingRelativeIfChanged(centerSubTitleView, 0, 0, 0, 0);
        requestLayout();
    }

    /** 设置副标题控件的字体限制等级 */
    public void setFontScaleLevel_CenterSubTitle(int fontScaleLevel) {
        // The subtitle exists only after setCenterSubTitleText has received non-empty text, so
        // before that the call is ignored.
        if(centerSubTitleView == null){
            return;
        }
        centerSubTitleView.setFontLimitedLevel(fontScaleLevel);
    }

    /** 设置主标题控件的字体限制等级 */
    public void setFontScaleLevel_CenterTitle(int fontScaleLevel) {
        if(centerTitle == null){
            return;
        }
        centerTitle.setFontLimitedLevel(fontScaleLevel);
    }

    /** 设置左按钮的字体限制等级 */
    public void setFontScaleLevel_LeftButton(int fontScaleLevel) {
        if(leftButton == null){
            return;
        }
        leftButton.setFontLimitedLevel(fontScaleLevel);
    }

    /** 设置右按钮的字体限制等级 */
    public void setFontScaleLevel_RightButton(int fontScaleLevel) {
        if(rightButton == null){
            return;
        }
        rightButton.setFontLimitedLevel(fontScaleLevel);
    }

    /** 设置左按钮透明度*/
    public void setLeftButtonAlpha(float leftButtonAlpha) {
        leftButton.setAlpha(leftButtonAlpha);
    }

    /** 设置左按钮背景*/
    public void setLeftButtonBackground(@DrawableRes int leftButtonBackgroundResId) {
        leftButton.setButtonBackground(leftButtonBackgroundResId);
    }

    /** 设置左按钮事件监听*/
    public void setLeftButtonClickListener(View.OnClickListener leftButtonClickListener) {
        leftButton.setOnClickListener(leftButtonClickListener);
    }

    /** 设置左按钮说明*/
    public void setLeftButtonContentDescription(String leftButtonContentDescription) {
        setButtonContentDescription(true, leftButtonContentDescription);
    }

    /** 设置左按钮是否可点击*/
    public void setLeftButtonEnable(boolean leftButtonEnable) {
        leftButton.setEnabled(leftButtonEnable);
    }

    /** 设置左按钮文字说明*/
    public void setLeftButtonText(CharSequence leftButtonText) {
        setButtonText(true, leftButtonText);
    }

    /** 设置左按钮字体样式*/
    public void setLeftButtonTextAppearance(@StyleRes int styleId) {
        leftButton.setButtonAppearance(styleId);
    }

    /** 设置左按钮字色*/
    public void setLeftButtonTextColor(@ColorInt int color) {
        setLeftButtonColorList(ViewUtils.createDefaultColorStateList(color), false);
    }

    /** 设置左按钮UIMode*/
    public void setLeftButtonViewUIMode(int buttonUIModeStyle) {
        setButtonUiMode(true, buttonUIModeStyle);
    }

    /**设置左按钮是否可见*/
    public void setLeftButtonVisibility(int leftButtonVisibility) {
        setButtonVisibility(true, leftButtonVisibility);
    }

    /** 设置主标题最大宽度(ems)*/
    public void setMaxEms(int maxEms) {
        centerTitle.setMaxEms(maxEms);
    }

    /** 设置主标题的显示文本行数*/
    public void setMaxLines(int maxLines) {
        // Values of 0 or less are ignored and the previous limit stays.
        if (maxLines > 0) {
            centerTitle.setMaxLines(maxLines);
        }
    }

    @Override
    public void setMyDynamicColor() {
        int titleColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.TITLE_COLOR_DAY);
        int subtitleColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.SUBTITLE_COLOR_DAY);
        // Both colors are applied only while the toolbar's title color follows the system. Both
        // come from the day theme group.
        if (toolbar.isTitleColorFollowSystem()) {
            // 设置主标题字色
            setCenterTitleTextColorFinal(ColorStateList.valueOf(titleColor));
            // 设置副标题字色
            ViewUtils.setTextColorValue(centerSubTitleView, subtitleColor);
        }
    }

    @Override
    public void setMyDynamicColorNightMode() {
        int subTitleColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.SUBTITLE_COLOR_NIGHT);

        // In night mode the title goes back to its default resource color, and only the subtitle
        // takes the night theme color.
        if (toolbar.isTitleColorFollowSystem()) {
            // 设置主标题字色
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ResourcesUtils.getColorSafe(context, defaultTitleColor)));
            ViewUtils.setTextColorValue(centerSubTitleView, subTitleColor);
        }
    }

    /**设置右按钮透明度*/
    public void setRightButtonAlpha(float rightButtonAlpha) {
        rightButton.setAlpha(rightButtonAlpha);
    }

    /** 设置右按钮背景*/
    public void setRightButtonBackground(@DrawableRes int rightButtonBackgroundResId) {
        rightButton.setButtonBackground(rightButtonBackgroundResId);
    }

    /** 设置右按钮事件监听*/
    public void setRightButtonClickListener(View.OnClickListener rightButtonClickListener) {
        rightButton.setOnClickListener(rightButtonClickListener);
    }

    /** 设置右按钮扬声器描述*/
    public void setRightButtonContentDescription(String rightButtonContentDescription) {
        setButtonContentDescription(false, rightButtonContentDescription);
    }

    /** 设置右按钮是否可点击*/
    public void setRightButtonEnable(boolean rightButtonEnable) {
        rightButton.setEnabled(rightButtonEnable);
    }

    /** 设置右按钮显示加载图标的高度*/
    public void setRightButtonLoadingDrawableHeight(int rightButtonLoadingDrawableHeight) {
        rightButton.setRightButtonLoadingDrawableHeight(rightButtonLoadingDrawableHeight);
    }

    /** 设置右按钮显示加载图标的宽度*/
    public void setRightButtonLoadingDrawableWidth(int rightButtonLoadingDrawableWidth) {
        rightButton.setButtonLoadingDrawableWidth(rightButtonLoadingDrawableWidth);
    }

    /** 设置右按钮文字内容*/
    public void setRightButtonText(CharSequence rightButtonText) {
        setButtonText(false, rightButtonText);
    }

    /** 设置右按钮字体样式*/
    public void setRightButtonTextAppearance(@StyleRes int styleId) {
        rightButton.setButtonAppearance(styleId);
    }

    /** 设置右按钮字色*/
    public void setRightButtonTextColor(@ColorInt int color) {
        setRightButtonColorList(ViewUtils.createDefaultColorStateList(color), false);
    }

    /** 设置右按钮UIMode*/
    public void setRightButtonViewUIMode(int buttonUIModeStyle) {
        setButtonUiMode(false, buttonUIModeStyle);
    }

    /** 设置右按钮是否可见*/
    public void setRightButtonVisibility(int rightButtonVisibility) {
        setButtonVisibility(false, rightButtonVisibility);
    }

    /** 设置底部分割线透明度*/
    public void setSecondTitleHorLineAlpha(float alpha) {
        if (alpha < 0 || alpha > 1) {
            return;
        }
        int tempAlpha = Math.round(alpha * secondTitleHorLineMaxAlpha);
        if (secondTitleHorLineAlpha == tempAlpha) {
            return;
        }
        secondTitleHorLineAlpha = tempAlpha;
        invalidate();
    }

    /** 设置底部分割线颜色*/
    public void setSecondTitleHorLineColor(@ColorInt int color) {
        if (secondTitleHorLineColor == color) {
            return;
        }
        secondTitleHorLineColor = color;
        invalidate();
    }

    /** 设置底部分割线是否可见*/
    public void setSecondTitleHorLineVisibility(boolean visible) {
        if (secondTitleHorLineVisible == visible) {
            return;
        }
        secondTitleHorLineVisible = visible;
        invalidate();
    }

    /** 设置rom14系统主题色*/
    @Override
    public void setSystemColorByDayModeRom14(int[] colorIntArray) {
        // The title is reset only when it follows the system, but the subtitle always gets its
        // default resource color.
        if (toolbar.isTitleColorFollowSystem()) {
            // 设置主标题字色
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ResourcesUtils.getColorSafe(context, defaultTitleColor)));
        }
        // 设置副标题字色
        ViewUtils.setTextColorRes(centerSubTitleView, defaultSubTitleColor);
    }

    /**
     * Same rule as the day variant: the title is reset when it follows the system, and the
     * subtitle always gets its default color.
     */
    @Override
    public void setSystemColorNightModeRom14(int[] nightColorIntArray) {
        // 设置主标题字色
        if (toolbar.isTitleColorFollowSystem()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ResourcesUtils.getColorSafe(context, defaultTitleColor)));
        }
        // 设置副标题字色
        ViewUtils.setTextColorRes(centerSubTitleView, defaultSubTitleColor);
    }

    /**设置rom13以下的主题色*/
    @Override
    public void setSystemColorRom13AndLess(float luminance) {
        // 设置主标题字色
        if (toolbar.isTitleColorFollowSystem()) {
            // The luminance is not used. The title and subtitle get the same defaults as the ROM
            // 14 variants.
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ResourcesUtils.getColorSafe(context, defaultTitleColor)));
        }

        // 设置副标题字色
        ViewUtils.setTextColorRes(centerSubTitleView, defaultSubTitleColor);
    }

    /**
     * 初始化聚焦效果
     * @param focusDefaultView 是否优先聚焦标题
     */
    public void setTalkbackAutoFoucusDefaultView(boolean focusDefaultView) {
        // Runs 200 ms later, so the visibility and text checks below see the state at that moment,
        // not at call time.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                View targetView = null;
                // With the default view preferred, the order is title text, custom view, left
                // button, right button. Otherwise the left button comes first.
                if (focusDefaultView) {
                    if (ViewUtils.isVisible(centerTitle) && !StringCheckUtils.isBlank(centerTitle.getText() + "")) {
                        // For a title or custom view, the layout itself is the target, since it
                        // carries the combined description.
                        targetView = VEditLayout.this;
                    } else if (ViewUtils.isVisible(customTitleView)) {
                        targetView = VEditLayout.this;
                    } else if (ViewUtils.isVisible(leftButton) && !StringCheckUtils.isBlank(ViewUtils.getContentDescriptionOrText(leftButton) + "")) {
                        targetView = leftButton;
                    } else if (ViewUtils.isVisible(rightButton) && !StringCheckUtils.isBlank(ViewUtils.getContentDescriptionOrText(rightButton) + "")) {
                        targetView = rightButton;
                    }
                } else {
                    if (ViewUtils.isVisible(leftButton) && !StringCheckUtils.isBlank(ViewUtils.getContentDescriptionOrText(leftButton) + "")) {
                        targetView = leftButton;
                    } else if (ViewUtils.isVisible(centerTitle) && !StringCheckUtils.isBlank(centerTitle.getText() + "")) {
                        targetView = VEditLayout.this;
                    } else if (ViewUtils.isVisible(customTitleView)) {
                        targetView = VEditLayout.this;
                    } else if (ViewUtils.isVisible(rightButton) && !StringCheckUtils.isBlank(ViewUtils.getContentDescriptionOrText(rightButton) + "")) {
                        targetView = rightButton;
                    }
                }
                // Nothing is announced when no candidate is visible and has text.
                if (targetView == null) {
                    return;
                }

                // Only the preferred-default path gives the layout the combined description.
                // Otherwise updateAccessibilityState(false) clears it.
                boolean editLayoutRequestFocus = focusDefaultView && targetView == VEditLayout.this;
                updateAccessibilityState(editLayoutRequestFocus);

                // A hover-enter event sent to the chosen view moves the screen reader's focus to
                // it.
                targetView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }, 200);
    }

    /** 设置View的默认颜色*/
    @Override
    public void setViewDefaultColor() {
        // Same reset as the ROM 14 variants: the title when it follows the system, the subtitle
        // always.
        if (toolbar.isTitleColorFollowSystem()) {
            // 设置主标题字色
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ResourcesUtils.getColorSafe(context, defaultTitleColor)));
        }
        // 设置副标题字色
        ViewUtils.setTextColorRes(centerSubTitleView, defaultSubTitleColor);
    }

    private void drawSecondTitleHorLine(Canvas canvas) {
    }
}
