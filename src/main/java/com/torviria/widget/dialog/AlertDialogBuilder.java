/*
 * Builds and wires the content of an alert-style dialog on a given Window. Setters and
 * DialogParams.apply store the title, icon, message, buttons, list and custom view, and
 * installContent then inflates the theme's dialog layout and runs setupDialogViews to fill each
 * panel from that stored state. Button clicks travel as Messages through DialogHandler, which
 * calls the wrapped listener and then dismisses the dialog it holds by a weak reference. After
 * layout, scroll listeners on two VCustomScrollViews split height between the content and the
 * buttons and toggle dividers, with one path for the special layout and a compat path otherwise.
 */
package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.TextWeightUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.attr.ViewAttrConstant;
import com.torviria.widget.button.VButton;
import com.torviria.widget.vclickdrawable.ListSelectorDrawable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Package-private fields such as listView, adapter, checkedItem and the item layout ids are
 * written directly by DialogParams; list state set there reaches the ListView only when
 * setupDialogViews runs inside installContent.
 */
class AlertDialogBuilder {
    private final boolean showTitle;
    /**
     * Square edge in pixels used as the bounds of every button icon; it is 0 when the theme leaves
     * the attribute unset, which gives empty bounds.
     */
    private final int buttonIconSize;
    private final Window window;
    /**
     * Layout passed to dialog.setContentView in installContent, read from the theme in the
     * constructor; it is 0 if the attribute is missing.
     */
    private final int dialogLayoutId;
    final Dialog dialog;
    private final Context context;
    /**
     * Target of the default button Messages built in setButton and of the dismiss message (what =
     * 1) posted after each click.
     */
    Handler handler;
    private View contentView;
    private CharSequence title;
    private CharSequence subtitle;
    private TextView titleView;
    private TextView subtitleView;
    private int iconResId;
    private Drawable iconDrawable;
    private ImageView iconView;
    private CharSequence message;
    private TextView messageView;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private CharSequence neutralText;
    VButton positiveButton;
    VButton negativeButton;
    VButton neutralButton;
    private Drawable positiveIcon;
    private Drawable negativeIcon;
    private Drawable neutralIcon;
    /**
     * Template messages: a click sends a copy made with Message.obtain, so the same template can
     * be sent again on later clicks.
     */
    Message positiveMessage;
    Message negativeMessage;
    Message neutralMessage;
    /**
     * Theme-supplied layout that both list factories inflate and cast to RecycleListView, so it
     * must inflate to that type.
     */
    int listLayoutId;
    private View customView;
    private int customViewLayoutId;
    /**
     * True only after setCustomViewWithPadding; the other custom view setters reset it so stale
     * padding values are not applied.
     */
    private boolean hasCustomPadding = false;
    private int viewPaddingLeft;
    private int viewPaddingTop;
    private int viewPaddingRight;
    private int viewPaddingBottom;
    /**
     * Set by DialogParams; when it is non-null and no message exists, setupMessage puts it in
     * place of the message panel contents.
     */
    ListView listView;
    int simpleItemLayoutId;
    int singleChoiceItemLayoutId;
    int checkboxItemLayoutId;
    ListAdapter adapter;
    /**
     * -1 means no preselected row; any value above -1 is checked and scrolled to once
     * setupDialogViews attaches the adapter.
     */
    int checkedItem = -1;
    /**
     * Fillet level handed to the background layout as its maximum and to
     * DialogUtils.getDialogPadding when the scroll views get their corners.
     */
    private int filletLevel = 3;
    private View topDivider;
    private View scrollDivider;
    private boolean hasContent;
    private boolean hasMessageBlock;
    private boolean hasTitleBlock;
    private boolean hasButtonPanel;
    private VBoundsCoverView boundsCoverView;
    private View bottomContainer;
    private VDialogButtonPanel buttonPanel;
    private VCustomRoundRectLayout dialogBackgroundLayout;
    private VCustomScrollView topScrollView;
    private VCustomScrollView bottomScrollView;
    /**
     * Compat path only: true while the top scroll view is the one allowed to scroll, flipped when
     * the panel becomes too short for the default padding and back when it grows again.
     */
    private boolean bottomScrollActive = true;
    /**
     * -1 until updateScrollViewState records the button scroll view's measured height; afterwards
     * it tracks that view's scroll range and is the upper cap in setButtonScrollViewHeight.
     */
    private int originButtonHeight = -1;
    /**
     * Lower bound for the button area: 60 dp converted with the system density, for example 180 px
     * at density 3.
     */
    private final int minButtonHeight = DensityUtils.dpToPxSystem(60.0f);
    private View topSpacer;
    private View bottomSpacer;
    private boolean topScrollable = false;
    private boolean bottomScrollable = false;
    /**
     * Theme height for bottomContainer when a list is shown; while nothing scrolls it is reduced
     * by buttonHeightPadding.
     */
    private int bottomScrollMaxHeight;
    private int buttonHeightPadding;
    /**
     * Last value of "top or bottom scrollable" seen by the special-layout top listener, so the
     * divider and container height are only touched when that value flips.
     */
    private boolean lastScrollableState = false;
    private boolean hasInput = false;
    private boolean scrollingEnabled = true;
    /**
     * Window gravity captured at the end of the constructor, after this builder has chosen it.
     */
    private int initialGravity;

    /**
     * The cast requires the button's parent to be a
     * LinearLayout.
     */
    private void centerButton(VButton button) {
        // A lone visible button gets horizontal centering with weight 0.5; setupButtons calls this
        // only in the special layout and only when exactly one button is visible.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.weight = 0.5f;
        button.setLayoutParams(params);
    }

    /**
     * Called from setupDialogViews when a list sits inside the custom view, making the buttons
     * stack vertically.
     */
    private void refreshButtonPanel() {
        buttonPanel.forceVerticalLayout();
    }

    /**
     * Undoes any fixed height from setButtonScrollViewHeight by returning the bottom scroll view
     * to WRAP_CONTENT; it runs when the bottom area stops being scrollable so it can size to its
     * content again.
     */
    private void resetButtonScrollViewHeight() {
        if (bottomScrollView == null) {
            return;
        }
        ViewGroup.LayoutParams bsvLp = bottomScrollView.getLayoutParams();
        bsvLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        bottomScrollView.setLayoutParams(bsvLp);
        // The panel is asked to lay out again so the changed child height takes effect in the
        // whole dialog.
        if (dialogBackgroundLayout != null) {
            dialogBackgroundLayout.requestLayout();
        }
    }

    /**
     * Must run before installContent: requestFeature only works before content is set, and the
     * theme attributes read here supply the layout ids used by installContent and DialogParams.
     */
    public AlertDialogBuilder(Context context, Dialog dialog, Window window) {
        // Every later theme and resource lookup in this builder goes through this mapped context
        // rather than the one passed in.
        this.context = ResMapManager.byRomVer(context);
        this.dialog = dialog;
        this.window = window;
        this.handler = new DialogHandler(dialog);
        // FEATURE_NO_TITLE removes the platform title bar; the title shown is the one this builder
        // fills in setupTitle.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Attributes come from the dialog style; each getResourceId falls back to 0 when its
        // attribute is missing from the theme.
        TypedArray typedArray = ResMapManager.obtainTypedArray(this.context, null, DialogStyleables.dialogAttrs, DialogAttrIds.dialogAttrA, DialogStyleIds.dialogStyle09);
        dialogLayoutId = typedArray.getResourceId(DialogStyleables.attrZeroBeta, 0);
        listLayoutId = typedArray.getResourceId(DialogStyleables.attrOneOhEight, 0);
        checkboxItemLayoutId = typedArray.getResourceId(DialogStyleables.attrOneOhNine, 0);
        singleChoiceItemLayoutId = typedArray.getResourceId(DialogStyleables.attrOneOhThirteen, 0);
        simpleItemLayoutId = typedArray.getResourceId(DialogStyleables.attrOneOhSeven, 0);
        // When the feature is available and the merged version is at least 15, plain list rows use
        // a fixed layout instead of the themed one; single and multi choice rows keep their themed
        // layouts.
        if (DialogUtils.isFeatureAvailable() && VRomVersionUtils.getMergedRomVersion(this.context) >= 15.0f) {
            simpleItemLayoutId = DialogLayoutIds.dialogLayout01;
        }
        showTitle = typedArray.getBoolean(DialogStyleables.attrOneOhTwelve, true);
        buttonIconSize = typedArray.getDimensionPixelSize(DialogStyleables.attrSeven, 0);
        // Padding subtracted from bottomScrollMaxHeight in the special-layout listener while
        // neither scroll view can scroll.
        buttonHeightPadding = ResourcesUtils.toPixelValue(4);
        bottomScrollMaxHeight = typedArray.getDimensionPixelSize(DialogStyleables.attrTwentyTwo, 0);
        // The TypedArray is recycled only after every value is read, since a recycled array must
        // not be read again.
        typedArray.recycle();
        // Special layouts dim less in day mode (0.3 against 0.6 at night) and choose gravity by
        // device: centred on tablets and secondary displays, bottom-anchored elsewhere.
        if (DialogUtils.isSpecialLayout(this.context)) {
            window.setDimAmount(!VThemeIconUtils.isNightMode(this.context) ? 0.3f : 0.6f);
            // The dim enter duration of 300 is set through reflection rather than a direct Window
            // call.
            ReflectionUtils.invokeMethod(window, "setDimEnterDuration", new Class[]{long.class}, new Object[]{300});
            if (DeviceTypeUtils.isTablet() || DialogUtils.isSecondaryDisplay(this.context)) {
                window.setGravity(Gravity.CENTER);
                window.setWindowAnimations(com.torviria.widget.dialog.DialogStyleIds.dialogStyle02);
            } else {
                window.setGravity(Gravity.BOTTOM);
                // Bottom-anchored windows get a device-specific animation first, otherwise one for
                // newer OS versions; when neither check passes, no animation style is set here.
                if (DialogUtils.isVivo2236()) {
                    window.setWindowAnimations(com.torviria.widget.dialog.DialogStyleIds.dialogStyle08);
                } else if (DialogUtils.isOsAtLeast14(this.context) || DialogUtils.isVosAtLeast7(this.context)) {
                    window.setWindowAnimations(com.torviria.widget.dialog.DialogStyleIds.dialogStyle06);
                }
            }
        } else {
            // Classic layout: centred with 0.6 dim, and the animation depends on whether the
            // version is exactly 6.
            window.setDimAmount(0.6f);
            window.setGravity(Gravity.CENTER);
            if (DialogUtils.isVosExactly6(this.context)) {
                window.setWindowAnimations(com.torviria.widget.dialog.DialogStyleIds.dialogStyle05);
            } else {
                window.setWindowAnimations(com.torviria.widget.dialog.DialogStyleIds.dialogStyle04);
            }
        }
        // Read after every gravity change above, so hasCustomGravity compares against the
        // builder's own choice.
        initialGravity = window.getAttributes().gravity;
    }

    /**
     * Recolours the three buttons and reads all of them, so it must follow setupButtons. With no
     * draw-type-2 button, all three take the looked-up color; otherwise draw-type-2 buttons take
     * it for text and stroke and the others get dialogColor05 text.
     */
    private void updateButtonTextColor() {
        if (!DialogUtils.isCompactScreen(context)) {
            return;
        }
        // A zero resource id means the named platform color is absent, and the method then leaves
        // the buttons untouched.
        int colorSystem = ResourceUtils.getResourceId(context, "dialog_btn_text_normal_light", "color", "vivo");
        int mainTextColor;
        if (colorSystem != 0) {
            mainTextColor = context.getResources().getColor(colorSystem);
        } else {
            return;
        }
        if (positiveButton.getDrawType() != 2 && neutralButton.getDrawType() != 2 && negativeButton.getDrawType() != 2) {
            positiveButton.setTextColor(mainTextColor);
            neutralButton.setTextColor(mainTextColor);
            negativeButton.setTextColor(mainTextColor);
            return;
        }
        // The positive button has an extra check: a draw-type-2 positive button whose text already
        // equals dialogColor01 falls to the else branch and gets dialogColor05 text with no stroke
        // change.
        if (positiveButton.getDrawType() == 2 && positiveButton.getCurrentTextColor() != context.getResources().getColor(DialogColorIds.dialogColor01)) {
            positiveButton.setTextColor(mainTextColor);
            positiveButton.setStrokeColor(mainTextColor);
        } else {
            positiveButton.setTextColor(context.getResources().getColor(DialogColorIds.dialogColor05));
        }
        if (neutralButton.getDrawType() == 2) {
            neutralButton.setTextColor(mainTextColor);
            neutralButton.setStrokeColor(mainTextColor);
        } else {
            neutralButton.setTextColor(context.getResources().getColor(DialogColorIds.dialogColor05));
        }
        if (negativeButton.getDrawType() == 2) {
            negativeButton.setTextColor(mainTextColor);
            negativeButton.setStrokeColor(mainTextColor);
        } else {
            negativeButton.setTextColor(context.getResources().getColor(DialogColorIds.dialogColor05));
        }

    }

    /**
     * Special-layout path: finds the scroll views, cover view, divider and bottom container, then
     * registers listeners that keep fillets, divider visibility and the button area height in step
     * with whether each scroll view can scroll. It dereferences dialogBackgroundLayout, so
     * setupDialogViews must have assigned it first.
     */
    private void setupScrollListeners() {
        topScrollView = window.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView19);
        boundsCoverView = window.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView18);
        bottomScrollView = window.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView13);
        scrollDivider = window.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView15);
        bottomContainer = window.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView24);
        ParserUtil.getOrCreateViewAttr(scrollDivider).setMarginActiveMode(ViewAttrConstant.createActiveMode(false));
        // Corner size derived from filletLevel, used for the initial fillets before any fillet
        // change callback arrives.
        final int fillet = DialogUtils.getDialogPadding(context, filletLevel);
        dialogBackgroundLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int currentLayoutHeight = bottom - top;
                // Only passes that change the height or the top edge trigger the recalculation, so
                // a layout request that leaves the panel unchanged does not run
                // updateScrollViewState again.
                if (currentLayoutHeight != (oldBottom - oldTop) || top != oldTop) {
                    OriginLog.debugWithTag("VDialog/VController", "dialogBackgroundLayout onLayoutChange layoutHeight = " + currentLayoutHeight);
                    updateScrollViewState();
                }

            }
        });
        // When the panel's fillet changes, the two scroll views get new levels by the same rule as
        // the initial setup below.
        dialogBackgroundLayout.setOnFilletChangeListener(new VCustomRoundRectLayout.OnFilletChangeListener() {
            @Override
            public void onFilletChanged(int fillet) {
                if (topScrollView != null) {
                    // The top view's second argument drops to 0 when a button panel exists,
                    // mirroring the 0 the bottom view passes as its first argument.
                    topScrollView.setFilletLevel(fillet, hasButtonPanel ? 0 : fillet);
                }
                if (bottomScrollView != null) {
                    bottomScrollView.setFilletLevel(0, fillet);
                }
            }
        });
        if (topScrollView != null) {
            topScrollView.setFilletLevel(fillet, hasButtonPanel ? 0 : fillet);
            topScrollView.setOnScrollableChangeListener(new VCustomScrollView.OnScrollableChangeListener() {

                // Records the new state, mirrors it on the cover view and on focusability, and
                // then acts only if "either view scrollable" differs from lastScrollableState.
                @Override
                public void onScrollableChanged(boolean scrollable) {
                    OriginLog.debugWithTag("VDialog/VController", "topScrollView onScrollableChanged scrollable = " + scrollable);
                    topScrollable = scrollable;
                    if (boundsCoverView != null) {
                        boundsCoverView.setScrollable(topScrollable);
                    }
                    topScrollView.setFocusable(topScrollable);
                    boolean shouldHaveElevation = topScrollable || bottomScrollable;
                    if (lastScrollableState != shouldHaveElevation) {
                        // The divider is only changed here when already visible; an INVISIBLE
                        // divider is shown again by onScrollChanged.
                        if (scrollDivider.getVisibility() == View.VISIBLE) {
                            scrollDivider.setVisibility(shouldHaveElevation ? View.VISIBLE : View.INVISIBLE);
                        }
                        // With a list, bottomContainer gets its full max height while anything
                        // scrolls and loses buttonHeightPadding otherwise: a max of 200 with
                        // padding 12 gives 188, and a max of 8 with padding 12 gives 0 because of
                        // Math.max.
                        if (listView != null && adapter != null) {
                            ViewGroup.LayoutParams lp = bottomContainer.getLayoutParams();
                            lp.height = shouldHaveElevation ? bottomScrollMaxHeight : Math.max(0, bottomScrollMaxHeight - buttonHeightPadding);
                            bottomContainer.setLayoutParams(lp);
                            dialogBackgroundLayout.requestLayout();
                        }
                        lastScrollableState = shouldHaveElevation;
                    }
                    // The dialog is told the current pair of flags on every callback, even when
                    // lastScrollableState did not flip.
                    if (dialog instanceof VDialog) {
                        ((VDialog) dialog).onLayoutChanged(topScrollable, bottomScrollable);
                    }
                }

                // Any scroll shows the divider while either view can scroll, and hides it
                // otherwise.
                @Override
                public void onScrollChanged() {
                    scrollDivider.setVisibility((topScrollable || bottomScrollable) ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }
        if (bottomScrollView != null) {
            bottomScrollView.setFilletLevel(0, fillet);
            bottomScrollView.setOnScrollableChangeListener(new VCustomScrollView.OnScrollableChangeListener() {

                // Clickable and focusable follow the bottom scroll state, and the divider is only
                // adjusted when already visible.
                @Override
                public void onScrollableChanged(boolean scrollable) {
                    OriginLog.debugWithTag("VDialog/VController", "bottomScrollView onScrollableChanged scrollable = " + scrollable);

                    bottomScrollable = scrollable;
                    bottomScrollView.setClickable(bottomScrollable);
                    bottomScrollView.setFocusable(bottomScrollable);
                    if (scrollDivider.getVisibility() == View.VISIBLE) {
                        scrollDivider.setVisibility((topScrollable || bottomScrollable) ? View.VISIBLE : View.INVISIBLE);
                    }
                    if (dialog instanceof VDialog) {
                        ((VDialog) dialog).onLayoutChanged(topScrollable, bottomScrollable);
                    }
                    // Once the buttons fit again, the fixed height set through
                    // updateScrollViewState is dropped so the area wraps its content.
                    if (!bottomScrollable) {
                        resetButtonScrollViewHeight();
                    }
                }

                @Override
                public void onScrollChanged() {
                    scrollDivider.setVisibility((topScrollable || bottomScrollable) ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Compat path: the top scroll view starts as the scrolling one and the bottom does not; on
     * version 6 the layout listener swaps them when the panel gets too short for the default
     * padding. Here the dividers follow scroll position: topDivider hides at the top and
     * scrollDivider at the end.
     */
    private void setupScrollListenersCompat() {
        topDivider = window.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView17);
        scrollDivider = window.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView15);

        int fillet = DialogUtils.getDialogPadding(context, filletLevel);
        // bottomScrollView and topScrollView are used before their null checks below, so the
        // layout must contain both for this path.
        bottomScrollView.setSupportScrollable(false);
        topScrollView.setSupportScrollable(true);

        dialogBackgroundLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int layoutHeight = bottom - top;
                OriginLog.debugWithTag("VDialog/VController", "dialogBackgroundLayout onLayoutChange layoutHeight = " + layoutHeight);
                // The check runs on every layout pass; bottomScrollActive makes each swap happen
                // once per crossing of the threshold rather than on each pass.
                if (DialogUtils.isVosExactly6(context) && scrollingEnabled) {
                    int defaultHeight = DialogUtils.getDefaultPadding();
                    // Space for content is the panel's measured height minus the bottom scroll
                    // view's vertical padding and both spacers' heights; 900 - 20 - 20 - 30 - 30 =
                    // 800, so a default padding of 820 hands scrolling to the bottom view.
                    int availableHeight = v.getMeasuredHeight()
                            - bottomScrollView.getPaddingTop() - bottomScrollView.getPaddingBottom()
                            - topSpacer.getMeasuredHeight() - bottomSpacer.getMeasuredHeight();
                    if (defaultHeight > availableHeight) {
                        if (bottomScrollActive) {
                            bottomScrollActive = false;
                            bottomScrollView.setSupportScrollable(true);
                            topScrollView.setSupportScrollable(false);
                            topScrollView.requestLayout();
                            bottomScrollView.requestLayout();
                        }
                    } else if (!bottomScrollActive) {
                        bottomScrollActive = true;
                        bottomScrollView.setSupportScrollable(false);
                        topScrollView.setSupportScrollable(true);
                        bottomScrollView.requestLayout();
                        topScrollView.requestLayout();
                    }
                }
            }
        });

        if (topScrollView != null) {
            // Compat corners: the top scroll view gets no fillet, the bottom one the full fillet
            // in both arguments.
            topScrollView.setFilletLevel(0, 0);
            topScrollView.setOnScrollableChangeListener(new VCustomScrollView.OnScrollableChangeListener() {

                @Override
                public void onScrollableChanged(boolean scrollable) {
                    OriginLog.debugWithTag("VDialog/VController", "topScrollView onScrollableChanged scrollable = " + scrollable);
                    topScrollable = scrollable;
                    topScrollView.setClickable(topScrollable);
                    topScrollView.setFocusable(topScrollable);
                    if (!topScrollable) {
                        scrollDivider.setVisibility(View.INVISIBLE);
                        if (topDivider != null) {
                            topDivider.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        scrollDivider.setVisibility(View.VISIBLE);
                        if (topDivider != null) {
                            topDivider.setVisibility(View.VISIBLE);
                        }
                        // Already scrollable: the top divider hides at scrollY 0, otherwise the
                        // lower divider hides at the end, where scrollY reaches range minus
                        // extent; with range 1000 and extent 600 that is scrollY 400.
                        if (topScrollView.getScrollY() <= 0){
                            if(topDivider != null) {
                                topDivider.setVisibility(View.INVISIBLE);
                            }
                        } else if (topScrollView.getScrollY() >= topScrollView.getVerticalScrollRange() - topScrollView.getVerticalScrollExtent()) {
                            scrollDivider.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (dialog instanceof VDialog) {
                        ((VDialog) dialog).onLayoutChanged(topScrollable, bottomScrollable);
                    }
                }

                // The three position callbacks only act while the top view can scroll, each hiding
                // or showing the divider on the edge that was reached or left.
                @Override
                public void onScrollToBottom() {
                    if (topScrollable) {
                        scrollDivider.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onScrollToMiddle() {
                    if (topScrollable) {
                        scrollDivider.setVisibility(View.VISIBLE);
                        if (topDivider != null) {
                            topDivider.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onScrollToTop() {
                    if (topScrollable && topDivider != null) {
                        topDivider.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
        if (bottomScrollView != null) {
            bottomScrollView.setFilletLevel(fillet, fillet);
            bottomScrollView.setOnScrollableChangeListener(new VCustomScrollView.OnScrollableChangeListener() {

                @Override
                public void onScrollableChanged(boolean scrollable) {
                    OriginLog.debugWithTag("VDialog/VController", "bottomScrollView onScrollableChanged scrollable = " + scrollable);
                    bottomScrollable = scrollable;
                    bottomScrollView.setClickable(bottomScrollable);
                    bottomScrollView.setFocusable(bottomScrollable);
                    // When the bottom view starts to scroll, both dividers are hidden; becoming
                    // non-scrollable leaves them as they are.
                    if (bottomScrollable) {
                        scrollDivider.setVisibility(View.INVISIBLE);
                        if (topDivider != null) {
                            topDivider.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (dialog instanceof VDialog) {
                        ((VDialog) dialog).onLayoutChanged(topScrollable, bottomScrollable);
                    }
                }
            });
        }
    }

    /**
     * Only a message whose obj is a ListenerWrapper is affected; a null message or a
     * caller-supplied obj is skipped.
     */
    private void releaseMessageListener(Message message) {
        Object listener = message != null ? message.obj : null;
        if (listener instanceof ListenerWrapper) {
            ((ListenerWrapper) listener).release2();
        }
    }

    /**
     * Handles button click and dismiss messages on the Looper of the thread that created it. The
     * dialog is held weakly, so queued messages do not keep it reachable, and get() returns null
     * once it has been collected.
     */
    private static final class DialogHandler extends Handler {
        private final WeakReference<DialogInterface> dialogRef;

        public DialogHandler(DialogInterface dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            OriginLog.infoWithTag("VDialog/VController", "handleMessage msg = " + msg.what);
            // The platform button constants are negative (-1, -2, -3), so what = 1 for dismiss
            // cannot collide with them.
            switch (msg.what) {

                // obj must be a DialogInterface.OnClickListener, as setButton stores a
                // ListenerWrapper there; the listener receives null as the dialog if it was
                // already collected.
                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
                    break;
                case 1: {
                    // dismiss request posted by the button click listener
                    DialogInterface dialog = dialogRef.get();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Wraps an OnClickListener so that the reference to it can be released
     * when the dialog no longer needs it.
     */
    static class ListenerWrapper implements DialogInterface.OnClickListener {
        private DialogInterface.OnClickListener listener;

        ListenerWrapper(DialogInterface.OnClickListener listener) {
            this.listener = listener;
        }

        /**
         * Returns null for a null listener instead of a wrapper around nothing.
         */
        static ListenerWrapper wrap(DialogInterface.OnClickListener listener) {
            return listener != null ? new ListenerWrapper(listener) : null;
        }

        /**
         * After release2, onClick does nothing; copies made by Message.obtain share this same
         * wrapper, so queued copies call nothing either.
         */
        void release2() {
            if (listener != null) {
                OriginLog.infoWithTag("VDialog/VController", "release(), [DialogLifecycle], base:" + listener);
            }
            listener = null;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (listener != null) {
                listener.onClick(dialog, which);
            }
        }
    }

    /**
     * Shared by all three buttons; the clicked view selects the matching template, and every
     * click, with or without a template, also posts the dismiss message.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            OriginLog.infoWithTag("VDialog/VController", "click button id:" + v.getId());
            Message m = null;
            if (v == positiveButton && positiveMessage != null) {
                // Message.obtain(Message) returns a copy with the same target and obj, leaving the
                // template unsent so it still works on the next click.
                m = Message.obtain(positiveMessage);
            } else if (v == negativeButton && negativeMessage != null) {
                m = Message.obtain(negativeMessage);
            } else if (v == neutralButton && neutralMessage != null) {
                m = Message.obtain(neutralMessage);
            }

            // Sent before the dismiss message, so on the builder's own handler the click callback
            // runs first; a caller Message with another target is not ordered this way.
            if (m != null) {
                m.sendToTarget();
            }
            // Post a message so we dismiss after the above handlers are executed
            handler.obtainMessage(1, null).sendToTarget();
        }
    };

    /**
     * With no custom panel, the default is used and inflated first if it is a ViewStub; otherwise
     * the default is detached from its parent and the custom panel is used, inflated if it is a
     * stub. Either choice must end up as a ViewGroup for the cast, and two nulls give null.
     */
    private ViewGroup resolveContainer(View customView, View defaultView) {
        if (customView == null) {
            return (ViewGroup) (defaultView instanceof ViewStub ? ((ViewStub) defaultView).inflate() : defaultView);
        } else if (defaultView != null) {
            ViewParent parent = defaultView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(defaultView);
            }
        }
        return (ViewGroup) (customView instanceof ViewStub ? ((ViewStub) customView).inflate() : customView);
    }


    /**
     * Clamps to originButtonHeight first and minButtonHeight second, so the minimum wins when they
     * conflict: with min 180 and origin 400, 900 becomes 400 and 100 becomes 180; with origin
     * still -1, any height becomes 180.
     */
    private void setButtonScrollViewHeight(int height) {
        if (bottomScrollView == null) {
            return;
        }
        if (height > originButtonHeight) {
            height = originButtonHeight;
        }
        if (height < minButtonHeight) {
            height = minButtonHeight;
        }
        ViewGroup.LayoutParams bottomLp = bottomScrollView.getLayoutParams();
        // Equal heights are skipped to avoid needless layout requests on the panel.
        if (bottomLp.height != height) {
            if (OriginLog.debugEnabled) {
                OriginLog.debugWithTag("VDialog/VController", "resetButtonScrollViewHeight height = " + height);
            }
            bottomLp.height = height;
            bottomScrollView.setLayoutParams(bottomLp);
            if (dialogBackgroundLayout != null) {
                dialogBackgroundLayout.requestLayout();
            }
        }
    }

    /**
     * Finds the three buttons in the resolved button bar, wires them to buttonClickListener and
     * shows each one that has text or an icon. The bar is hidden when no button is shown, which
     * later makes hasButtonPanel false.
     */
    private void setupButtons(ViewGroup viewGroup) {
        // bit mask of the visible buttons: 1 positive, 2 negative, 4 neutral
        int whichButtons;
        // buttonPanel is looked up again in the resolved bar, overwriting the value
        // setupDialogViews found earlier.
        buttonPanel = viewGroup.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView04);
        ImageButton enquireBtn = viewGroup.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView25);
        // Step 1. setup button one
        positiveButton = viewGroup.findViewById(android.R.id.button1);
        positiveButton.setOnClickListener(buttonClickListener);
        // In floating mode each button's night mode is set by reflection, with the value chosen by
        // whether the ROM version is above 13.5.
        if (DialogUtils.getFloating()) {
            ReflectionUtils.setViewNightMode(positiveButton, VRomVersionUtils.getRomVersion() > 13.5f ? 0b1011 : 1);
        }
        // A button needs text or an icon to appear; with both empty it is GONE and adds no bit to
        // the mask.
        if (TextUtils.isEmpty(positiveText) && positiveIcon == null) {
            positiveButton.setVisibility(View.GONE);
            whichButtons = 0;
        } else {
            positiveButton.setText(positiveText);
            if (positiveIcon != null) {
                // Icons get square bounds of buttonIconSize before being handed to the button.
                positiveIcon.setBounds(0, 0, buttonIconSize, buttonIconSize);
                positiveButton.setIcon(positiveIcon);
            }
            positiveButton.setVisibility(View.VISIBLE);
            // The first button assigns the mask instead of OR-ing into it, which also initialises
            // it.
            whichButtons = 1;
        }
        // Step 2. setup button two
        negativeButton = viewGroup.findViewById(android.R.id.button2);
        negativeButton.setOnClickListener(buttonClickListener);
        if (DialogUtils.getFloating()) {
            ReflectionUtils.setViewNightMode(negativeButton, VRomVersionUtils.getRomVersion() > 13.5f ? 0b1011 : 1);
        }
        if (TextUtils.isEmpty(negativeText) && negativeIcon == null) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
            if (negativeIcon != null) {
                negativeIcon.setBounds(0, 0, buttonIconSize, buttonIconSize);
                negativeButton.setIcon(negativeIcon);
            }
            negativeButton.setVisibility(View.VISIBLE);
            // Positive plus negative gives 1 | 2 = 3; all three give 7.
            whichButtons |= 2;
        }
        // Step 3. setup button three
        neutralButton = viewGroup.findViewById(android.R.id.button3);
        neutralButton.setOnClickListener(buttonClickListener);
        if (DialogUtils.getFloating()) {
            ReflectionUtils.setViewNightMode(neutralButton, (VRomVersionUtils.getRomVersion() > 13.5f) ? 0b1011 : 1);
        }
        if (TextUtils.isEmpty(neutralText) && neutralIcon == null) {
            neutralButton.setVisibility(View.GONE);
        } else {
            neutralButton.setText(neutralText);
            if (neutralIcon != null) {
                neutralIcon.setBounds(0, 0, buttonIconSize, buttonIconSize);
                neutralButton.setIcon(neutralIcon);
            }
            neutralButton.setVisibility(View.VISIBLE);
            whichButtons |= 4;
        }
        if (positiveButton.getVisibility() == View.VISIBLE
                && neutralButton.getVisibility() == View.VISIBLE
                && negativeButton.getVisibility() == View.VISIBLE) {
            // With all three buttons on a secondary display, buttons without draw type 2 get a 40
            // dp minimum height.
            if (DialogUtils.isSecondaryDisplay(context)) {
                if (positiveButton.getDrawType() != 2) {
                    positiveButton.setMinHeight(DensityUtils.dpToPxSystem(40.0f));
                }
                if (neutralButton.getDrawType() != 2) {
                    neutralButton.setMinHeight(DensityUtils.dpToPxSystem(40.0f));
                }
                if (negativeButton.getDrawType() != 2) {
                    negativeButton.setMinHeight(DensityUtils.dpToPxSystem(40.0f));
                }
                positiveButton.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, ResourcesUtils.getDimensionPixelSizeSafe(context, DialogDimenIds.dialogDimen10));
                negativeButton.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, ResourcesUtils.getDimensionPixelSizeSafe(context, DialogDimenIds.dialogDimen10));
                neutralButton.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, ResourcesUtils.getDimensionPixelSizeSafe(context, DialogDimenIds.dialogDimen10));
            }
        }
        // Centering needs exactly one visible button: only masks 1, 2 or 4 match, so 3 or 7 leave
        // the buttons alone.
        if (DialogUtils.isSpecialLayout(context)) {
            if (whichButtons == 1) {
                centerButton(positiveButton);
            }
            if (whichButtons == 2) {
                centerButton(negativeButton);
            }
            if (whichButtons == 4) {
                centerButton(neutralButton);
            }
        }
        // Hide the button bar if there are no visible buttons
        if (whichButtons == 0) {
            viewGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the message view when a message exists. Without one the view is removed; a list then
     * takes over the scroll parent at full size, and with no list the whole panel is hidden, which
     * makes hasMessageBlock false.
     */
    private void setupMessage(ViewGroup viewGroup) {
        messageView = viewGroup.findViewById(android.R.id.message);
        // A panel without the standard message view is left as it is.
        if (messageView == null) {
            return;
        }
        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
            viewGroup.removeView(messageView);
            if (listView != null) {
                ViewGroup scrollParent = window.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView05);
                // The scroll parent is emptied first so that the list is its only child.
                scrollParent.removeAllViews();
                scrollParent.addView(listView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                viewGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the view from setCustomView first, else inflates customViewLayoutId with the panel as
     * parent for layout params; with neither, the panel is hidden. It also tells the background
     * layout whether the content holds a text editor.
     */
    private void setupCustomView(ViewGroup viewGroup) {
        View customView = this.customView;
        if (customView == null) {
            // Inflate the custom view from its layout id, if one was set
            if (customViewLayoutId != 0) {
                customView = LayoutInflater.from(this.context).inflate(customViewLayoutId, viewGroup, false);
            }
        }
        final boolean hasCustomView = customView != null;
        hasInput = hasCustomView && DialogUtils.hasTextEditor(customView);
        dialogBackgroundLayout.setHasInputView(hasInput);
        // Without an editor the window sets FLAG_ALT_FOCUSABLE_IM, which for a focusable window
        // means it does not need to interact with the input method.
        if (!hasInput) {
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        if (hasCustomView) {
            // Add the custom view to the content panel
            FrameLayout custom = window.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView08);
            custom.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Padding from setCustomViewWithPadding goes on the frame, and its padding active mode
            // is switched off through ParserUtil, as setupTitle does for the title view.
            if (hasCustomPadding) {
                custom.setPadding(viewPaddingLeft, viewPaddingTop, viewPaddingRight,
                        viewPaddingBottom);
                ParserUtil.getOrCreateViewAttr(custom).setPaddingActiveMode(ViewAttrConstant.createActiveMode(false));
            }
            // With a list present too, this panel's weight drops to 0 so it no longer shares
            // leftover height by weight; the cast requires LinearLayout params.
            if (listView != null) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewGroup.getLayoutParams();
                lp.weight = 0;
            }
        } else {
            viewGroup.setVisibility(View.GONE);
        }
    }

    /**
     * A custom content view replaces everything in the title panel. Otherwise title, subtitle and
     * icon are filled from stored state, and the panel is hidden when there is neither title text
     * nor an icon, or when the theme turned titles off.
     */
    private void setupTitle(ViewGroup viewGroup) {
        if (contentView != null) {
            viewGroup.removeAllViews();
            ViewGroup.LayoutParams customViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            viewGroup.addView(contentView, 0, customViewParams);
        } else {
            // Below API 28, a title panel above a list becomes focusable in touch mode.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && listView != null) {
                viewGroup.setFocusableInTouchMode(true);
            }
            titleView = window.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView02);
            iconView = window.findViewById(android.R.id.icon);
            subtitleView = window.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView01);
            // With the feature disabled, custom text views get system day and night colors for
            // title and subtitle.
            if (DialogUtils.isFeatureDisabled()) {
                if (titleView instanceof VCustomTextView) {
                    ((VCustomTextView) titleView).setSystemDayColor(new VCustomTextView.SystemColor(VThemeIconUtils.SYSTEM_COLOR_TYPE, VThemeIconUtils.TITLE_DAY_COLOR));
                    ((VCustomTextView) titleView).setSystemNightColor(new VCustomTextView.SystemColor(VThemeIconUtils.SYSTEM_COLOR_TYPE, VThemeIconUtils.TITLE_NIGHT_COLOR));
                }
                if (subtitleView instanceof VCustomTextView) {
                    ((VCustomTextView) subtitleView).setSystemDayColor(new VCustomTextView.SystemColor(VThemeIconUtils.SYSTEM_COLOR_TYPE, VThemeIconUtils.SUBTITLE_DAY_COLOR));
                    ((VCustomTextView) subtitleView).setSystemNightColor(new VCustomTextView.SystemColor(VThemeIconUtils.SYSTEM_COLOR_TYPE, VThemeIconUtils.SUBTITLE_NIGHT_COLOR));
                }
            }
            boolean hasTextTitle = !TextUtils.isEmpty(title);
            boolean hasTextSubtitle = !TextUtils.isEmpty(subtitle);
            // Hide the title template if necessary
            if ((!hasTextTitle && iconResId == 0 && iconDrawable == null) || !showTitle) {
                // A subtitle alone does not keep the panel: empty title, no icon and a set
                // subtitle still lead here.
                viewGroup.setVisibility(View.GONE);
            } else {
                // Set title and subtitle
                if (hasTextTitle) {
                    titleView.setText(title);
                    // From API 26, version 7 and later use weight 500 and others the weight-75
                    // helper; older APIs fall back to a bold typeface.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (DialogUtils.isVosAtLeast7(this.context)) {
                            TextWeightUtils.applyTextWeight(titleView, 500);
                        } else {
                            TextWeightUtils.setTextWeight75(titleView);
                        }
                    } else {
                        titleView.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                } else {
                    titleView.setVisibility(View.GONE);
                }
                if (hasTextSubtitle) {
                    subtitleView.setText(subtitle);
                    subtitleView.setVisibility(View.VISIBLE);
                } else {
                    subtitleView.setVisibility(View.GONE);
                }
                // Handle icon display and padding
                if (iconResId != 0 || iconDrawable != null) {
                    // A resource id wins over a drawable; the setters clear one when setting the
                    // other, so normally only one is present.
                    if (iconResId != 0) {
                        iconView.setImageResource(iconResId);
                    } else {
                        iconView.setImageDrawable(iconDrawable);
                    }
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    // With no icon, the title takes over the icon view's four padding values after
                    // its padding active mode is switched off, and the icon view is hidden.
                    ParserUtil.getOrCreateViewAttr(titleView).setPaddingActiveMode(ViewAttrConstant.createActiveMode(false));
                    titleView.setPadding(iconView.getPaddingLeft(),
                            iconView.getPaddingTop(), iconView.getPaddingRight(),
                            iconView.getPaddingBottom());
                    if (hasTextSubtitle && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        TextWeightUtils.setTextWeight55(subtitleView);
                    }

                    iconView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Splits height between content and buttons after layout. It needs both scroll views and a
     * recorded button height of at least minButtonHeight, recording the measured height on the
     * first call. Depending on which view scrolls, the buttons get half the combined height, a
     * height that lets the content fit, or their full original height, all through
     * setButtonScrollViewHeight's clamping.
     */
    private void updateScrollViewState() {
        if (this.topScrollView == null || this.bottomScrollView == null) {
            return;
        }
        if (this.originButtonHeight <= 0) {
            this.originButtonHeight = bottomScrollView.getMeasuredHeight();
            OriginLog.debugWithTag("VDialog/VController", "originButtonHeight = " + this.originButtonHeight);
        }
        if (this.originButtonHeight < minButtonHeight) {
            return;
        }
        if (this.topScrollable || this.bottomScrollable) {
            int currentBottomHeight = bottomScrollView.getVerticalScrollRange();
            int titleContentRange = topScrollView.getVerticalScrollRange();
            int titleContentHeight = topScrollView.getHeight();
            int buttonHeight = bottomScrollView.getHeight();
            int totalHeight = titleContentHeight + buttonHeight;
            if (OriginLog.debugEnabled) {
                OriginLog.debugWithTag("VDialog/VController",
                        "updateScrollViewState titleContentRange = " + titleContentRange
                                + ", titleContentHeight = " + titleContentHeight
                                + ", buttonHeight = " + buttonHeight
                                + ", totalHeight = " + totalHeight
                                + ", originButtonHeight = " + originButtonHeight
                                + ", currentBottomHeight = " + currentBottomHeight);
            }
            // Content 600 tall with range 1000, buttons 300: total 900, half 450, and 300 - (1000
            // - 600) = -100, so normalButtonHeight is 450. It is never below half, and the +1
            // comparisons below ignore a one-pixel difference.
            int halfHeight = totalHeight / 2;
            int normalButtonHeight = Math.max(halfHeight, buttonHeight - (titleContentRange - titleContentHeight));
            // The recorded height follows the button content's scroll range; when that changes,
            // the button area is first set to the full range.
            if (this.originButtonHeight != currentBottomHeight) {
                this.originButtonHeight = currentBottomHeight;
                setButtonScrollViewHeight(currentBottomHeight);
            }
            // Only content scrolls: if the content area is already taller than the full buttons
            // nothing changes; else the buttons get half when the content range exceeds half,
            // otherwise normalButtonHeight.
            if (this.topScrollable && !this.bottomScrollable) {
                if (titleContentHeight > this.originButtonHeight + 1) {
                    return;
                }
                if (titleContentRange > halfHeight + 1) {
                    setButtonScrollViewHeight(halfHeight);
                } else {
                    setButtonScrollViewHeight(normalButtonHeight);
                }
            }
            // Only buttons scroll: taller content gives the buttons their full height, content
            // taller than the current buttons splits as above, else the buttons grow within the
            // panel's max height; max 1000, content 300 and origin 800 give 1000 - 300 = 700.
            if (!this.topScrollable && this.bottomScrollable) {
                if (titleContentHeight > this.originButtonHeight + 1) {
                    setButtonScrollViewHeight(this.originButtonHeight);
                } else if (titleContentHeight > buttonHeight + 1) {
                    if (titleContentRange > halfHeight + 1) {
                        setButtonScrollViewHeight(halfHeight);
                    } else {
                        setButtonScrollViewHeight(normalButtonHeight);
                    }
                } else {
                    int maxHeight = dialogBackgroundLayout.getMaxHeight();
                    if (OriginLog.debugEnabled) {
                        OriginLog.debugWithTag("VDialog/VController", "updateScrollViewState maxHeight = " + maxHeight);
                    }
                    if (totalHeight < maxHeight) {
                        if ((titleContentHeight + this.originButtonHeight) < maxHeight) {
                            setButtonScrollViewHeight(this.originButtonHeight);
                        } else {
                            setButtonScrollViewHeight(maxHeight - titleContentHeight);
                        }
                    }
                }
            }
            // Both scroll: nothing changes while the panel measures taller than its max; otherwise
            // the same half or normal split applies.
            if (this.topScrollable && this.bottomScrollable) {
                if (dialogBackgroundLayout.getMeasuredHeight() > dialogBackgroundLayout.getMaxHeight()) {
                    return;
                }
                if (titleContentRange > halfHeight + 1) {
                    setButtonScrollViewHeight(halfHeight);
                } else {
                    setButtonScrollViewHeight(normalButtonHeight);
                }
            }
        }
    }

    /**
     * Core of installContent: finds the panel views, fills custom view, message, buttons and title
     * in that order, records which blocks stayed visible, adjusts spacing for the chosen layout,
     * installs scroll listeners and attaches the list adapter. Each block flag is read after its
     * setup method, since those methods hide empty panels.
     */
    private void setupDialogViews() {
        View scrollIndicator = window.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView23);
        // topSpacer uses the same id as titleStub below, and bottomSpacer the same as buttonStub,
        // so each pair is one view.
        topSpacer = scrollIndicator.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView27);
        bottomSpacer = scrollIndicator.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView03);
        topScrollView = window.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView19);
        bottomScrollView = window.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView13);

        // Retrieve the parent view group if it exists
        if (scrollIndicator instanceof VCustomRoundRectLayout) {
            // dialogBackgroundLayout stays null unless this view is a VCustomRoundRectLayout, yet
            // setupCustomView and both scroll setups call it directly, so the layout must supply
            // that type.
            dialogBackgroundLayout = (VCustomRoundRectLayout) scrollIndicator;
            dialogBackgroundLayout.setMaxFilletLevel(filletLevel);
            buttonPanel = scrollIndicator.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView04);
        }
        View titleStub = scrollIndicator.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView27);
        View messageStub = scrollIndicator.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView05);
        View buttonStub = scrollIndicator.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView03);
        ViewGroup customView = scrollIndicator.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView09);
        // The custom view is set up first so the three lookups below can find replacement panels
        // inside it.
        setupCustomView(customView);
        // panels supplied by the custom view replace the default ones
        final View customPanel = customView.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView27);
        final View customContentPanel = customView.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView05);
        final View customButtonPanel = customView.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView03);
        ViewGroup titleTemplate = resolveContainer(customPanel, titleStub);
        ViewGroup alertMessage = resolveContainer(customContentPanel, messageStub);
        ViewGroup buttonBar = resolveContainer(customButtonPanel, buttonStub);
        // Message, buttons and title are filled before updateButtonTextColor, which reads the
        // buttons setupButtons found.
        setupMessage(alertMessage);
        setupButtons(buttonBar);
        setupTitle(titleTemplate);
        updateButtonTextColor();
        // Each flag reads the visibility left by the setup calls, so a hidden panel counts as
        // absent.
        hasContent = customView != null && customView.getVisibility() != View.GONE;
        hasMessageBlock = alertMessage != null && alertMessage.getVisibility() != View.GONE;
        this.hasTitleBlock = titleTemplate != null && titleTemplate.getVisibility() != View.GONE;
        hasButtonPanel = buttonBar != null && buttonBar.getVisibility() != View.GONE;
        // Special layout spacing: the first matching case among title-and-buttons only, message
        // without title, and custom content without title gets its own paddings, all given as
        // dimension resource ids.
        if (DialogUtils.isSpecialLayout(context)) {
            if (this.hasTitleBlock && hasButtonPanel && !hasMessageBlock && !hasContent) {
                TypedArray typedArray = context.obtainStyledAttributes(null, DialogStyleables.dialogAttrs, 0, getThemeStyleRes());
                // The bottom padding comes from one theme attribute without an icon and another
                // with one, each with a default dimension when the theme lacks it.
                int paddingBottomResId = (iconDrawable == null && iconResId == 0) ? typedArray.getResourceId(com.torviria.widget.dialog.DialogStyleables.attrNinetyFour, com.torviria.widget.dialog.DialogDimenIds.dialogDimen29) : typedArray.getResourceId(com.torviria.widget.dialog.DialogStyleables.attrNinetyFive, com.torviria.widget.dialog.DialogDimenIds.dialogDimen28);
                typedArray.recycle();
                ParserUtil.setViewPadding(titleTemplate, 0, 0, 0, paddingBottomResId);
            } else if (!this.hasTitleBlock && hasMessageBlock) {
                if (messageView != null) {
                    TypedArray typedArray = context.obtainStyledAttributes(null, DialogStyleables.dialogAttrs, 0, getThemeStyleRes());
                    int messageTopResId = typedArray.getResourceId(com.torviria.widget.dialog.DialogStyleables.attrEightyFive, com.torviria.widget.dialog.DialogDimenIds.dialogDimen26);
                    int messageBottomResId = typedArray.getResourceId(com.torviria.widget.dialog.DialogStyleables.attrSixty, com.torviria.widget.dialog.DialogDimenIds.dialogDimen20);
                    typedArray.recycle();
                    // A message with no title above it is centred.
                    messageView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    ParserUtil.setViewPadding(messageView, 0, messageTopResId, 0, messageBottomResId);
                }
            } else if (!this.hasTitleBlock && hasContent) {
                // Only a custom content LinearLayout with exactly one child is adjusted; the text
                // view is searched under three ids in order and must be a TextView.
                View customChildView = customView.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView20);
                if (customChildView instanceof LinearLayout && ((LinearLayout) customChildView).getChildCount() == 1) {
                    View customContentView = customChildView.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView14);
                    if (customContentView == null) {
                        customContentView = customChildView.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView11);
                    }
                    if (customContentView == null) {
                        customContentView = customChildView.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView12);
                    }
                    if (customContentView instanceof TextView) {
                        TypedArray typedArray = context.obtainStyledAttributes(null, DialogStyleables.dialogAttrs, 0, getThemeStyleRes());
                        int messageTopResId = typedArray.getResourceId(com.torviria.widget.dialog.DialogStyleables.attrEightyFive, DialogDimenIds.dialogDimen25);
                        int messageBottomResId = typedArray.getResourceId(com.torviria.widget.dialog.DialogStyleables.attrSixty, com.torviria.widget.dialog.DialogDimenIds.dialogDimen20);
                        typedArray.recycle();
                        customContentView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        ParserUtil.setViewPadding(customContentView, 0, messageTopResId, 0, messageBottomResId);
                    }
                }
                // The content scroll view gets this top padding whether or not the child matched
                // above.
                ParserUtil.setViewPadding(window.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView19), 0, DialogDimenIds.dialogDimen27, 0, 0);
            }

            // A title panel showing only an icon gets bottom padding when content or a message
            // follows.
            if (this.hasTitleBlock && titleTemplate != null && this.titleView != null && this.titleView.getVisibility() == View.GONE && this.subtitleView != null && this.subtitleView.getVisibility() == View.GONE) {
                if ((iconResId != 0 || iconDrawable != null) && (hasContent || hasMessageBlock)) {
                    ParserUtil.setViewPadding(titleTemplate, 0, 0, 0, DialogDimenIds.dialogDimen27);
                }
            }
        } else {
            // The classic layout repeats the custom-content case, then uses margins rather than
            // padding for the icon-only title.
            if (!this.hasTitleBlock && hasContent) {
                View customChildView = customView.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView20);
                if (customChildView instanceof LinearLayout && ((LinearLayout) customChildView).getChildCount() == 1) {
                    View customContentView = customChildView.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView14);
                    if (customContentView == null) {
                        customContentView = customChildView.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView11);
                    }
                    if (customContentView == null) {
                        customContentView = customChildView.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView12);
                    }
                    if (customContentView instanceof TextView) {
                        TypedArray typedArray = context.obtainStyledAttributes(null, DialogStyleables.dialogAttrs, 0, getThemeStyleRes());
                        int messageTopResId = typedArray.getResourceId(com.torviria.widget.dialog.DialogStyleables.attrEightyFive, DialogDimenIds.dialogDimen25);
                        int messageBottomResId = typedArray.getResourceId(com.torviria.widget.dialog.DialogStyleables.attrSixty, com.torviria.widget.dialog.DialogDimenIds.dialogDimen20);
                        typedArray.recycle();
                        customContentView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        ParserUtil.setViewPadding(customContentView, 0, messageTopResId, 0, messageBottomResId);
                    }
                }
                ParserUtil.setViewPadding(window.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView19), 0, DialogDimenIds.dialogDimen27, 0, 0);
            }

            if (this.hasTitleBlock && titleTemplate != null && this.titleView != null && this.titleView.getVisibility() == View.GONE && this.subtitleView != null && this.subtitleView.getVisibility() == View.GONE) {
                if ((iconResId != 0 || iconDrawable != null) && (hasContent || hasMessageBlock)) {
                    ParserUtil.setViewMargin(titleTemplate, 0, 0, 0, DialogDimenIds.dialogDimen27);
                }
                // On version 6 the icon also gets a bottom margin and the title panel a minimum
                // height.
                if (DialogUtils.isVosExactly6(this.context) && (iconResId != 0 || iconDrawable != null)) {
                    ParserUtil.setViewMargin(iconView, 0, 0, 0, DialogDimenIds.dialogDimen27);
                    titleTemplate.setMinimumHeight(ResourcesUtils.getDimensionPixelSizeSafe(context, DialogDimenIds.dialogDimen30));
                }
            }

            // With an icon, the title panel gets top padding except on version 6, and title and
            // subtitle are centred.
            if ((iconResId != 0 || iconDrawable != null) && titleTemplate != null) {
                if (!DialogUtils.isVosExactly6(this.context)) {
                    titleTemplate.setPadding(titleTemplate.getPaddingLeft(), ResourcesUtils.getDimensionPixelSizeSafe(context, DialogDimenIds.dialogDimen31),
                            titleTemplate.getPaddingRight(), titleTemplate.getPaddingBottom());
                }
                if (titleView != null) {
                    titleView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }
                if (subtitleView != null) {
                    subtitleView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }
            }
        }
        // Scroll listeners come last, since the special path reads hasButtonPanel for its fillets.
        if (DialogUtils.isSpecialLayout(context)) {
            setupScrollListeners();
        } else {
            setupScrollListenersCompat();
        }
        // RecycleListView is told whether a title and buttons surround it.
        if (listView instanceof RecycleListView) {
            ((RecycleListView) listView).setHasTitleAndButtons(this.hasTitleBlock, hasButtonPanel);
        }
        // The adapter from DialogParams is attached only now, after the list has been placed; a
        // checked item above -1 is then checked and scrolled to.
        if (listView != null && adapter != null) {
            listView.setAdapter(adapter);
            if (checkedItem > -1) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
        }
        // With a list inside the custom view and the feature disabled, the buttons are forced into
        // a vertical stack, except on version 6.
        if (DialogUtils.isFeatureDisabled() && hasListInCustomView()) {
            if (!DialogUtils.isVosExactly6(context)) {
                refreshButtonPanel();
            }
        }
    }

    /**
     * Returns the dialog background layout.
     * <p>
     * Not valid until {@link #installContent()} is called.
     *
     * @return the dialog background layout
     */
    public VCustomRoundRectLayout getDialogBackgroundLayout() {
        return dialogBackgroundLayout;
    }

    /**
     * Style used for theme lookups in setupDialogViews: the constructor's style when the feature
     * is available, otherwise one each for version 7 and later, exactly 6, and others.
     */
    public int getThemeStyleRes() {
        if (DialogUtils.isFeatureAvailable()) {
            return com.torviria.widget.dialog.DialogStyleIds.dialogStyle09;
        } else {
            return DialogUtils.isVosAtLeast7(context) ? com.torviria.widget.dialog.DialogStyleIds.dialogStyle30 :
                    (DialogUtils.isVosExactly6(context) ? DialogStyleIds.dialogStyle17 : DialogStyleIds.dialogStyle18);
        }
    }

    public VDialogButtonPanel getButtonPanel() {
        return buttonPanel;
    }

    /** Whether the window sits at the bottom of the screen (its buttons at the bottom edge). */
    public boolean isBottomButtonStyle() {
        // BOTTOM | CENTER_HORIZONTAL masks to BOTTOM and returns true; CENTER masks to
        // CENTER_VERTICAL and returns false.
        return (window.getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
    }

    /** Whether the window gravity was changed after this builder set it in the constructor. */
    public boolean hasCustomGravity() {
        // Any later gravity change counts, even one that only alters horizontal bits.
        return window.getAttributes().gravity != initialGravity;
    }

    /** The view whose touches drag the window: the dialog panel. */
    public View getTouchTarget() {
        return dialogBackgroundLayout;
    }

    public View getTopSpacer() {
        return topSpacer;
    }

    public int resolveAttributeResId(int attrId) {
        TypedValue typedValue = new TypedValue();
        // resolveRefs true follows references to the final resource; an attribute missing from the
        // theme leaves resourceId at 0, which setIconResId treats as clearing the icon.
        context.getTheme().resolveAttribute(attrId, typedValue, true);
        return typedValue.resourceId;
    }

    public View getBoundsCoverView() {
        return boundsCoverView;
    }

    public boolean hasInputView() {
        return hasInput;
    }

    /**
     * Returns null for unknown ids and before installContent, because the buttons are only found
     * in setupButtons.
     */
    public VButton getButton(int id) {
        switch (id) {
            case DialogInterface.BUTTON_POSITIVE:
                return positiveButton;

            case DialogInterface.BUTTON_NEGATIVE:
                return negativeButton;

            case DialogInterface.BUTTON_NEUTRAL:
                return neutralButton;

            default:
                return null;
        }
    }

    public boolean hasListInCustomView() {
        // Only a view passed to setCustomView or setCustomViewWithPadding is searched; a view
        // inflated from a layout id lives only in setupCustomView's local variable.
        return customView != null && customView.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView06) != null;
    }

    /**
     * State set before this call shapes the layout, such as hidden panels and paddings; afterwards
     * the text and icon setters only update the existing views.
     */
    public void installContent() {
        dialog.setContentView(dialogLayoutId);
        // With accessibility touch enabled, the window title comes from a platform string resource
        // looked up by name.
        if (DialogUtils.isAccessibilityTouchEnabled(context)) {
            final CharSequence accessibilityTitle = context.getString(
                    ResourceUtils.getResourceId(context, "popup_window_default_title", "string", "android"));
            window.setTitle(accessibilityTitle);
        }
        setupDialogViews();
    }

    /**
     * Detaches the listeners inside the three wrapped templates so queued or later clicks no
     * longer reach them; templates built from caller Messages are left alone.
     */
    void releaseMessages() {
        releaseMessageListener(positiveMessage);
        releaseMessageListener(negativeMessage);
        releaseMessageListener(neutralMessage);
    }

    /**
     * A non-null content view replaces the built-in title, subtitle and icon in setupTitle.
     */
    public void setCustomContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Without a Message, a non-null listener is wrapped and sent to the builder's handler with
     * what equal to the button constant; a caller Message is kept as given. Null text and icon
     * hide the button at setup, and any other id throws IllegalArgumentException.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg, Drawable icon) {
        if (msg == null && listener != null) {
            msg = handler.obtainMessage(whichButton, ListenerWrapper.wrap(listener));
        }
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveText = text;
                positiveMessage = msg;
                positiveIcon = icon;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeText = text;
                negativeMessage = msg;
                negativeIcon = icon;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                neutralText = text;
                neutralMessage = msg;
                neutralIcon = icon;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Sets resId to 0 to clear the icon.
     *
     * @param resId the resource identifier of the image resource
     */
    public void setIconResId(int resId) {
        // Clearing the drawable keeps the resource id and the drawable exclusive.
        iconDrawable = null;
        iconResId = resId;
        // After installContent the icon view updates at once, but the title panel's own visibility
        // is not recomputed.
        if (iconView != null) {
            if (resId != 0) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(iconResId);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        // Before installContent only the field is stored; a message view removed at setup because
        // none was set does not come back.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * The subtitle view's visibility stays as setupTitle chose it.
     */
    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        if (subtitleView != null) {
            subtitleView.setText(subtitle);
        }
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Layout id and view are exclusive sources: each custom view setter clears the other one and
     * the padding flag.
     */
    public void setCustomViewLayoutId(int layoutRes) {
        customView = null;
        customViewLayoutId = layoutRes;
        hasCustomPadding = false;
    }

    public void setCustomView(View view) {
        customView = view;
        customViewLayoutId = 0;
        hasCustomPadding = false;
    }

    /**
     * Sets a custom view and padding to be placed into the dialog's containing
     * frame.
     *
     * @param view          The Android {@link View} to be shown, or null to clear.
     * @param viewPaddingLeft   The left padding for the custom view.
     * @param viewPaddingTop    The top padding for the custom view.
     * @param viewPaddingRight  The right padding for the custom view.
     * @param viewPaddingBottom The bottom padding for the custom view.
     */
    public void setCustomViewWithPadding(View view, int viewPaddingLeft, int viewPaddingTop,
                                         int viewPaddingRight, int viewPaddingBottom) {
        customView = view;
        customViewLayoutId = 0;
        // Padding is only kept together with a view, never with a layout id.
        hasCustomPadding = true;
        this.viewPaddingLeft = viewPaddingLeft;
        this.viewPaddingTop = viewPaddingTop;
        this.viewPaddingRight = viewPaddingRight;
        this.viewPaddingBottom = viewPaddingBottom;
    }

    /**
     * Sets the icon drawable.
     *
     * @param icon the Drawable to set as the icon or null to clear the
     *             icon
     */
    public void setIconDrawable(Drawable icon) {
        // Mirror of setIconResId: the drawable replaces any resource id.
        iconDrawable = icon;
        iconResId = 0;
        if (iconView != null) {
            if (icon != null) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(icon);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder filled by a caller and copied into an AlertDialogBuilder by apply; list fields become
     * a ListView and adapter there rather than in the builder.
     */
    public static class DialogParams {
        public final Context context;
        public final LayoutInflater inflater;

        public CharSequence title;
        public CharSequence subtitle;
        public View customTitleView;
        public Drawable icon;
        public CharSequence message;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public CharSequence neutralText;
        public Drawable positiveIcon;
        public Drawable negativeIcon;
        public Drawable neutralIcon;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnClickListener neutralListener;
        public DialogInterface.OnKeyListener onKeyListener;
        public CharSequence[] items;
        public ListAdapter adapter;
        public DialogInterface.OnClickListener itemClickListener;
        public boolean isSingleChoice;
        public boolean isMultiChoice;
        public int checkedItem = -1;
        public boolean[] checkedItems;
        public boolean needSpecialMeasure = false;
        public Cursor cursor;
        public String labelColumn;
        public String isCheckedColumn;
        public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
        public AdapterView.OnItemSelectedListener onItemSelectedListener;
        public OnPrepareListViewListener onPrepareListViewListener;
        public boolean cancelableFlag;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnDismissListener onDismissListener;
        public View view;
        public boolean hasViewPadding = false;
        public int viewPaddingLeft;
        public int viewPaddingTop;
        public int viewPaddingRight;
        public int viewPaddingBottom;
        public int customLayoutId;
        public int iconId = 0;
        public int iconAttrId = 0;

        public DialogParams(Context context) {
            this.context = context;
            cancelableFlag = true;
            // This inflater, from the caller's context, builds the list and the cursor rows.
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public interface OnPrepareListViewListener {
            /**
             * Called before the ListView is bound to an adapter.
             *
             * @param listView The ListView that will be shown in the dialog.
             */
            void onPrepareListView(ListView listView);
        }

        /**
         * Where setters overlap, order decides: icon, iconId and iconAttrId are applied in turn
         * and each icon setter clears the other form, so the last non-zero source wins; with a
         * drawable and iconId both set, the resource id stays.
         */
        public void apply(AlertDialogBuilder dialog) {
            if (customTitleView != null) {
                dialog.setCustomContentView(customTitleView);
            } else {
                if (title != null) {
                    dialog.setTitle(title);
                }
                if (subtitle != null) {
                    dialog.setSubtitle(subtitle);
                }
                if (icon != null) {
                    dialog.setIconDrawable(icon);
                }
                if (iconId != 0) {
                    dialog.setIconResId(iconId);
                }
                // An attribute that resolves to no resource gives 0 and clears any icon set just
                // above.
                if (iconAttrId != 0) {
                    dialog.setIconResId(dialog.resolveAttributeResId(iconAttrId));
                }
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            // A button is registered when it has text or an icon, even with a null listener;
            // clicking it then only dismisses.
            if (positiveText != null || positiveIcon != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener, null, positiveIcon);
            }
            if (negativeText != null || negativeIcon != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener, null, negativeIcon);
            }
            if (neutralText != null || neutralIcon != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, neutralListener, null, neutralIcon);
            }
            // For a list, the client can either supply an array of items or an
            // adapter or a cursor
            if ((items != null) || (cursor != null) || (adapter != null)) {
                // The modern factory serves the special layout and the legacy one all others; both
                // leave list, adapter and checkedItem on the builder for installContent.
                if (DialogUtils.isSpecialLayout(context)) {
                    createListViewModern(dialog);
                } else {
                    createListViewLegacy(dialog);
                }
            }
            // A view wins over a layout id, and hasViewPadding picks the padded setter.
            if (view != null) {
                if (hasViewPadding) {
                    dialog.setCustomViewWithPadding(view, viewPaddingLeft,
                            viewPaddingTop, viewPaddingRight, viewPaddingBottom);
                } else {
                    dialog.setCustomView(view);
                }
            } else if (customLayoutId != 0) {
                dialog.setCustomViewLayoutId(customLayoutId);
            }
        }

        /**
         * Inflates the list, picks an adapter by choice mode and data source, installs click
         * handling and choice mode, and leaves the adapter on the builder for setupDialogViews.
         * Without a cursor or caller adapter, items must be non-null because Arrays.asList is
         * called on it.
         */
        private void createListViewModern(final AlertDialogBuilder dialog) {
            final RecycleListView listView = (RecycleListView) inflater.inflate(dialog.listLayoutId, null);
            listView.setNeedSpecialMeasure(needSpecialMeasure);
            final ListAdapter adapter;
            // Multi choice never uses a caller-supplied adapter; it builds one from items or the
            // cursor.
            if (isMultiChoice) {
                if (cursor == null) {
                    adapter = new MultiChoiceAdapter(this, context, dialog.checkboxItemLayoutId, android.R.id.text1,
                            new ArrayList<>(Arrays.asList(items)), dialog);
                } else {
                    adapter = new CursorAdapter(context, cursor, false) {
                        private final int labelIndex;
                        private final int checkedIndex;

                        {
                            // Column indexes are resolved once when the adapter is built;
                            // getColumnIndexOrThrow throws IllegalArgumentException if labelColumn
                            // or isCheckedColumn is absent.
                            final Cursor cursor = getCursor();
                            labelIndex = cursor.getColumnIndexOrThrow(labelColumn);
                            checkedIndex = cursor.getColumnIndexOrThrow(isCheckedColumn);
                        }

                        @Override
                        public void bindView(View view, Context context, Cursor cursor) {
                            final CheckedTextView text = (CheckedTextView) view.findViewById(android.R.id.text1);
                            TextWeightUtils.setTextWeight60(text);
                            text.setText(cursor.getString(labelIndex));
                            // A row counts as checked only when its checked column holds exactly
                            // 1; any other value unchecks it on each bind.
                            listView.setItemChecked(cursor.getPosition(), cursor.getInt(checkedIndex) == 1);
                        }

                        @Override
                        public View newView(Context context, Cursor cursor, ViewGroup parent) {
                            return inflater.inflate(dialog.checkboxItemLayoutId, parent, false);
                        }
                    };
                }
            } else {
                // Single choice rows use the themed single-choice layout, plain rows the simple
                // layout chosen in the builder's constructor.
                final int layout = isSingleChoice ? dialog.singleChoiceItemLayoutId : dialog.simpleItemLayoutId;
                if (cursor != null) {
                    adapter = new CursorAdapter(context, cursor, false) {
                        private final int labelIndex;

                        {
                            final Cursor cursor = getCursor();
                            labelIndex = cursor.getColumnIndexOrThrow(labelColumn);
                        }

                        @Override
                        public void bindView(View view, Context context, Cursor cursor) {
                            final CheckedTextView textView = (CheckedTextView) view.findViewById(android.R.id.text1);
                            TextWeightUtils.setTextWeight60(textView);
                            textView.setText(cursor.getString(labelIndex));
                        }

                        @Override
                        public View newView(Context context, Cursor cursor, ViewGroup parent) {
                            return inflater.inflate(layout, parent, false);
                        }
                    };
                } else {
                    // A caller adapter wins over items here.
                    adapter = this.adapter != null ? this.adapter : new SingleChoiceAdapter(this, context, layout,
                            android.R.id.text1, new ArrayList<>(Arrays.asList(items)), listView, dialog);

                }
            }

            // The listener sees the list before any adapter is set on it; setupDialogViews
            // attaches the adapter later.
            if (onPrepareListViewListener != null) {
                onPrepareListViewListener.onPrepareListView(listView);
            }

            // Assign the adapter, and apply the checked item if
            // applicable
            dialog.adapter = adapter;
            // checkedItem is copied for every mode, so a value above -1 is also checked in a
            // multi-choice list.
            dialog.checkedItem = checkedItem;
            // An item click listener takes priority: with both listeners set, the multi-choice one
            // is never installed.
            if (itemClickListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        itemClickListener.onClick(dialog.dialog, position);
                        // Plain lists close right after the callback; single choice lists stay
                        // open so the choice can still change.
                        if (!isSingleChoice) {
                            dialog.dialog.dismiss();
                        }
                    }
                });
            } else if (multiChoiceListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int which, long id) {
                        // checkedItems, when given, mirrors the list's checked state by position,
                        // so it must be at least as long as the list.
                        if (checkedItems != null) {
                            checkedItems[which] = listView.isItemChecked(which);
                        }
                        multiChoiceListener.onClick(dialog.dialog, which, listView.isItemChecked(which));
                    }
                });
            }
            if (onItemSelectedListener != null) {
                listView.setOnItemSelectedListener(onItemSelectedListener);
            }
            // A list that is neither single nor multi choice keeps the choice mode from its
            // layout.
            if (isSingleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            } else if (isMultiChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }
            dialog.listView = listView;
        }


        /**
         * Same flow as the modern factory, but with inline ArrayAdapters: rows get weight 60 on
         * every getView, plain rows also get a new ListSelectorDrawable background, and plain-list
         * clicks dismiss after a 350 ms delay rather than at once.
         */
        private void createListViewLegacy(final AlertDialogBuilder dialog) {
            final RecycleListView listView = (RecycleListView) inflater.inflate(dialog.listLayoutId, null);
            listView.setNeedSpecialMeasure(needSpecialMeasure);
            ListAdapter adapter;
            if (isMultiChoice) {
                if (cursor == null) {
                    adapter = new ArrayAdapter<CharSequence>(context, dialog.checkboxItemLayoutId, android.R.id.text1, new ArrayList(Arrays.asList(items))) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View v = super.getView(position, convertView, parent);
                            TextView tv1 = v.findViewById(android.R.id.text1);
                            TextWeightUtils.setTextWeight60(tv1);
                            // Initial checks come from checkedItems as rows are drawn; this path
                            // only ever checks a row, never unchecks it.
                            if (checkedItems != null && checkedItems[position]) {
                                listView.setItemChecked(position, true);
                            }
                            return v;
                        }
                    };
                } else {
                    adapter = new CursorAdapter(context, cursor, false) {

                        private final int labelIndex;
                        private final int checkedIndex;

                        {
                            final Cursor cursor = getCursor();
                            labelIndex = cursor.getColumnIndexOrThrow(labelColumn);
                            checkedIndex = cursor.getColumnIndexOrThrow(isCheckedColumn);
                        }

                        @Override
                        public void bindView(View view, Context context, Cursor cursor) {
                            final CheckedTextView text = view.findViewById(android.R.id.text1);
                            TextWeightUtils.setTextWeight60(text);
                            text.setText(cursor.getString(labelIndex));
                            listView.setItemChecked(cursor.getPosition(), cursor.getInt(checkedIndex) == 1);
                        }

                        @Override
                        public View newView(Context context, Cursor cursor, ViewGroup parent) {
                            return inflater.inflate(dialog.checkboxItemLayoutId, parent, false);
                        }
                    };
                }
            } else {
                int layout = isSingleChoice ? dialog.singleChoiceItemLayoutId : dialog.simpleItemLayoutId;
                if (cursor != null) {
                    final int itemLayoutId = layout;
                    adapter = new CursorAdapter(context, cursor, false) {
                        private final int labelIndex;

                        {
                            final Cursor cursor = getCursor();
                            labelIndex = cursor.getColumnIndexOrThrow(labelColumn);
                        }

                        @Override
                        public void bindView(View view, Context context, Cursor cursor) {
                            final CheckedTextView textView = view.findViewById(android.R.id.text1);
                            TextWeightUtils.setTextWeight60(textView);
                            textView.setText(cursor.getString(labelIndex));
                        }

                        @Override
                        public View newView(Context context, Cursor cursor, ViewGroup parent) {
                            return inflater.inflate(itemLayoutId, parent, false);
                        }
                    };
                } else {
                    // A caller adapter is used as is; only without one is the inline ArrayAdapter
                    // built from items.
                    adapter = this.adapter;
                    if (adapter == null) {
                        adapter = new ArrayAdapter<CharSequence>(context, layout, android.R.id.text1, new ArrayList(Arrays.asList(items))) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                TextView tv1 = v.findViewById(android.R.id.text1);
                                TextWeightUtils.setTextWeight60(tv1);
                                // A new selector drawable is created on every getView call,
                                // recycled rows included.
                                v.setBackground(new ListSelectorDrawable(DialogParams.this.context));
                                return v;
                            }
                        };
                    }
                }
            }

            if (onPrepareListViewListener != null) {
                onPrepareListViewListener.onPrepareListView(listView);
            }

            // Assign the adapter, and apply the checked item if
            // applicable
            dialog.adapter = adapter;
            dialog.checkedItem = checkedItem;
            if (itemClickListener != null) {
                listView.setOnItemClickListener(
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                                itemClickListener.onClick(dialog.dialog, position);
                                if (!isSingleChoice) {
                                    // Posting with a 350 ms delay on the clicked row makes the
                                    // dismiss run well after the click callback has returned.
                                    view.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dialog.dismiss();
                                        }
                                    }, 350L);
                                }
                            }
                        });
            } else if (multiChoiceListener != null) {
                listView.setOnItemClickListener(
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                                if (checkedItems != null) {
                                    checkedItems[position] = listView.isItemChecked(position);
                                }
                                multiChoiceListener.onClick(dialog.dialog, position, listView.isItemChecked(position));
                            }
                        });
            }
            if (onItemSelectedListener != null) {
                listView.setOnItemSelectedListener(onItemSelectedListener);
            }
            if (isSingleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            } else if (isMultiChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }
            // The list is stored last; setupMessage, setupTitle and setupDialogViews read it from
            // this field at install time.
            dialog.listView = listView;
        }
    }
}
