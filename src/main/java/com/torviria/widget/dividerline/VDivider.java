/*
 * Draws a plain divider line as a View whose background color is the line color and whose
 * thickness is mCurHeight along one axis, while the other axis takes the size of the incoming
 * measure spec. The constructor picks default color and thickness in initColors from the overseas
 * flag, ROM version, device type and night mode, lets XML attributes override them, then applies
 * the color through refreshColors. refreshColors hands a callback object to
 * VThemeIconUtils.applySystemColor, and whichever callback it invokes writes mCurColor and the
 * background. A uiMode change reruns initColors and refreshColors, and becoming visible reruns
 * refreshColors. The grid-rule methods delegate to the GridContainerManager singleton, keyed by
 * this view.
 */
package com.torviria.widget.dividerline;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.G2DebugUtils;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.widget.responsive.ResponsiveInfo;
import com.torviria.widget.responsive.grid.container.GridContainerManager;
import com.torviria.widget.responsive.grid.rule.GridRule;
import com.torviria.widget.responsive.grid.rule.GridRuleHost;

/**
 * 文件名称: VDivider.java
 * 内容摘要: originui组件-分割线
 * Versions: 6.0
 */

public class VDivider extends View implements GridRuleHost {
    /**
     * Orientation values checked in onMeasure; any value other than HORIZONTAL measures as a
     * vertical line.
     */
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;
    private final Context mContext;
    private static final String tag = "VDivider";
    /**
     * Fallback color when no custom color is set; initColors overwrites it, so a color taken from
     * XML is lost after a uiMode change.
     */
    private int mDefColor;
    private int mCurColor;

    /**
     * Thickness in pixels used by onMeasure; initColors changes only mDefHeight, so a uiMode
     * change does not alter the current thickness.
     */
    private int mCurHeight;
    private int mDefHeight;

    private int mCurOrientation;
    private int mDefOrientation = HORIZONTAL;

    /**
     * Custom color; 0 counts as unset, so setViewDefaultColor falls back to mDefColor.
     */
    private int mCusColor;
    private float mRomVersion;
    private boolean mIsVOS = false;
    /**
     * Color resource id from setDividerColors; while nonzero it is re-resolved on each refresh,
     * which replaces mCusColor with the resource's current value.
     */
    private int cusColorId;
    private boolean mIsSystemColor = true;//是否跟随系统颜色
    /**
     * Last seen uiMode, so onConfigurationChanged recomputes colors only when uiMode changes and
     * not on other changes such as rotation.
     */
    private int mCurrentUiMode;
    private boolean mIsGlobalTheme;
    private int globalThemeDividerResId = 0;

    public VDivider(Context context) {
        this(context, null);
    }

    /**
     * 初始化颜色,默认颜色等信息
     */
    private void initColors() {
        // Non-overseas devices pick by ROM version, with the tablet check taking priority over
        // foldable; for example version 14.0 on a tablet gives colorRom13 and heightRom13Alt,
        // while 15.0 on a foldable gives colorRom14 and heightRom15Alt. Overseas devices pick by
        // night mode only.
        if (!mIsVOS) {
            if (mRomVersion >= 15) {
                mDefColor = mContext.getResources().getColor(DividerColorRes.colorRom14);
                mDefHeight = mContext.getResources().getDimensionPixelSize(DividerDimenRes.heightRom14);
                if (DeviceTypeUtils.isTablet()) {
                    mDefHeight = mContext.getResources().getDimensionPixelSize(DividerDimenRes.heightRom15Large);
                } else if (DeviceTypeUtils.isFoldable()) {
                    mDefHeight = mContext.getResources().getDimensionPixelSize(DividerDimenRes.heightRom15Alt);
                }
            } else {
                mDefColor = mContext.getResources().getColor(DividerColorRes.colorRom13);
                mDefHeight = mContext.getResources().getDimensionPixelSize(DividerDimenRes.heightRom13);
                if (DeviceTypeUtils.isTablet()) {
                    mDefHeight = mContext.getResources().getDimensionPixelSize(DividerDimenRes.heightRom13Alt);
                } else if (DeviceTypeUtils.isFoldable()) {
                    mDefHeight = mContext.getResources().getDimensionPixelSize(DividerDimenRes.heightRom13Large);
                }
            }
        } else {
            if (!VThemeIconUtils.isNightMode(mContext)) {
                mDefColor = mContext.getResources().getColor(DividerColorRes.colorRom14);
                mDefHeight = mContext.getResources().getDimensionPixelSize(DividerDimenRes.heightVosDay);
            } else if (VThemeIconUtils.isNightMode(mContext)) {
                mDefColor = mContext.getResources().getColor(DividerColorRes.colorVosDark);
                mDefHeight = mContext.getResources().getDimensionPixelSize(DividerDimenRes.heightVosDark);
            } else {
                mDefColor = mContext.getResources().getColor(DividerColorRes.colorVosDefault);
                mDefHeight = mContext.getResources().getDimensionPixelSize(DividerDimenRes.heightVosDefault);
            }
        }
    }

    /**
     * 刷新颜色等信息
     */
    private void refreshColors() {
        // mIsSystemColor is passed through, and VThemeIconUtils decides which callback below runs;
        // each one ends by setting the background color.
        VThemeIconUtils.applySystemColor(mContext, mIsSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] allColor) {
                setViewDefaultColor();
            }

            @Override
            public void setSystemColorNightModeRom14(int[] allColor) {
                setViewDefaultColor();
            }

            @Override
            public void setViewDefaultColor() {
                // Resolving the id again here lets a resource color follow the current
                // configuration, such as night mode.
                if (cusColorId != 0) {
                    mCusColor = mContext.getResources().getColor(cusColorId);
                }
                // A custom color wins over the default; for example mCusColor 0 and mDefColor
                // 0xFF202020 gives 0xFF202020.
                mCurColor = mCusColor != 0 ? mCusColor : mDefColor;
                setBackgroundColor(mCurColor);

                // Setting the global-theme drawable after the color replaces the plain color
                // background on non-overseas devices.
                if (!mIsVOS && mIsGlobalTheme) {
                    setBackground(ResourcesUtils.getDrawable(mContext, globalThemeDividerResId));
                }
            }

            @Override
            public void setMyDynamicColor() {
                // The dynamic paths use a theme color with alpha applied and ignore mCusColor; day
                // and night differ only in color level and alpha argument.
                int len = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.DYNAMIC_COLOR_TYPE, VThemeIconUtils.DAY_COLOR_LEVEL);
                mCurColor = ResourcesUtils.applyAlpha(len, 38);
                setBackgroundColor(mCurColor);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                int len = VThemeIconUtils.getThemeColor(getContext(), VThemeIconUtils.DYNAMIC_COLOR_TYPE, VThemeIconUtils.NIGHT_COLOR_LEVEL);
                mCurColor = ResourcesUtils.applyAlpha(len, 51);
                setBackgroundColor(mCurColor);
            }

            @Override
            public void setSystemColorRom13AndLess(float romversion) {
                setViewDefaultColor();
            }
        });
    }

    /**
     * 设置分割线高度
     * @param height
     */
    public void setDividerHeight(int height) {
        // Requests layout only on a real change; for a vertical line this value becomes the width.
        if (mCurHeight != height) {
            mCurHeight = height;
            requestLayout();
        }
    }

    /**
     * 设置分割线方向，默认水平
     * @param orientation LinearLayout.HORIZONTAL or LinearLayout.VERTICAL
     */
    public void setOrientation(int orientation) {
        // Changing orientation swaps which measured side gets mCurHeight, so layout must run
        // again.
        if (mCurOrientation != orientation) {
            mCurOrientation = orientation;
            requestLayout();
        }
    }

    /**
     * 设置分割线颜色
     * @param color
     */
    @Deprecated
    public void setDividerColor(int color) {
        // Sets mCusColor directly, but if an id was set through setDividerColors earlier, the
        // refresh re-resolves that id and overwrites this color.
        if (mCusColor != color) {
            mCurColor = mCusColor = color;
            refreshColors();
        }
    }

    /**
     * 设置分割线颜色
     * @param resId
     */
    public void setDividerColors(int... resId) {
        // An empty call is ignored, and only the first id is used; any further ids are dropped.
        if(resId.length<1){
            return;
        }
        if (cusColorId != resId[0]) {
            // The id is stored in the same expression, so passing the same id again later skips
            // the lookup and refresh.
            mCurColor = mCusColor = mContext.getResources().getColor(cusColorId = resId[0]);
            refreshColors();
        }
    }

    /**
     * 设置是否跟随系统主题色。默认：true。
     * @param isFollowColor true：跟随；false：不跟随
     */
    public void setFollowColor(boolean isFollowColor) {
        // Refreshes even when the flag is unchanged, so a call also reapplies the current color.
        this.mIsSystemColor = isFollowColor;
        refreshColors();
    }


    public VDivider(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public View getView() {
        return this;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both steps are needed: initColors recomputes the defaults for the new mode, and
        // refreshColors applies them.
        if (mCurrentUiMode != newConfig.uiMode) {
            mCurrentUiMode = newConfig.uiMode;
            initColors();
            refreshColors();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reapplies colors on becoming visible so theme color changes made while hidden take
        // effect.
        if (visibility == View.VISIBLE) {
            refreshColors();
        }
    }

    public VDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ReflectionUtils.setViewNightMode(this, 0);
        this.mContext = context;
        mIsVOS = ReflectionUtils.isOverseas();
        mRomVersion = VRomVersionUtils.getMergedRomVersion(context);
        // Stored so onConfigurationChanged can tell whether uiMode actually changed.
        mCurrentUiMode = getResources().getConfiguration().uiMode;
        mIsGlobalTheme = ResourceUtils.isApplyGlobalTheme(context);
        // Looks up the global-theme divider drawable by name, with the current value (0) passed as
        // the default id.
        globalThemeDividerResId = ResourceUtils.getResourceIdOrDefault(context, globalThemeDividerResId, mIsGlobalTheme, "vigour_linear_view_divider_light", "drawable", "vivo");
        // Must run before mCurHeight is copied and before the attributes are read, because each
        // attribute read falls back to these defaults.
        initColors();
        mCurHeight = mDefHeight;
        mCurOrientation = mDefOrientation;
        final TypedArray a = context.obtainStyledAttributes(attrs,
                DividerStyleable.ATTRS, defStyleAttr, 0);
        // hasValue guards keep the computed defaults when the XML leaves an attribute out.
        if (a.hasValue(DividerStyleable.INDEX_COLOR)) {
            mDefColor = a.getColor(DividerStyleable.INDEX_COLOR, mDefColor);
        }
        if (a.hasValue(DividerStyleable.INDEX_HEIGHT)) {
            // XML thickness replaces both values, so it stays the default until a later initColors
            // call.
            mCurHeight = mDefHeight = a.getDimensionPixelSize(DividerStyleable.INDEX_HEIGHT, mDefHeight);
        }
        if (a.hasValue(DividerStyleable.INDEX_ORIENTATION)) {
            mCurOrientation = mDefOrientation = a.getInt(DividerStyleable.INDEX_ORIENTATION, mDefOrientation);
        }
        a.recycle();
        // Runs after the attributes so an XML color is the one applied.
        refreshColors();

        OriginLog.debugWithTag(tag, "6.0.0.2mIsVOS=" + mIsVOS + " mRomVersion=" + mRomVersion);
        G2DebugUtils.attachVersionTag(this, "6.0.0.2");
        // Grid attributes are parsed last, after color and size are set up.
        gridAttrParse(attrs,defStyleAttr,0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, then its result is overridden; for example a horizontal line
        // with width spec size 1080 and mCurHeight 2 measures 1080 by 2. The spec size is used
        // whatever the spec mode is.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mCurOrientation == HORIZONTAL) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mCurHeight);
        }else {
            setMeasuredDimension(mCurHeight, MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        // Registers this view with the given rule in the shared manager; getGridRule reads it back
        // from the same manager.
        GridContainerManager.getInstance().bindView(getView(),gridRule,true);
    }

    public void gridAttrParse(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridContainerManager.getInstance().applyAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }
    @Override
    public GridRule getGridRule() {
        return GridContainerManager.getInstance().getViewRule(getView());
    }
    @Override
    public boolean filterBreakPoint(int breakPoint,
                                    Configuration config,
                                    ResponsiveInfo responsiveInfo,
                                    Object extraAttr) {
        // The container's result is not used; this method always returns true.
        GridContainerManager.getInstance().getGridContainer().filterBreakPoint(
                breakPoint,
                config,
                responsiveInfo,
                extraAttr
        );
        return true;
    }

    /**
     * Convenience overload that gathers the current configuration and the container's responsive
     * state, then passes a null extra attribute.
     */
    public boolean filterBreakPoint(int breakPoint) {
        // 获取配置，响应信息
        Context context = getView().getContext();
        Configuration config = context.getResources().getConfiguration();
        ResponsiveInfo responsiveInfo = GridContainerManager.getInstance().getGridContainer().getResponsiveState();

        filterBreakPoint(breakPoint,
                config,
                responsiveInfo,
                null);
        return true;
    }
}
