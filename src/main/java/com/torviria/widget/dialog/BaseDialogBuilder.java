/*
 * Resolves a dialog theme and assembles title and message text into a scrolling column for
 * subclasses, which implement the abstract setters and create. The constructor wraps the caller's
 * context in a theme picked from a style code or taken as a style id, then passes it through
 * ResMapManager; getContext and the attribute reads here use that result. setTitle and setMessage
 * build the column on first use, append views in call order, record bits in flags and hand the
 * scroll view to setView. A shared text listener realigns title and check boxes when a text
 * reports multiple lines.
 */
package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseDialogBuilder {

    protected Context context;

    /**
     * Bit set: setTitle ORs in bit 5 and setMessage bit 6; applyLayoutGravity tests bits 9, 10, 12
     * and 13, and the is/has queries compare numeric ranges of the whole value.
     */
    protected int flags = 0;
    /**
     * Null until the first setTitle or setMessage runs initScrollView, which fills both;
     * contentLayout is the column inside scrollView.
     */
    protected ScrollView scrollView = null;
    protected LinearLayout contentLayout = null;
    protected VDialogContentMessageTextView messageView = null;
    protected VCustomTextView titleView = null;
    protected DialogCheckBoxItem checkBoxItem = null;
    protected List<DialogCheckBoxItem> checkBoxItems = new ArrayList<>();

    protected DialogInterface.OnShowListener onShowListener = null;
    protected DialogListAdapter listAdapter;

    /**
     * Keyed by the line count a text reports, not by view: a title and a message both reporting 2
     * lines share key 2, and the later report replaces the earlier. Nothing removes entries.
     */
    private HashMap<Integer, Boolean> multiLineMap = new HashMap<>();
    private HashMap<Integer, VCustomTextView> textViewMap = new HashMap<>();

    /**
     * Checks isFeatureAvailable first regardless of version, then isVosAtLeast7, then
     * isVosExactly6, else dialogStyle17, the same order getThemeStyle uses. The attribute reads
     * below use this style as their default, separately from the theme the constructor applied.
     */
    public static int getDeviceStyle(Context context) {
        if (DialogUtils.isFeatureAvailable()) {
            return DialogStyleIds.dialogStyle08;
        }
        if (DialogUtils.isVosAtLeast7(context)) {
            return DialogStyleIds.dialogStyle30;
        }
        if (DialogUtils.isVosExactly6(context)) {
            return DialogStyleIds.dialogStyle18;
        }
        return DialogStyleIds.dialogStyle17;
    }

    /**
     * Style values of zero or less are codes mapped by getThemeStyle, e.g. 0 falls through to
     * getDeviceStyle; positive values are used as the style id itself. The wrapped context is then
     * replaced by the one ResMapManager returns.
     */
    public BaseDialogBuilder(Context context, int style) {
        if (style <= 0) {
            // getThemeStyle reads the context field, so it holds the passed context for the
            // version checks on this path.
            this.context = context;
            // getThemeStyle is public and overridable, and runs here before any subclass field
            // initializers.
            this.context = new ContextThemeWrapper(context, getThemeStyle(style));
        } else {
            this.context = new ContextThemeWrapper(context, style);
        }
        this.context = ResMapManager.byDeviceType(this.context).fitConfig(true);
    }

    /**
     * Reads the content layout id (default dialogLayout05) and divider height (default
     * dialogDimen32) from the dialog attributes, inflates the layout, and finds the column as
     * dialogView24 inside it.
     */
    private void initScrollView() {
        TypedArray attrA = getContext().obtainStyledAttributes(null, DialogStyleables.dialogAttrs, 0, getDeviceStyle(context));
        int contentLayout_id = attrA.getResourceId(DialogStyleables.attrOneOhSixteen, DialogLayoutIds.dialogLayout05);
        // getDimension gives a float and the cast truncates: 2.75 px becomes 2.
        int dividerHeight = (int) attrA.getDimension(DialogStyleables.attrOneOhFour, getContext().getResources().getDimension(DialogDimenIds.dialogDimen32));
        attrA.recycle();
        // On the special layout the themed height is discarded and dialogDimen32 is read again as
        // a pixel size.
        if (DialogUtils.isSpecialLayout(getContext())) {
            dividerHeight = ResourcesUtils.getDimensionPixelSizeSafe(getContext(), DialogDimenIds.dialogDimen32);
        }
        scrollView = (ScrollView) View.inflate(getContext(), contentLayout_id, null);
        contentLayout = scrollView.findViewById(DialogViewIds.dialogView24);
        // A gap only between children, none before the
        // first or after the last.
        contentLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // LinearLayout uses the divider's intrinsic height as the gap between children when the
        // column is vertical; the width of 1 only gives the drawable a size.
        GradientDrawable divider = new GradientDrawable();
        divider.setSize(1, dividerHeight);
        contentLayout.setDividerDrawable(divider);
    }

    /**
     * Strict comparison: flags of exactly 0x100000 (bit 20 alone) gives false, bit 20 plus any
     * lower bit or any higher bit below 31 gives true, and a negative value (bit 31) gives false.
     */
    public boolean isCustomLayout() {
        return flags > 0x100000;
    }

    /**
     * For non-negative flags, flags % 16 keeps bits 0 to 3, so any of those gives true; e.g. 0x21
     * gives 1. Bits 5 and 6 from setTitle and setMessage do not count.
     */
    public boolean hasCustomTitle() {
        return flags % (1 << 4) > 0;
    }

    /**
     * Compares the low 19 bits with 1 << 15: any of bits 16 to 18 gives true, while bit 15 does so
     * only together with a lower bit; e.g. bits 15 and 5 give 32800 > 32768.
     */
    public boolean isBottomButtonStyle() {
        return flags % (1 << 19) > (1 << 15);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Empty hook; showListener calls it before the caller's OnShowListener.
     */
    public void onDialogShown(Dialog dialog) {

    }

    /**
     * Reads onShowListener at show time, so the latest setOnShowListener value is the one called.
     * The cast requires the DialogInterface to be a Dialog.
     */
    protected DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            onDialogShown((Dialog) dialog);

            if (onShowListener != null) {
                onShowListener.onShow(dialog);
            }
        }
    };

    /**
     * Negative codes pick a theme in getDeviceStyle's order, then fall back per case; e.g. -9 with
     * the feature off on version 6 gives dialogStyle27. Codes stacked on one case share a row, and
     * 0, positive values and unlisted codes fall through to getDeviceStyle. When called from the
     * constructor, context is still the unwrapped one.
     */
    public int getThemeStyle(int style) {
        switch (style) {
            case -30:
                return DialogUtils.isFeatureAvailable() ? DialogStyleIds.dialogStyle14
                        : DialogUtils.isVosAtLeast7(context) ? DialogStyleIds.dialogStyle31
                        : (DialogUtils.isVosExactly6(context) ? DialogStyleIds.dialogStyle19 : DialogStyleIds.dialogStyle17);
            case -18:
            case -17:
            case -16:
            case -15:
            case -4:
                return DialogUtils.isFeatureAvailable() ? DialogStyleIds.dialogStyle09
                        : DialogUtils.isVosAtLeast7(context) ? DialogStyleIds.dialogStyle32
                        : (DialogUtils.isVosExactly6(context) ? DialogStyleIds.dialogStyle20 : DialogStyleIds.dialogStyle28);
            case -13:
            case -12:
            case -11:
            case -10:
            case -5:
                return DialogUtils.isFeatureAvailable() ? DialogStyleIds.dialogStyle10
                        : DialogUtils.isVosAtLeast7(context) ? DialogStyleIds.dialogStyle33
                        : (DialogUtils.isVosExactly6(context) ? DialogStyleIds.dialogStyle21 : DialogStyleIds.dialogStyle28);
            case -9:
                return DialogUtils.isFeatureAvailable() ? DialogStyleIds.dialogStyle16
                        : DialogUtils.isVosAtLeast7(context) ? DialogStyleIds.dialogStyle39
                        : (DialogUtils.isVosExactly6(context) ? DialogStyleIds.dialogStyle27 : DialogStyleIds.dialogStyle29);
            case -8:
                return DialogUtils.isFeatureAvailable() ? DialogStyleIds.dialogStyle12
                        : DialogUtils.isVosAtLeast7(context) ? DialogStyleIds.dialogStyle35
                        : (DialogUtils.isVosExactly6(context) ? DialogStyleIds.dialogStyle23 : DialogStyleIds.dialogStyle28);
            case -7:
                return DialogUtils.isFeatureAvailable() ? DialogStyleIds.dialogStyle15
                        : DialogUtils.isVosAtLeast7(context) ? DialogStyleIds.dialogStyle38
                        : (DialogUtils.isVosExactly6(context) ? DialogStyleIds.dialogStyle26 : DialogStyleIds.dialogStyle17);
            case -6:
                return DialogUtils.isFeatureAvailable() ? DialogStyleIds.dialogStyle11
                        : DialogUtils.isVosAtLeast7(context) ? DialogStyleIds.dialogStyle34
                        : (DialogUtils.isVosExactly6(context) ? DialogStyleIds.dialogStyle22 : DialogStyleIds.dialogStyle28);
            case -3:
                return DialogUtils.isFeatureAvailable() ? DialogStyleIds.dialogStyle14
                        : DialogUtils.isVosAtLeast7(context) ? DialogStyleIds.dialogStyle37
                        : (DialogUtils.isVosExactly6(context) ? DialogStyleIds.dialogStyle25 : DialogStyleIds.dialogStyle17);
            case -2:
                return DialogUtils.isFeatureAvailable() ? DialogStyleIds.dialogStyle13
                        : DialogUtils.isVosAtLeast7(context) ? DialogStyleIds.dialogStyle36
                        : (DialogUtils.isVosExactly6(context) ? DialogStyleIds.dialogStyle24 : DialogStyleIds.dialogStyle17);

        }
        return getDeviceStyle(context);
    }

    /**
     * Attached by setTitle and setMessage, and acts only on the special layout or version 6. If
     * any stored entry is multi-line, every stored text view gets start gravity and, once the
     * column exists, check boxes and title are start-aligned. Otherwise check boxes are centered
     * and the title is left alone. Nothing resets text views to another gravity.
     */
    private final VCustomTextView.OnTextViewChangeListener textViewChangeListener = new VCustomTextView.OnTextViewChangeListener() {
        @Override
        public void onTextChange(int textCount, boolean isWordMode) {

        }

        @Override
        public void onViewChange(int lines, VCustomTextView textView, boolean isMultiLine) {
            OriginLog.debugWithTag("VDialog/BaseDialogBuilder", "onViewChange isMultiLine" + isMultiLine);
            if (DialogUtils.isSpecialLayout(context) || DialogUtils.isVosExactly6(context)) {
                multiLineMap.put(lines, isMultiLine);
                textViewMap.put(lines, textView);
                boolean isAllMultiLine = false;
                for (Integer key : multiLineMap.keySet()) {
                    Boolean value = multiLineMap.get(key);
                    // The maps only receive the primitive isMultiLine, so unboxing here never
                    // meets null.
                    isAllMultiLine = isAllMultiLine || value;
                }
                if (isAllMultiLine) {
                    for (Integer key : textViewMap.keySet()) {
                        textViewMap.get(key).setGravityInternal(Gravity.START);
                    }
                }
                if (contentLayout != null) {
                    if (isAllMultiLine) {
                        for (DialogCheckBoxItem checkBoxItem : checkBoxItems) {
                            if (checkBoxItem != null && checkBoxItem.getView() != null) {
                                // Requires each check-box view to have LinearLayout.LayoutParams
                                // from a LinearLayout parent; null params would throw on the next
                                // line.
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) checkBoxItem.getView().getLayoutParams();
                                layoutParams.gravity = Gravity.START;
                                checkBoxItem.getView().setLayoutParams(layoutParams);
                            }
                        }
                        if (titleView != null) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                            layoutParams.gravity = Gravity.START;
                            titleView.setLayoutParams(layoutParams);
                        }
                    } else {
                        for (DialogCheckBoxItem checkBoxItem : checkBoxItems) {
                            if (checkBoxItem != null && checkBoxItem.getView() != null) {
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) checkBoxItem.getView().getLayoutParams();
                                layoutParams.gravity = Gravity.CENTER;
                                checkBoxItem.getView().setLayoutParams(layoutParams);
                            }
                        }
                    }
                }
            }
        }
    };


    /**
     * 创建dialog
     */
    public abstract Dialog create();

    public abstract BaseDialogBuilder setTitleText(CharSequence title);

    public abstract BaseDialogBuilder setMessageText(CharSequence messager);

    public abstract BaseDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener);

    public abstract BaseDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener);

    /**
     * 设置icon
     *
     * @param resId 图标资源id
     */
    public abstract BaseDialogBuilder setIcon(int resId);

    /**
     * 设置icon
     *
     * @param icon 图标
     */
    public abstract BaseDialogBuilder setIcon(Drawable icon);

    public abstract BaseDialogBuilder setView(View view);

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        this.onShowListener = listener;
    }

    public abstract BaseDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener);

    public abstract BaseDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener);

    public abstract BaseDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener);

    public abstract BaseDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener);

    /**
     * Each call inflates and appends a new title layout (default dialogLayout03), so a second call
     * adds a second title and titleView moves to it. setView receives the same scroll view on
     * every call.
     */
    public BaseDialogBuilder setTitle(CharSequence title) {
        this.flags |= (1 << 5);
        if (scrollView == null) {
            initScrollView();
        }
        TypedArray attrA = getContext().obtainStyledAttributes(null, DialogStyleables.dialogAttrs, 0, getDeviceStyle(context));
        int title_layout_id = attrA.getResourceId(DialogStyleables.attrOneOhSeventeen, DialogLayoutIds.dialogLayout03);
        attrA.recycle();
        View titleLayout = View.inflate(getContext(), title_layout_id, null);
        titleView = titleLayout.findViewById(DialogViewIds.dialogView26);
        titleView.setText(title);
        titleView.setOnTextViewChangeListener(textViewChangeListener);
        // Only then are day and night text colors bound to VThemeIconUtils' system color key.
        if (DialogUtils.isFeatureDisabled()) {
            titleView.setSystemDayColor(new VCustomTextView.SystemColor(VThemeIconUtils.SYSTEM_COLOR_KEY, VThemeIconUtils.SYSTEM_COLOR_DAY_LEVEL));
            titleView.setSystemNightColor(new VCustomTextView.SystemColor(VThemeIconUtils.SYSTEM_COLOR_KEY, VThemeIconUtils.SYSTEM_COLOR_NIGHT_LEVEL));
        }
        contentLayout.addView(titleLayout);
        return setView(scrollView);
    }

    public BaseDialogBuilder setTitle(int titleId) {
        this.flags |= (1 << 5);
        return setTitle(getContext().getText(titleId));
    }

    public abstract BaseDialogBuilder setTitleRes(int titleId);

    /**
     * Mirrors setTitle with the message layout (default dialogLayout04) and no system colors;
     * title and message appear in the column in call order.
     */
    public BaseDialogBuilder setMessage(CharSequence message) {
        this.flags |= (1 << 6);
        if (scrollView == null) {
            initScrollView();
        }
        TypedArray attrA = getContext().obtainStyledAttributes(null, DialogStyleables.dialogAttrs, 0, getDeviceStyle(context));
        int message_layout_id = attrA.getResourceId(DialogStyleables.attrOneTwenty, DialogLayoutIds.dialogLayout04);
        attrA.recycle();
        View messageLayout = View.inflate(getContext(), message_layout_id, null);
        messageView = messageLayout.findViewById(DialogViewIds.dialogView11);
        messageView.setText(message);
        messageView.setOnTextViewChangeListener(textViewChangeListener);
        contentLayout.addView(messageLayout);
        return setView(scrollView);
    }

    public abstract BaseDialogBuilder setMessageRes(int messageId);

    public BaseDialogBuilder setMessage(int messageId) {
        this.flags |= (1 << 6);
        return setMessage(getContext().getText(messageId));
    }

    public abstract BaseDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener);

    /**
     * Needs a dialog whose getWindow() is non-null when the first branch runs.
     */
    public void applyLayoutGravity(Dialog dialog) {

        boolean flag = false;
        // Needs bit 13, no custom layout, the feature available and a getMergedRomVersion in [13,
        // 14): 13.5 qualifies and 14.0 does not. The window then gets dialogStyle01 animations and
        // centered gravity.
        if ((this.flags & (1 << 13)) == (1 << 13)
                && !isCustomLayout() && DialogUtils.isFeatureAvailable()
                && VRomVersionUtils.getMergedRomVersion(getContext()) < 14.0F
                && VRomVersionUtils.getMergedRomVersion(getContext()) >= 13.0F
        ) {
            dialog.getWindow().setWindowAnimations(DialogStyleIds.dialogStyle01);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        // Any one of bits 9, 10, 12 or 13 start-aligns the single checkBoxItem and the title; when
        // none is set, this method leaves their alignment as it is.
        if ((this.flags & (1 << 10)) == (1 << 10)
                || (this.flags & (1 << 9)) == (1 << 9)
                || (this.flags & (1 << 12)) == (1 << 12)
                || (this.flags & (1 << 13)) == (1 << 13)) {
            flag = true;
        }
        if (flag) {
            if (checkBoxItem != null && checkBoxItem.getView() != null) {
                LinearLayout.LayoutParams checkBoxLayoutParams = (LinearLayout.LayoutParams) checkBoxItem.getView().getLayoutParams();
                checkBoxLayoutParams.gravity = Gravity.START;
                checkBoxItem.getView().setLayoutParams(checkBoxLayoutParams);
            }
            if (titleView != null) {
                LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                titleLayoutParams.gravity = Gravity.START;
                titleView.setLayoutParams(titleLayoutParams);
            }
        }
    }

}
