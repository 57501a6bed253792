/*
 * Builds a FrameLayout holding a VToolbarInternal at its top and a thin divider pinned to its
 * bottom, and wraps the inner toolbar's title, navigation and menu calls. A mutated background
 * drawable and the divider share one clamped alpha, so the bar and its line fade together. Menu
 * items get sequential ids, with their icon types kept in a sparse map. Height listeners sit in a
 * VToolbarListenerGroup; each layout pass and each listener change calls notifyHeight, which sends
 * the top and height only when one changed or when forced.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.VToolbarListenerGroup;
import androidx.appcompat.widget.VToolbarListener;

/**
 * The toolkit's title bar used by the app's screens: a {@link VToolbarInternal} (navigation
 * button, title, action menu) over a background whose opacity follows the content scrolled under
 * it ({@link #setVToolbarBlureAlpha(float)}), with a divider line below the title. Screens pad
 * their scrolling content by the toolbar's height and position, which it reports to its height
 * listeners ({@link VToolbarListener#onHeightChanged(int, int)}) whenever its size or place changes.
 *
 * <p>Icons are chosen by the toolkit's icon type numbers (3859 is the back arrow); the menu icons
 * are plain placeholders.
 */
public class VToolbar extends FrameLayout {
    /** Icon type of the back arrow. */
    public static final int ICON_TYPE_BACK = 3859;

    private final VToolbarInternal internal;
    private final View divider;
    /**
     * Only onHeightChanged is ever called on this group from this class; its other callbacks are
     * never sent from here.
     */
    private final VToolbarListenerGroup heightListeners = new VToolbarListenerGroup();
    /**
     * Maps item id to icon type, kept in step with the menu: written on add and cleared with it.
     */
    private final SparseIntArray itemIconTypes = new SparseIntArray();
    private Drawable backgroundDrawable;
    /**
     * Starts fully opaque; the constructor's background call applies it.
     */
    private float blurAlpha = 1.0f;
    private boolean fitSystemHeight;
    private boolean useOsBackground;
    private int titleMode;
    private int toolbarMode;
    /**
     * Ids start at 1 and only grow, so ids are not reused after clearMenu.
     */
    private int nextItemId = 1;
    private View.OnClickListener titleClickListener;
    /**
     * -1 means nothing reported yet; any real height, which must be above 0 to be sent, differs
     * from it, so the first laid-out pass notifies.
     */
    private int lastHeight = -1;
    private int lastTop = -1;

    public VToolbar(Context context) {
        this(context, null);
    }

    public VToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        internal = new VToolbarInternal(context);
        addView(internal, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        divider = new View(context);
        divider.setBackgroundColor(0x1F000000);
        // At least one pixel: at density 1.0, 0.5dp rounds to 1; at 0.75 it is 0.375, which rounds
        // to 0 and is lifted to 1.
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f)));
        dividerParams.gravity = Gravity.BOTTOM;
        addView(divider, dividerParams);
        // Hidden until setTitleDividerVisibility(true).
        divider.setVisibility(View.GONE);
        // Goes through setCustomVToolBarBackground so the drawable is mutated and the alpha
        // applied; the divider must already exist, since applyBlurAlpha sets its alpha too.
        setCustomVToolBarBackground(new ColorDrawable(Color.WHITE));
    }

    private int dp(float value) {
        // Rounds to the nearest pixel; 24dp at density 2.75 is 66 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    /** The inner AppCompat toolbar. */
    public VToolbarInternal getVToolbarInternal() {
        return internal;
    }

    public void setTitle(CharSequence title) {
        internal.setTitle(title);
        // The title view may exist only once a title is set, so the stored click listener is bound
        // again after every set.
        bindTitleClick();
    }

    public CharSequence getTitle() {
        return internal.getTitle();
    }

    /** The title's text view, once a title is set. */
    public TextView getTitleTextView() {
        // Matches by text: the first direct TextView child, other than a menu item view, whose
        // text equals the title. Returns null when the title is null or no child shows it.
        CharSequence title = internal.getTitle();
        for (int i = 0; i < internal.getChildCount(); i++) {
            View child = internal.getChildAt(i);
            if (child instanceof TextView && !(child instanceof ActionMenuItemView)
                    && title != null && title.equals(((TextView) child).getText())) {
                return (TextView) child;
            }
        }
        return null;
    }

    /** Clicks on the title call the listener. */
    public void setOnTitleClickListener(View.OnClickListener listener) {
        titleClickListener = listener;
        bindTitleClick();
    }

    private void bindTitleClick() {
        TextView titleView = getTitleTextView();
        if (titleView != null) {
            titleView.setOnClickListener(titleClickListener);
            // Clickable only while a listener is set, so a null listener also makes the title
            // non-clickable.
            titleView.setClickable(titleClickListener != null);
        }
    }

    /** Sets the navigation button from an icon type number ({@link #ICON_TYPE_BACK}...). */
    public void setNavigationIcon(int iconType) {
        // Any type other than ICON_TYPE_BACK gets a placeholder square.
        internal.setNavigationIcon(iconDrawable(iconType));
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        internal.setNavigationOnClickListener(listener);
    }

    /** The navigation button, once an icon is set. */
    public View getNavButtonView() {
        // Returns the first direct ImageButton child, or null when there is none.
        for (int i = 0; i < internal.getChildCount(); i++) {
            View child = internal.getChildAt(i);
            if (child instanceof android.widget.ImageButton) {
                return child;
            }
        }
        return null;
    }

    private Drawable iconDrawable(int iconType) {
        if (iconType == ICON_TYPE_BACK) {
            return androidx.appcompat.content.res.AppCompatResources.getDrawable(getContext(),
                    androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        }
        // A plain placeholder square for the menu icons, sized so the menu item shows it, in a
        // colour of its type so two items tell apart.
        int[] colors = {0xFF607D8B, 0xFF1E88E5, 0xFF43A047, 0xFFFB8C00};
        GradientDrawable placeholder = new GradientDrawable();
        // iconType & 3 keeps the low two bits, so any int, negatives included, indexes 0 to 3;
        // type 6 gives 6 & 3 = 2, the third colour, which type 2 shares.
        placeholder.setColor(colors[iconType & 3]);
        placeholder.setSize(dp(24), dp(24));
        return placeholder;
    }

    /** Adds an action menu item showing the icon of the given type and returns its item id. */
    public int addMenuItem(int iconType) {
        // Post-increment: the first item gets 1, the next 2.
        int itemId = nextItemId++;
        // Added with an empty title that setMenuItemTitle can fill later; SHOW_AS_ACTION_ALWAYS
        // keeps the item on the bar rather than in the overflow.
        MenuItem item = internal.getMenu().add(Menu.NONE, itemId, Menu.NONE, "");
        item.setIcon(iconDrawable(iconType));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        itemIconTypes.put(itemId, iconType);
        return itemId;
    }

    /** Sets the title (read out as its description) of the menu item with the given id. */
    public void setMenuItemTitle(int itemId, CharSequence title) {
        // Unknown ids are ignored.
        MenuItem item = internal.getMenu().findItem(itemId);
        if (item != null) {
            item.setTitle(title);
            item.setContentDescription(title);
        }
    }

    /** Removes every action menu item (called before a screen adds its own). */
    public void clearMenu() {
        internal.getMenu().clear();
        // Clears the type map together with the menu; nextItemId is not reset.
        itemIconTypes.clear();
    }

    /** Lays the menu out again after items were added or changed. */
    public void refreshMenu() {
        internal.requestLayout();
    }

    /** The view showing the menu item with the given id (an anchor for popups), or the toolbar. */
    public View getMenuItemView(int itemId) {
        for (int i = 0; i < internal.getChildCount(); i++) {
            View child = internal.getChildAt(i);
            if (child instanceof ActionMenuView) {
                ActionMenuView menuView = (ActionMenuView) child;
                for (int j = 0; j < menuView.getChildCount(); j++) {
                    View itemView = menuView.getChildAt(j);
                    if (itemView instanceof ActionMenuItemView
                            && ((ActionMenuItemView) itemView).getItemData() != null
                            && ((ActionMenuItemView) itemView).getItemData().getItemId() == itemId) {
                        return itemView;
                    }
                }
            }
        }
        // Falls back to the toolbar itself, so callers always get a non-null anchor, including
        // when the menu view has not been laid out with its items yet.
        return this;
    }

    public void setMenuItemClickListener(VToolbarInternal.MenuItemClickListener listener) {
        internal.setMenuItemClickListener(listener);
    }

    /** Title layout mode; 2 is the compact single-line title. */
    public void setTitleMode(int mode, boolean refresh) {
        // Only stores the mode; refresh false lets a caller set several values before a single
        // layout pass.
        titleMode = mode;
        if (refresh) {
            requestLayout();
        }
    }

    /** Toolbar layout mode. */
    public void setToolbarMode(int mode, boolean refresh) {
        toolbarMode = mode;
        if (refresh) {
            requestLayout();
        }
    }

    /** Title mode and toolbar mode at once. */
    public void setTitleAndToolbarMode(int mode, boolean refresh) {
        // titleMode is set directly, so only setToolbarMode's single requestLayout runs.
        titleMode = mode;
        setToolbarMode(mode, refresh);
    }

    public int getTitleMode() {
        return titleMode;
    }

    public int getToolbarMode() {
        return toolbarMode;
    }

    /** Start margin of the title, in dp. */
    public void setTitleMarginDimen(int marginDp) {
        // The value is converted to pixels here; 16 at density 3 is 48 px.
        internal.setTitleMarginStart(dp(marginDp));
    }

    public void setTitleDividerVisibility(boolean visible) {
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isTitleDividerVisible() {
        return divider.getVisibility() == View.VISIBLE;
    }

    /** Uses the toolkit's own background (the theme's window colour) instead of a custom one. */
    public void setUseVToolbarOSBackground(boolean use) {
        useOsBackground = use;
        // Turning this off keeps the current background; only true installs a new one.
        if (use) {
            TypedValue value = new TypedValue();
            int color = Color.WHITE;
            // The attribute is used only when it resolves to a colour int; any other result leaves
            // white.
            if (getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, value, true)
                    && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                color = value.data;
            }
            // A fresh ColorDrawable, so the current blur alpha is applied to it as well.
            setCustomVToolBarBackground(new ColorDrawable(color));
        }
    }

    public void setCustomVToolBarBackground(Drawable drawable) {
        // mutate() keeps alpha changes from reaching other users of the same drawable state; null
        // removes the background.
        backgroundDrawable = drawable == null ? null : drawable.mutate();
        setBackground(backgroundDrawable);
        applyBlurAlpha();
    }

    /**
     * Opacity of the background and the divider, 0 (content shows through, as at the top of a
     * list) to 1 (content scrolled under the bar). Values are clamped to that range.
     */
    public void setVToolbarBlureAlpha(float alpha) {
        // 1.4 becomes 1 and -0.2 becomes 0.
        blurAlpha = Math.max(0f, Math.min(1f, alpha));
        applyBlurAlpha();
    }

    public float getVToolbarBlureAlpha() {
        return blurAlpha;
    }

    private void applyBlurAlpha() {
        if (backgroundDrawable != null) {
            // Maps 0 to 1 onto drawable alpha 0 to 255; 0.5 gives Math.round(127.5) = 128.
            backgroundDrawable.setAlpha(Math.round(blurAlpha * 255));
        }
        // The divider uses view alpha, so it fades even when the background is null.
        divider.setAlpha(blurAlpha);
    }

    /** Pads the bar by the status bar's height taken from the window insets. */
    public void setFitSystemHeightByWindowInsets(boolean fit) {
        fitSystemHeight = fit;
        // Asks for insets to be dispatched again so onApplyWindowInsets sees the new flag.
        requestApplyInsets();
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (fitSystemHeight) {
            // Only the top padding is replaced; turning the flag off later leaves the last top
            // padding set here.
            setPadding(getPaddingLeft(), insets.getSystemWindowInsetTop(), getPaddingRight(), getPaddingBottom());
        }
        return super.onApplyWindowInsets(insets);
    }

    /** Sets the only height listener set this way (null removes it); added listeners stay. */
    public void setHeightChangeListener(VToolbarListener listener) {
        heightListeners.setCallback(listener);
        // Forced so the new listener hears the current size at once, provided the bar has already
        // been measured.
        notifyHeight(true);
    }

    /** Same as {@link #setHeightChangeListener(VToolbarListener)}. */
    public void setHeightChangeCallback(VToolbarListener listener) {
        setHeightChangeListener(listener);
    }

    /** Adds a height listener next to the others. */
    public void addHeightChangeListener(VToolbarListener listener) {
        heightListeners.addListener(listener);
        notifyHeight(true);
    }

    public int getVToolbarMeasureHeight() {
        return getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout pass; notifyHeight filters out unchanged values.
        notifyHeight(false);
    }

    private void notifyHeight(boolean force) {
        int height = getMeasuredHeight();
        // Before the first measure the height is 0, so nothing is sent, and a listener set then
        // first hears from the next layout.
        if (height <= 0) {
            return;
        }
        int top = getTop();
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            // Takes the larger of the layout top and the top margin; top 0 with a margin of 24
            // reports 24.
            top = Math.max(top, ((MarginLayoutParams) params).topMargin);
        }
        // The last values change only when something is sent, so the next unforced call compares
        // with what listeners last received.
        if (force || height != lastHeight || top != lastTop) {
            lastHeight = height;
            lastTop = top;
            heightListeners.onHeightChanged(top, height);
        }
    }
}
