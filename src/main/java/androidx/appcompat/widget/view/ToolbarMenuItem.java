/*
 * A MenuItem backed either by a VMenuItemView that it creates itself or by an action view that the
 * caller supplies. View-related setters forward to whichever view exists, and the item keeps its
 * own copy of the title, description, icon id or name and tint, so these values are held even when
 * no view is present. Setting a title or icon can switch the view's UI mode through the check
 * methods, and setUiMode in turn clears the icon fields or the title. The attach and create
 * methods tag their view with this item and give it itemId as its id when it has none. Shortcuts,
 * sub-menus, action providers and expand calls are accepted and have no effect.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.StringCheckUtils;
import com.torviria.widget.toolbar.ToolbarIds;
import com.torviria.widget.toolbar.MenuIconHelper;
import com.torviria.widget.toolbar.MenuDrawableLoader;
import com.torviria.widget.toolbar.ToolbarUtils;

/**
 * 由菜单视图或自定义ActionView承载的MenuItem
 */
public class ToolbarMenuItem implements MenuItem {
    private final Context context;
    private View actionView;
    private boolean checked;
    private boolean checkable;
    /**
     * Title kept alongside the view's text; getTitle returns it only when there is no
     * menuItemView.
     */
    private CharSequence plainTitle;
    private VMenuItemView menuItemView;
    /**
     * Holds the content description rather than the visible title; setDescription writes it and
     * getDescription reads it.
     */
    private CharSequence title;
    private Intent intent = null;

    /**
     * -1 means no resource icon; setIconDrawable and the icon-clearing path of setUiMode reset it
     * to this value.
     */
    private int iconResId = -1;
    private String iconName = null;
    private ColorStateList iconTintList = null;//图标着色
    private ColorStateList customIconTint = null;
    private boolean tintFollowSystem;
    private PorterDuff.Mode iconTintMode;
    private int itemId;
    private int order;

    public ToolbarMenuItem(Context context) {
        this.context = context;
    }


    /**
     * 根据图标参数调整界面模式
     *
     * @param icon 支持Drawable、Integer、String类型
     */
    private void checkIconAccessibility(Object icon) {
        // Exits when the current mode already hides the title. Null icons, empty string names and
        // invalid resource ids also leave the mode unchanged; any other icon switches to mode 0.
        if (ToolbarUtils.isTitlelessMode(getUiMode()))
            return;
        if (icon == null) {
            return;
        }
        if (icon instanceof String && StringCheckUtils.isEmpty((String) icon)) {
            return;
        }
        if (icon instanceof Integer && !ResourcesUtils.isValidResourceId(StringCheckUtils.toInt(icon, -1))) {
            return;
        }
        setUiMode(0);
    }


    /**
     * 标题非空时切换界面模式
     */
    private void checkTitleAccessibility(CharSequence title) {
        // Mirrors checkIconAccessibility: a non-empty title switches to mode 4 unless the current
        // mode hides icons.
        if (ToolbarUtils.isIconlessMode(getUiMode())) {
            return;
        }
        if (StringCheckUtils.isEmpty(String.valueOf(title))) {
            return;
        }
        setUiMode(4);
    }


    /**
     * Only one parent is asked to lay out again: the menu item view's parent when it has one, and
     * otherwise the action view's parent.
     */
    private void requestParentLayout() {
        if (menuItemView != null && menuItemView.getParent() != null) {
            menuItemView.getParent().requestLayout();
        } else if (actionView != null && actionView.getParent() != null) {
            actionView.getParent().requestLayout();
        }
    }


    public View getDisplayView() {
        if (menuItemView != null) {
            return menuItemView;
        } else if (actionView != null) {
            return actionView;
        }
        return null;
    }

    /**
     * When there is no menu item view, the alpha comes from the action view.
     */
    public float getItemAlpha() {
        if (menuItemView != null) {
            return ViewUtils.getAlpha(menuItemView);
        }
        return ViewUtils.getAlpha(actionView);
    }

    public CharSequence getDescription() {
        return title;
    }

    public ColorStateList getIconTint() {
        return iconTintList;
    }

    public int getIconResId() {
        return iconResId;
    }

    public PorterDuff.Mode getTintMode() {
        return iconTintMode;
    }

    public String getIconName() {
        return iconName;
    }

    /**
     * Returns -1 until createMenuItemView has run, so the mode checks in the title and icon
     * setters see -1 for items that only have an action view.
     */
    public int getUiMode() {
        if (menuItemView == null) {
            return -1;
        }
        return menuItemView.getCurMenuViewUIMode();
    }

    public ColorStateList getCustomIconTint() {
        return customIconTint;
    }


    public MenuItem attachActionView(int itemId, int order, View view, CharSequence title, VToolbarInternal internal) {
        // A second attach is ignored completely, so itemId, order and title from the later call
        // are not applied.
        if (this.actionView != null) {
            return this;
        }
        this.actionView = view;
        this.order = order;
        this.itemId = itemId;
        setTitle(title);
        ViewUtils.setTag(actionView, ToolbarIds.menuItemTag, this);//打标记
        // An id is assigned only when the view has none and itemId is positive. For example,
        // itemId 0 leaves the view's id unset.
        if (this.actionView != null && this.actionView.getId() == View.NO_ID && this.itemId > 0) {
            this.actionView.setId(this.itemId);//id处理
        }
        return this;
    }


    public MenuItem attachActionViewDefault(int itemId, int order, View view, CharSequence title) {
        return attachActionView(itemId, order, view, title, null);
    }


    public MenuItem createMenuItemView(int itemId, int order, CharSequence title, VToolbarInternal internal) {
        if (this.menuItemView != null) {
            return this;
        }
        // The view is created before setTitle runs below, so the title reaches the view and the
        // title check reads the view's real mode instead of -1.
        this.menuItemView = new VMenuItemView(context, internal, this);
        this.order = order;
        this.itemId = itemId;
        ViewUtils.setTag(menuItemView, ToolbarIds.menuItemTag, this);//打标记
        setTitle(title);
        if (this.menuItemView != null && this.menuItemView.getId() == View.NO_ID && this.itemId > 0) {
            this.menuItemView.setId(this.itemId);//id处理
        }
        return this;
    }


    public boolean isTintFollowSystem() {
        return tintFollowSystem;
    }


    /**
     * Resets tint on the view only; the stored tint list and mode stay in place, unlike
     * clearIconTint.
     */
    public MenuItem clearCustomTint() {
        if (this.menuItemView != null) {
            this.menuItemView.resetCustomTint();
        }
        return this;
    }


    public MenuItem setCustomMenuTintFollowSystem(boolean enable) {
        if (this.menuItemView != null) {
            this.menuItemView.setCustomMenuTintFolllowSystemColor(enable);
        }
        return this;
    }


    /**
     * The stored tint fields are cleared only when a menu item view exists; otherwise they keep
     * their values.
     */
    public MenuItem clearIconTint() {
        if (this.menuItemView != null) {
            this.iconTintMode = null;
            this.iconTintList = null;
            this.customIconTint = null;
            this.menuItemView.resetCustomTint();
        }
        return this;
    }

    public MenuItem setItemAlpha(float alpha) {
        // Clamps to 0..1. For example, 1.5 becomes 1 and -0.2 becomes 0. The same value goes to
        // both views.
        alpha = Math.min(Math.max(alpha, 0), 1);
        ViewUtils.setAlpha(menuItemView, alpha);
        ViewUtils.setAlpha(actionView, alpha);
        return this;
    }

    public MenuItem setDescription(CharSequence description) {
        this.title = description;
        ViewUtils.setContentDescription(menuItemView, description);
        ViewUtils.setContentDescription(actionView, description);
        return this;
    }

    public MenuItem setIconResource(int resId, boolean tintFollowSystem) {
        this.tintFollowSystem = tintFollowSystem;
        checkIconAccessibility(ResourcesUtils.isValidResourceId(resId));
        iconResId = resId;
        iconName = null;
        if (menuItemView != null) {
            // Resets the view's icon state before the new drawable is applied, so state from the
            // previous icon does not carry over.
            menuItemView.resetIconState();
            Drawable drawable = MenuDrawableLoader.getInstance().loadDrawable(context, resId, true);
            menuItemView.setIcon(drawable);
        }
        return this;
    }

    public MenuItem setTextGravity(int gravity) {
        if (menuItemView != null) {
            menuItemView.setGravity(gravity);
        }
        return this;
    }

    public MenuItem setIconDrawable(Drawable icon, boolean tintFollowSystem) {
        this.tintFollowSystem = tintFollowSystem;
        checkIconAccessibility(icon);
        // A drawable icon has no resource id or name, so both are cleared; refreshIconTint then
        // cannot reload it.
        iconResId = -1;
        iconName = null;
        if (menuItemView != null) {
            menuItemView.resetIconState();
            menuItemView.setIcon(icon);
        }
        return this;
    }

    public MenuItem applyIconTint(ColorStateList tintList, PorterDuff.Mode tintMode) {
        this.iconTintList = tintList;
        this.iconTintMode = tintMode;
        Drawable icon = menuItemView != null ? menuItemView.getIcon() : null;
        if (menuItemView != null) {
            menuItemView.setIconTint(tintList, iconTintMode);
        }
        return this;
    }

    public MenuItem applyIconTintList(ColorStateList tintList) {
        this.iconTintList = tintList;
        // SRC_IN is used as the default only when no mode has been set yet; a mode set earlier is
        // kept.
        if (iconTintMode == null) {
            iconTintMode = PorterDuff.Mode.SRC_IN;
        }
        applyIconTint(tintList, iconTintMode);
        return this;
    }


    public MenuItem applyIconTintMode(PorterDuff.Mode tintMode) {
        this.iconTintMode = tintMode;
        applyIconTint(iconTintList, iconTintMode);
        return this;
    }

    /**
     * 设置界面模式
     */
    public void setUiMode(int uiMode) {
        // An icon-less mode clears the icon id and name, and a title-less mode clears the title
        // and the view text. The mode is then passed to the view if one exists.
        if (ToolbarUtils.isIconlessMode(uiMode)) {//清空图标id和图标资源名称
            this.iconResId = -1;
            this.iconName = null;
        } else if (ToolbarUtils.isTitlelessMode(uiMode)) {//清空标题
            this.plainTitle = null;
            if (this.menuItemView != null) {
                this.menuItemView.setText(null);
            }
        }
        if (menuItemView != null) {
            this.menuItemView.setCurMenuViewUIMode(uiMode);
        }
    }

    public MenuItem setClickListener(View.OnClickListener onClickListener) {
        ViewUtils.setOnClickListener(menuItemView, onClickListener);
        ViewUtils.setOnClickListener(actionView, onClickListener);
        return this;
    }

    /**
     * Reloads the icon so the new tint setting takes effect. A valid resource id takes priority:
     * the current drawable is set again. Otherwise a non-empty icon name is resolved through
     * MenuIconHelper. With neither, nothing is redrawn.
     */
    public MenuItem refreshIconTint(boolean tintFollowSystem) {
        this.tintFollowSystem = tintFollowSystem;
        if (menuItemView != null) {
            if (ResourcesUtils.isValidResourceId(getIconResId())) {
                menuItemView.setIcon(menuItemView.getIcon());//重新设置同一图标以刷新
            } else if (!StringCheckUtils.isEmpty(iconName)) {
                MenuIconHelper.setIconByName(menuItemView, getIconName(), isTintFollowSystem());
            }
        }
        return this;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    @Override
    public int getGroupId() {
        // Every item reports group 1, whatever its itemId.
        return 1;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        checkTitleAccessibility(title);
        this.plainTitle = title;
        if (menuItemView != null) {
            menuItemView.setText(title);
        }
        return this;
    }


    @Override
    public MenuItem setTitle(int title) {
        return setTitle(ResourcesUtils.getString(context, title));
    }

    @Override
    public CharSequence getTitle() {
        // The view's text takes priority over plainTitle once a menu item view exists.
        if (menuItemView != null) {
            return menuItemView.getText();
        } else {
            return plainTitle;
        }
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        return this;
    }

    @Override
    public CharSequence getTitleCondensed() {
        return null;
    }

    @Override
    public MenuItem setIcon(Drawable icon) {
        setIconDrawable(icon, tintFollowSystem);
        return this;
    }

    @Override
    public MenuItem setIcon(int iconRes) {
        this.iconResId = iconRes;
        setIconResource(iconRes, tintFollowSystem);
        return this;
    }

    @Override
    public Drawable getIcon() {
        if (menuItemView == null) {
            return null;
        }
        return menuItemView.getIcon();
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    /**
     * Shortcuts are not stored; the shortcut getters below always return 0.
     */
    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
        return this;
    }

    @Override
    public char getNumericShortcut() {
        return 0;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        return this;
    }

    @Override
    public char getAlphabeticShortcut() {
        return 0;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    @Override
    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public MenuItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public MenuItem setVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the item gives up its space; the parent layout is then
        // requested so it measures again.
        ViewUtils.setVisibility(menuItemView, visible ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(actionView, visible ? View.VISIBLE : View.GONE);
        requestParentLayout();
        return this;
    }

    @Override
    public boolean isVisible() {
        // Visibility and enabled state are read from the menu item view when one exists, and
        // otherwise from the action view.
        if (menuItemView != null) {
            return ViewUtils.isVisible(menuItemView);
        } else {
            return ViewUtils.isVisible(actionView);
        }
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        ViewUtils.setEnabled(menuItemView, enabled);
        ViewUtils.setEnabled(actionView, enabled);
        return this;
    }

    @Override
    public boolean isEnabled() {
        if (menuItemView != null) {
            return ViewUtils.isEnabled(menuItemView);
        } else {
            return ViewUtils.isEnabled(actionView);
        }
    }

    @Override
    public boolean hasSubMenu() {
        return false;
    }

    @Override
    public SubMenu getSubMenu() {
        return null;
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        return this;
    }

    @Override
    public void setShowAsAction(int actionEnum) {
    }

    @Override
    public MenuItem setActionView(int resId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The temporary LinearLayout is passed only as the root for generating layout params; with
        // attachToRoot false the inflated view is not added to it.
        View view = inflater.inflate(resId, (new LinearLayout(context)), false);
        return setActionView(view);
    }

    @Override
    public MenuItem setActionView(View view) {
        // Unlike attachActionView, this replaces any existing action view and does not tag it with
        // this item; the same id rule applies.
        if (view != null && view.getId() == View.NO_ID && this.itemId > 0) {
            view.setId(this.itemId);//id处理
        }
        actionView = view;
        return this;
    }

    @Override
    public View getActionView() {
        return actionView;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        return this;
    }

    @Override
    public ActionProvider getActionProvider() {
        return null;
    }

    @Override
    public boolean expandActionView() {
        return false;
    }

    @Override
    public boolean collapseActionView() {
        return false;
    }

    @Override
    public boolean isActionViewExpanded() {
        return false;
    }

    @Override
    public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
        return this;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener menuItemClickListener) {
        return this;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override
    public MenuItem setContentDescription(CharSequence contentDescription) {
        setDescription(contentDescription);
        return this;
    }


    @Override
    public CharSequence getContentDescription() {
        return getDescription();
    }

    @Override
    public MenuItem setTooltipText(CharSequence tooltipText) {
        return this;
    }

    @Override
    public CharSequence getTooltipText() {
        return null;
    }


    @Override
    public MenuItem setIconTintList(ColorStateList tintList) {
        applyIconTintList(tintList);
        return this;
    }

    @Override
    public ColorStateList getIconTintList() {
        return getIconTint();
    }

    @Override
    public MenuItem setIconTintMode(PorterDuff.Mode tintMode) {
        applyIconTintMode(tintMode);
        return this;
    }

    @Override
    public PorterDuff.Mode getIconTintMode() {
        return getTintMode();
    }

    /**
     * 获取实际Item视图
     *
     * @return view
     */
    public View getMenuItemView() {
        return menuItemView;
    }

}
