/*
 * Hosts the toolbar's back button as the child view of a frame-layout base class, keeping icon
 * resource, scale type and tint in fields so they can be replayed once the child is created.
 * setNavigationIcon and setNavigationIconScaleType store their values even when childView is still
 * null, and createChildView applies them later. Icons are first loaded as symbol drawables from
 * SymbolIconRegistry and fall back to a plain drawable when PritaDexHelper rejects the result.
 * Every colour callback from the base class routes through setIconTint, where a tint set by
 * setNavigationIconTint takes precedence over the colour derived from titleColor.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.toolbar.SymbolIconRegistry;
import com.torviria.widget.toolbar.ToolbarAttrs;
import com.torviria.widget.toolbar.ToolbarDimens;
import com.torviria.widget.toolbar.ToolbarStyleable;
import com.torviria.widget.toolbar.ToolbarTextStyleIds;
import com.torviria.widget.toolbar.ToolbarUtils;
import com.torviria.widget.toolbar.ToolbarViewIds;
import com.torviria.widget.toolbar.VToolbar;
import pritadex.helper.PritaDexHelper;

public class VToolbarNavigationView extends VToolbarFrameLayoutMergVCheckBox<VToolbarNavigationBackView> {
    private Drawable navigationIconDrawable;// 设置的回退按钮的drawable
    /**
     * Zero means no icon has been set, so createChildView leaves the button without a drawable.
     */
    private int navigationIconResId=0;// 回退按钮的drawable的resid
    private ImageView.ScaleType navigationIconScaleType;// 设置的回退按钮的ScaleType
    private Context viewContext;
    private int titleColor;
    private final VToolbar toolbar2;
    private ColorStateList iconTintList;// 设置的回退按钮的color state list
    /**
     * These pairs are not applied as padding: applyPadding hands one pair to
     * ViewUtils.setMinimumSize and then sizes both children to the resulting minimum width and
     * height.
     */
    private int dayPaddingStart = 0;
    private int dayPaddingEnd = 0;
    private int nightPaddingStart = 0;
    private int nightPaddingEnd = 0;
    /**
     * Rebuilt from titleColor on each colour callback before being passed to setIconTint.
     */
    private ColorStateList systemIconTint;

    public VToolbarNavigationView(@NonNull Context context, VToolbar toolbar) {
        super(context, toolbar, ToolbarAttrs.toolbarAttrId4, 0);
        viewContext = context;
        toolbar2 = toolbar;
        setId(ToolbarViewIds.toolbarViewId06);
        // Runs after viewContext and toolbar2 are assigned because initLayout reads both.
        initLayout();
    }

    private void initLayout() {
        TypedArray styleableObject = viewContext.obtainStyledAttributes(null, ToolbarStyleable.styleableIds3, ToolbarAttrs.toolbarAttrId4, 0);
        // Passing the array means readAttributes neither obtains nor recycles its own; false skips
        // ToolbarUtils.applySystemColor during construction.
        readAttributes(styleableObject, false);
        int[] padding = ToolbarUtils.getIconSizes(toolbar2);
        dayPaddingStart = padding[0];
        dayPaddingEnd = padding[1];
        // The array must not be used after this; the size lookups that follow take only the
        // toolbar.
        styleableObject.recycle();
        int[] paddingNight = ToolbarUtils.getSubtitleSizes(toolbar2);
        nightPaddingStart = paddingNight[0];
        nightPaddingEnd = paddingNight[1];
    }

    private void setIconTint(ColorStateList csl){
        // The converted value only gates the second branch: without an explicit tint, csl is
        // applied only when this value is a valid resource id and csl is not null, otherwise the
        // tint is left unchanged.
        int navigationIconResId2 = ToolbarDimens.dimenToPx(navigationIconResId, viewContext, toolbar2.getRomVersion());
        // An explicit tint is reapplied here with SRC_IN, whatever mode was originally passed to
        // setNavigationIconTint.
        if (iconTintList != null) {
            applyIconTint(iconTintList, PorterDuff.Mode.SRC_IN);
        } else if (ResourcesUtils.isValidResourceId(navigationIconResId2) && csl!=null) {// 通过setNavigationIconTint设置了导航图标的颜色时，优先使用设置的颜色
            applyIconTint(csl, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Storing the list makes later colour callbacks keep it; passing null clears the override so
     * theme-derived colours apply again.
     */
    public void setNavigationIconTint(ColorStateList colorStateList, PorterDuff.Mode mode) {
        iconTintList = colorStateList;
        applyIconTint(colorStateList, mode);
    }

    @Nullable
    @Override
    public FrameLayout.LayoutParams createLayoutParams(@NonNull View toolbar) {
        // Fills the parent and centres, so the back button occupies the whole navigation frame.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams.gravity = Gravity.CENTER;
        return frameParams;
    }

    @Override
    public VToolbarNavigationBackView createChildView() {
        VToolbarNavigationBackView imageButton = new VToolbarNavigationBackView(getContext(), null, ToolbarAttrs.toolbarAttrId4, 0);
        imageButton.setId(ToolbarViewIds.toolbarViewId07);
        imageButton.setImageTintList(null);//主动清除图标着色
        // Replays a scale type set before the child existed.
        if(navigationIconScaleType!=null){
            imageButton.setScaleType(navigationIconScaleType);
        }
        if(navigationIconResId!=0){
            // Same two-step lookup as setNavigationIcon, used when the icon resource was recorded
            // before the child existed.
            navigationIconDrawable = SymbolIconRegistry.getInstance().loadSymbolDrawable(getContext(), navigationIconResId);
            if (!PritaDexHelper.getInstance().isValid(navigationIconDrawable)) {
                navigationIconDrawable = ResourcesUtils.getDrawable(getContext(), navigationIconResId);
            }
            imageButton.setImageDrawable(navigationIconDrawable);
        }
        return imageButton;
    }

    /**
     * When arr is null the method obtains and recycles its own array; a caller-supplied array is
     * left for the caller to recycle.
     */
    public void readAttributes(TypedArray arr, boolean applyColor){
        boolean getStyle = false;
        if (arr == null) {
            getStyle = true;
        }
        if (getStyle) {
            arr = viewContext.obtainStyledAttributes(null, ToolbarStyleable.styleableIds3, ToolbarAttrs.toolbarAttrId4, 0);
        }
        int textAppearance = ToolbarUtils.getButtonTheme(toolbar2, arr.getResourceId(ToolbarStyleable.toolbar_title_TextAppearance, ToolbarTextStyleIds.defaultTextAppearance));
        // Resolved once here and later turned into a ColorStateList by each colour callback.
        titleColor = ResourceUtils.resolveThemeColor(viewContext, textAppearance, toolbar2.isFollowSystemTheme(), "window_Title_Color_light", "color", "vivo");
        if (getStyle) {
            arr.recycle();
        }
        if (applyColor) {
            ToolbarUtils.applySystemColor(viewContext, toolbar2, this);
        }
    }

    /**
     * Does nothing until the child exists; symbol drawables are coloured through PritaDexHelper
     * and ignore mode.
     */
    public void applyIconTint(ColorStateList colorStateList, PorterDuff.Mode mode) {
        if(childView==null){
            return;
        }
        // 字体符号
        if (PritaDexHelper.getInstance().isValid(navigationIconDrawable)) {
            PritaDexHelper.getInstance().setColorStateLists(navigationIconDrawable, 0, colorStateList);
            // Syncing to the button's current drawable state makes the colour list pick the entry
            // for pressed, disabled and similar states immediately.
            navigationIconDrawable.setState(childView.getDrawableState());
            navigationIconDrawable.invalidateSelf();
            return;
        }
        // Reference comparisons skip the setters when the same list or mode is already set.
        if (childView.getImageTintList() != colorStateList) {
            childView.setImageTintList(colorStateList);
        }
        if (childView.getImageTintMode() != mode) {
            childView.setImageTintMode(mode);
        }
    }

    public void applyPadding(boolean night){
        // Must run before the next two lines, which read the minimum width and height it sets.
        ViewUtils.setMinimumSize(this, night?nightPaddingStart:dayPaddingStart, night?nightPaddingEnd:dayPaddingEnd);
        // checkBoxView comes from the base class; both children get the same size so they cover
        // the same area.
        ViewUtils.setLayoutSize(checkBoxView, getMinimumWidth(), getMinimumHeight());
        ViewUtils.setLayoutSize(childView, getMinimumWidth(), getMinimumHeight());
    }

    /**
     * 获取回退按钮的drawable
     * @return 回退按钮的drawable，按钮不存在时为null
     */
    public Drawable getNavigationIcon() {
        if(childView==null){
            return null;
        }
        // Returns what the button currently shows, which may be a symbol drawable or a plain one.
        return childView.getDrawable();
    }

    @Override
    public void setMyDynamicColor() {
        // Dynamic colouring asks VThemeIconUtils for the primary theme colour, passing
        // THEME_COLOR_DEFAULT as the extra argument.
        setIconTint(ColorStateList.valueOf(VThemeIconUtils.getThemeColor(viewContext,VThemeIconUtils.THEME_COLOR_PRIMARY, VThemeIconUtils.THEME_COLOR_DEFAULT)));
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // Unlike day mode, night dynamic colouring uses the title colour instead of the theme
        // primary.
        systemIconTint = ViewUtils.getColorStateList(viewContext, titleColor);
        setIconTint(systemIconTint);
    }

    /**
     * 设置回退按钮的Icon
     * @param resId
     */
    public void setNavigationIcon(@DrawableRes int resId) {
        // Clearing the drawable and storing resId first means a call made before the child exists
        // is replayed by createChildView.
        navigationIconDrawable = null;
        navigationIconResId = resId;
        if(childView==null){
            return;
        }
        navigationIconDrawable = SymbolIconRegistry.getInstance().loadSymbolDrawable(viewContext, resId);
        if (!PritaDexHelper.getInstance().isValid(navigationIconDrawable)) {
            navigationIconDrawable = ResourcesUtils.getDrawable(viewContext, resId);
        }
        childView.setImageDrawable(navigationIconDrawable);
        // Re-applies system colours through ToolbarUtils so the new drawable gets a tint; skipped
        // when dimenToPx yields 0.
        if (ToolbarDimens.dimenToPx(navigationIconResId, viewContext, toolbar2.getRomVersion()) != 0) {
            ToolbarUtils.applySystemColor(viewContext, toolbar2, this);
        }
    }

    /**
     * @param scaleType
     * 设置回退按钮的ScaleType
     */
    public void setNavigationIconScaleType(ImageView.ScaleType scaleType){
        // Stored so createChildView can apply it if the child does not exist yet.
        navigationIconScaleType=scaleType;
        if(childView==null){
            return;
        }
        childView.setScaleType(scaleType);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] baseColorResIds) {
        // baseColorResIds is not read; the tint comes only from titleColor, as in the other colour
        // callbacks.
        systemIconTint = ViewUtils.getColorStateList(viewContext, titleColor);
        setIconTint(systemIconTint);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] baseColorResIds) {
        systemIconTint = ViewUtils.getColorStateList(viewContext, titleColor);
        setIconTint(systemIconTint);
    }

    @Override
    public void setSystemColorRom13AndLess(float opacity) {
        // opacity is not read; the tint is the plain title colour.
        systemIconTint = ViewUtils.getColorStateList(viewContext, titleColor);
        setIconTint(systemIconTint);
    }

    @Override
    public void setViewDefaultColor() {
        systemIconTint = ViewUtils.getColorStateList(viewContext, titleColor);
        setIconTint(systemIconTint);
    }
}
