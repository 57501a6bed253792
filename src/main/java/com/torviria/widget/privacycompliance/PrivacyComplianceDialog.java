/*
 * Builds and drives a privacy-consent dialog by wrapping a second dialog made by VDialogBuilder.
 * The show and dismiss overrides forward to that inner dialog, held in the dialog field, and
 * neither calls the superclass. The nested Builder gathers text, icon, listener and button color,
 * and create passes them to a subclass constructor, which stores them and then runs initDialog.
 * initDialog picks one of three layouts, fills in the message and optional check-box rows, and
 * routes button, key, show, dismiss and cancel events to the single PrivacyComplianceListener.
 * Button color and text weight are applied in show, after the inner dialog is on screen.
 */
package com.torviria.widget.privacycompliance;

import android.view.Gravity;
import torviria.privacy.res.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.core.utils.DesignUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.TextWeightUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.dialog.BaseDialogBuilder;
import com.torviria.widget.dialog.DialogBuilder;
import com.torviria.widget.dialog.VDialogBuilder;
import com.torviria.widget.dialog.DialogCheckBoxItem;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.VDialogCustomCheckBox;
import com.vivo.sybenix.nestedScroll.SpringEffectHelper;

import java.util.ArrayList;

public class PrivacyComplianceDialog extends Dialog {
    /**
     * Labels for the check-box rows, with one row per entry in list order; null or empty means no
     * rows are added.
     */
    protected ArrayList<String> checkBoxLabels;
    protected TextView messageView;
    protected LinearLayout operationArea;
    protected LinearLayout checkBoxContainer;
    protected ScrollView scrollView;
    /**
     * The inner dialog built in initDialog; this is the one actually shown, dismissed and styled.
     */
    protected Dialog dialog;
    /**
     * Icon view from the plain layout. It is set only when an icon is given without a custom view
     * and ROM style is off, and otherwise stays null.
     */
    protected ImageView iconView;
    /**
     * Color passed to setPositiveButtonColor on each show, and also the value that call compares
     * against when allowSameColor is false.
     */
    protected int buttonColor;
    /**
     * Zero-based row to pre-check. -1, or any value outside the label range, leaves every box
     * unchecked.
     */
    protected int checkedIndex;
    protected boolean forceRomStyle;
    protected boolean allowSameColor;
    /**
     * One CheckBox per label in row order, rebuilt by addCheckBoxes.
     */
    protected ArrayList<CheckBox> checkBoxes;
    /**
     * True when the context is adapted for global; read once in the constructor. It steers button
     * text weights and whether the positive button gets a stroke or a text color.
     */
    protected boolean useNewStyle;
    protected Context context;
    protected int themeResId;
    /**
     * Either an Integer drawable resource id or a Drawable; other types are ignored wherever the
     * icon is applied.
     */
    protected Object icon;
    protected CharSequence title;
    protected CharSequence message;
    protected View customView;
    protected CharSequence positiveText;
    protected CharSequence negativeText;
    protected PrivacyComplianceListener listener;

    /**
     * Looks up the shared dialog text color by name in a system resource package;
     * updateMessageColor uses it only when hasSystemResources reports those resources present.
     */
    private int getTextColorResId(Context context) {
        return ResourceUtils.getResourceId(context, "dialog_text_color", "color", "vivo");
    }

    /**
     * Collects dialog settings through chained setters that each return this; create hands them
     * all to a new PrivacyComplianceDialogImpl, so the dialog is fully built at that point.
     */
    public static class Builder extends DialogBuilder {
        private ArrayList<String> checkBoxLabels;
        private CharSequence extraText;
        private Object icon;
        private PrivacyComplianceListener listener;
        private Context mContext;
        private int mThemeResId;
        private View mView;
        private CharSequence message;
        private CharSequence negativeText;
        private CharSequence positiveText;
        private CharSequence title;
        /**
         * -1 means no box starts checked, since row indexes begin at 0.
         */
        private int checkedIndex = -1;
        private boolean forceRomStyle = false;
        private boolean allowSameColor = true;
        private int buttonColor;

        /**
         * Returns -2 when the context is adapted for global and -1 otherwise; the one-argument
         * constructor passes this result on as themeResId.
         */
        private static int getDialogWidth(Context context) {
            return VRomVersionUtils.isAdaptedForGlobal(context) ? -2 : -1;
        }

        public Builder(Context context) {
            this(context, getDialogWidth(context));
        }

        /**
         * Resolves the default button color here. With the new design it prefers the system
         * primary/secondary color when system color is enabled, else the theme main color.
         * Otherwise it reads the button text color theme attribute, again defaulting to the theme
         * main color.
         */
        public Builder(Context context, int themeResId) {
            super(context, themeResId);
            this.mContext = context;
            this.mThemeResId = themeResId;
            if (DesignUtils.isNewDesign()) {
                this.buttonColor = VThemeIconUtils.isSystemColorEnabled() ? VThemeIconUtils.getSystemColor(this.mContext, VThemeIconUtils.PRIMARY_COLOR_TYPE, VThemeIconUtils.SECONDARY_COLOR_TYPE) : VThemeIconUtils.getThemeMainColor(this.mContext);
            } else {
                this.buttonColor = VThemeIconUtils.getThemeColor(this.mContext, "torviria.button.text_color", VThemeIconUtils.getThemeMainColor(this.mContext));
            }
        }

        /**
         * Stored boxed as Integer so initDialog can tell a resource id from a Drawable by its
         * type.
         */
        public Builder setIcon(int icon) {
            this.icon = Integer.valueOf(icon);
            return this;
        }

        public Builder setMessage2(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setListener(PrivacyComplianceListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public PrivacyComplianceDialogImpl create() {
            return new PrivacyComplianceDialogImpl(this.mContext, this.mThemeResId, this.icon, this.title, this.message, this.extraText, this.mView, this.checkBoxLabels, this.positiveText, this.negativeText, this.buttonColor, this.listener, this.checkedIndex, this.forceRomStyle, this.allowSameColor);
        }

        @Override
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }
    }

    /**
     * initDialog runs last, so every field it reads already holds the caller's value. The defaults
     * assigned first are all overwritten from the arguments.
     */
    protected PrivacyComplianceDialog(Context context, int theme, Object icon, CharSequence title, CharSequence message, CharSequence extraText, View view, ArrayList<String> checkBoxLabels, CharSequence positiveText, CharSequence negativeText, int buttonColor, PrivacyComplianceListener listener, int checkedIndex, boolean forceRomStyle, boolean allowSameColor) {
        super(context, theme);
        this.buttonColor = -1;
        this.checkedIndex = -1;
        this.forceRomStyle = false;
        this.allowSameColor = true;
        this.checkBoxes = new ArrayList<>();
        this.useNewStyle = VRomVersionUtils.isAdaptedForGlobal(context);
        this.context = context;
        this.themeResId = theme;
        this.icon = icon;
        this.title = title;
        this.message = message;
        this.customView = view;
        this.checkBoxLabels = checkBoxLabels;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.buttonColor = buttonColor;
        this.listener = listener;
        this.checkedIndex = checkedIndex;
        this.forceRomStyle = forceRomStyle;
        this.allowSameColor = allowSameColor;
        initDialog();
    }

    /**
     * ROM style means the inner dialog shows the icon itself. Example: merged ROM version 12.5
     * with useNewStyle and forceRomStyle both false gives false, so the plain layout's own icon
     * view is used; version 13.0 alone gives true.
     */
    private boolean shouldUseRomStyle() {
        return VRomVersionUtils.getMergedRomVersion(this.context) >= 13.0f || this.useNewStyle || this.forceRomStyle;
    }

    /**
     * Sets font weights on both buttons; -1 and -2 are the positive and negative ids as in
     * DialogInterface. It is called from show because AlertDialog creates its buttons only once
     * shown, and getButton returns null before that.
     */
    private void adjustButtonText() {
        // Global-adapted style: the old design uses weight 70 for positive and 55 for negative,
        // and the new design uses 500 for both.
        if (this.useNewStyle) {
            if (this.dialog instanceof VDialog) {
                if (!DesignUtils.isNewDesign()) {
                    TextWeightUtils.setTextWeight70(((VDialog) this.dialog).getButton(-1).getButtonTextView());
                    TextWeightUtils.setTextWeight55(((VDialog) this.dialog).getButton(-2).getButtonTextView());
                } else {
                    TextWeightUtils.setTextWeight(((VDialog) this.dialog).getButton(-1).getButtonTextView(), 500);
                    TextWeightUtils.setTextWeight(((VDialog) this.dialog).getButton(-2).getButtonTextView(), 500);
                }
                ((VDialog) this.dialog).getButton(-1).refreshTextStyle();
                return;
            }
            if (this.dialog instanceof AlertDialog) {
                if (!DesignUtils.isNewDesign()) {
                    TextWeightUtils.setTextWeight70(((AlertDialog) this.dialog).getButton(-1));
                    TextWeightUtils.setTextWeight55(((AlertDialog) this.dialog).getButton(-2));
                    return;
                } else {
                    TextWeightUtils.setTextWeight(((AlertDialog) this.dialog).getButton(-1), 500);
                    TextWeightUtils.setTextWeight(((AlertDialog) this.dialog).getButton(-2), 500);
                    return;
                }
            }
            return;
        }
        // Other style: a VDialog's positive button gets 700 on merged ROM 6.0 or later and 500
        // before, e.g. 5.5 gives 500; the negative button always gets 500.
        if (this.dialog instanceof VDialog) {
            TextWeightUtils.setTextWeight(((VDialog) this.dialog).getButton(-1).getButtonTextView(), VRomVersionUtils.getMergedRomVersion(this.context) >= 6.0f ? 700 : 500);
            TextWeightUtils.setTextWeight(((VDialog) this.dialog).getButton(-2).getButtonTextView(), 500);
            ((VDialog) this.dialog).getButton(-1).refreshTextStyle();
            return;
        }
        if (this.dialog instanceof AlertDialog) {
            TextWeightUtils.setTextWeight(((AlertDialog) this.dialog).getButton(-1), 500);
            TextWeightUtils.setTextWeight(((AlertDialog) this.dialog).getButton(-2), 500);
        }
    }

    /**
     * Adds one clickable row per label to checkBoxContainer and records each CheckBox. With null
     * or empty labels it returns at once, leaving the container's visibility as the layout set it.
     */
    protected void addCheckBoxes(int checkedIndex) {
        if (this.checkBoxLabels == null || this.checkBoxLabels.size() <= 0) {
            return;
        }
        this.checkBoxContainer.setVisibility(View.VISIBLE);
        // Cleared so list indexes stay aligned with the rows added in this call.
        this.checkBoxes.clear();
        boolean isAdaptRequired = VRomVersionUtils.isAdaptRequired(this.context);
        for (int i = 0; i < this.checkBoxLabels.size(); i++) {
            final String label = this.checkBoxLabels.get(i);
            LinearLayout layout = new LinearLayout(this.context);
            // Row spans the width and wraps its height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.START;
            // The first row sits flush at the top, and each later row gets an 8 dp gap above it.
            if (i != 0) {
                params.topMargin = DensityUtils.dpToPxSystem(8.0f);
            }
            final CheckBox checkBox = (CheckBox) DialogCheckBoxItem.create(this.context).getView();
            // New design uses weight 400 and 7 dp start padding; the old design uses weight 55 and
            // 6 dp.
            if (DesignUtils.isNewDesign()) {
                TextWeightUtils.setTextWeight(checkBox, 400);
                checkBox.setPaddingRelative(DensityUtils.dpToPxSystem(7.0f), 0, 0, 0);
            } else {
                TextWeightUtils.setTextWeight55(checkBox);
                checkBox.setPaddingRelative(DensityUtils.dpToPxSystem(6.0f), 0, 0, 0);
            }
            checkBox.setTextAppearance(this.context, R.style.VPrivacyComplianceMessageStyle);
            // The text color depends on whether the ROM needs adapting, and is set only on the
            // custom check box type that supports it.
            if (checkBox instanceof VDialogCustomCheckBox) {
                ((VDialogCustomCheckBox) checkBox).setTextColorResId(isAdaptRequired ? R.color.torviria_vdialog_text_color_rom14_light_alias : R.color.torviria_vdialog_text_color_rom13_light_alias);
            }
            checkBox.setText(label);
            layout.addView(checkBox);
            // Tapping the row outside the box toggles it by hand, then reports the new state with
            // this row's label.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                    if (PrivacyComplianceDialog.this.listener != null) {
                        PrivacyComplianceDialog.this.listener.onCheckChanged(label, checkBox.isChecked());
                    }
                }
            });
            // On a tap on the box itself, CheckBox toggles before this listener runs, so isChecked
            // already holds the new state. Toggling here too would flip it back.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PrivacyComplianceDialog.this.listener != null) {
                        PrivacyComplianceDialog.this.listener.onCheckChanged(label, checkBox.isChecked());
                    }
                }
            });
            // Pre-checking uses setChecked, which fires neither click listener, so the listener is
            // not told the initial state.
            if (checkedIndex == i) {
                checkBox.setChecked(true);
            }
            this.checkBoxes.add(checkBox);
            this.checkBoxContainer.addView(layout, params);
        }
    }

    /**
     * With ROM style off this returns the plain layout's icon view, which is null unless that
     * layout was inflated. With it on, the icon is looked up by android.R.id.icon in the inner
     * dialog's window, and may be null if no such view exists.
     */
    public ImageView getIconView() {
        return !shouldUseRomStyle() ? this.iconView : (ImageView) this.dialog.getWindow().findViewById(android.R.id.icon);
    }

    public Dialog getDialog() {
        return this.dialog;
    }

    /**
     * Works in a fixed order: inflate a layout and bind its views, fill the message and check
     * boxes, and configure scrolling. Then it builds the inner dialog with buttons, icon and title
     * before attaching the layout and event listeners.
     */
    protected void initDialog() {
        View inflate;
        // Icon without a custom view: ROM style inflates the adv layout in a themed context and
        // leaves the icon to the inner dialog. Otherwise the plain layout is inflated and its own
        // icon view shows the icon.
        if (this.customView == null && this.icon != null) {
            OriginLog.debugWithTag("vprivacycompliance_6.0.1.2", "initDialog appIcon isOverRomVersion = " + shouldUseRomStyle());
            if (shouldUseRomStyle()) {
                inflate = LayoutInflater.from(getThemedContext(this.context, true)).inflate(R.layout.torviria_privacy_compliance_adv_layout_rom13_0, (ViewGroup) null);
            } else {
                inflate = getLayoutInflater().inflate(R.layout.torviria_privacy_compliance_layout_rom13_0, (ViewGroup) null);
            }
            this.messageView = (TextView) inflate.findViewById(R.id.vpc_message);
            LinearLayout mContentLayout = inflate.findViewById(R.id.vpc_show_content_layout);
            this.checkBoxContainer = (LinearLayout) inflate.findViewById(R.id.vpc_checkbox_container);
            this.scrollView = (ScrollView) inflate.findViewById(R.id.vpc_scrollview);
            if (!shouldUseRomStyle()) {
                this.iconView = (ImageView) inflate.findViewById(R.id.vpc_icon);
                if (this.icon != null && (this.icon instanceof Integer)) {
                    this.iconView.setImageResource(((Integer) this.icon).intValue());
                } else if (this.icon != null && (this.icon instanceof Drawable)) {
                    this.iconView.setImageDrawable((Drawable) this.icon);
                }
            }
        } else {
            // Every other case (a custom view with or without an icon, or neither) uses the
            // enhance layout with an operation area.
            OriginLog.debugWithTag("vprivacycompliance_6.0.1.2", "initDialog mOperationArea");
            inflate = LayoutInflater.from(getThemedContext(this.context, true)).inflate(R.layout.torviria_privacy_compliance_enhance_layout_rom13_0, (ViewGroup) null);
            this.messageView = (TextView) inflate.findViewById(R.id.vpc_message);
            LinearLayout mContentLayout2 = inflate.findViewById(R.id.vpc_show_content_layout);
            this.operationArea = (LinearLayout) inflate.findViewById(R.id.vpc_operation_area_fl);
            this.checkBoxContainer = (LinearLayout) inflate.findViewById(R.id.vpc_checkbox_container);
            if (this.customView != null) {
                this.operationArea.setVisibility(View.VISIBLE);
                // A view can have only one parent, so it is first removed from any current
                // ViewGroup; otherwise addView would throw IllegalStateException.
                ViewParent parentViewGroup = this.customView.getParent();
                if (parentViewGroup instanceof ViewGroup) {
                    ViewGroup parentView = (ViewGroup) parentViewGroup;
                    OriginLog.debugWithTag("vprivacycompliance_6.0.1.2", "initDialog mOperationArea has parent: " + parentView.toString());
                    parentView.removeView(this.customView);
                }
                this.operationArea.addView(this.customView);
            }
            this.scrollView = (ScrollView) inflate.findViewById(R.id.vpc_scrollview);
        }
        DesignUtils.applyViewMode(this.messageView, 0);
        // Text and color are applied only for a non-empty message; otherwise the view keeps the
        // layout's visibility.
        if (!TextUtils.isEmpty(this.message)) {
            this.messageView.setText(this.message);
            updateMessageColor();
            this.messageView.setVisibility(View.VISIBLE);
        }
        // Lets link spans in the message respond to taps.
        this.messageView.setMovementMethod(LinkMovementMethod.getInstance());
        addCheckBoxes(this.checkedIndex);
        if (DesignUtils.isNewDesign()) {
            TextWeightUtils.setTextWeight(this.messageView, 400);
            this.messageView.setLineSpacing(DensityUtils.dpToPx(this.context, 0.5f), this.messageView.getLineSpacingMultiplier());
        } else {
            TextWeightUtils.setTextWeight55(this.messageView);
        }
        // With this mode the scroll view overscrolls, with the spring effect, only when its
        // content is large enough to scroll.
        SpringEffectHelper.applySpringEffect(this.context, this.scrollView, true);
        this.scrollView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        BaseDialogBuilder baseBuilder = new VDialogBuilder(this.context, this.themeResId);
        // positiveText goes on the builder's negative button, and clicking it reports
        // onPositiveClick and then onPositiveDialogClick.
        baseBuilder.setNegativeButton(this.positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PrivacyComplianceDialog.this.listener != null) {
                    PrivacyComplianceDialog.this.listener.onPositiveClick();
                    PrivacyComplianceDialog.this.listener.onPositiveDialogClick(dialog, which);
                }
            }
        });
        // negativeText goes on the builder's positive button, id -1, which is the button
        // setPositiveButtonColor colors. Clicking it reports onNegativeClick and then
        // onNegativeDialogClick.
        baseBuilder.setPositiveButton(this.negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PrivacyComplianceDialog.this.listener != null) {
                    PrivacyComplianceDialog.this.listener.onNegativeClick();
                    PrivacyComplianceDialog.this.listener.onNegativeDialogClick(dialog, which);
                }
            }
        });
        // Every wired event is skipped when no listener was given.
        baseBuilder.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (PrivacyComplianceDialog.this.listener != null) {
                    PrivacyComplianceDialog.this.listener.onShow();
                }
            }
        });
        // The builder gets the icon only in ROM style, exactly when the plain layout's icon view
        // is not used, so the icon never appears twice.
        if (shouldUseRomStyle()) {
            if (this.icon != null && (this.icon instanceof Integer)) {
                baseBuilder.setIcon(((Integer) this.icon).intValue());
            } else if (this.icon != null && (this.icon instanceof Drawable)) {
                baseBuilder.setIcon((Drawable) this.icon);
            }
        }
        if (!TextUtils.isEmpty(this.title)) {
            baseBuilder.setTitleText(this.title);
        }
        this.dialog = baseBuilder.create();
        // Touching outside does not cancel, but the back key still can unless onKeyEvent consumes
        // it.
        this.dialog.setCanceledOnTouchOutside(false);
        // VDialog and AlertDialog take the layout through different calls; any other dialog type
        // gets no content view.
        if (this.dialog instanceof VDialog) {
            ((VDialog) this.dialog).setCustomView(inflate);
            ((VDialog) this.dialog).setRoundCorner(false);
        } else if (this.dialog instanceof AlertDialog) {
            ((AlertDialog) this.dialog).setView(inflate);
        }
        // Returning the listener's result lets it consume keys; returning false passes them on to
        // the dialog.
        this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (PrivacyComplianceDialog.this.listener != null) {
                    return PrivacyComplianceDialog.this.listener.onKeyEvent(dialog, keyCode, event);
                }
                return false;
            }
        });
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PrivacyComplianceDialog.this.listener != null) {
                    PrivacyComplianceDialog.this.listener.onDismiss();
                }
            }
        });
        this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (PrivacyComplianceDialog.this.listener != null) {
                    PrivacyComplianceDialog.this.listener.onCancel(dialog);
                }
            }
        });
        // Checked for null because the icon view can be absent in either style.
        if (getIconView() != null) {
            DesignUtils.applyViewMode(getIconView(), 0);
        }
    }

    /**
     * Uses the system dialog text color when system resources are present, else the library's own
     * message color. Does nothing while messageView is unbound.
     */
    public void updateMessageColor() {
        if (this.messageView != null) {
            if (ResourceUtils.hasSystemResources(this.context)) {
                this.messageView.setTextColor(this.context.getResources().getColor(getTextColorResId(this.context)));
            } else {
                this.messageView.setTextColor(this.context.getResources().getColor(R.color.torviria_vprivacycompliance_messageview_text_color));
            }
        }
    }

    /**
     * Colors the inner dialog's button with id -1. When allowSameColor is false, a color equal to
     * the stored buttonColor is skipped. Since show passes buttonColor itself, show then applies
     * no color; the new color is never stored.
     */
    public void setPositiveButtonColor(int buttonColor) {
        if (!this.allowSameColor && buttonColor == this.buttonColor) {
            return;
        }
        if (this.dialog != null) {
            if (this.dialog instanceof VDialog) {
                // Global-adapted style colors the button's stroke; otherwise it colors the text.
                if (this.useNewStyle) {
                    ((VDialog) this.dialog).getButton(-1).setStrokeColor(buttonColor);
                    return;
                } else {
                    ((VDialog) this.dialog).getButton(-1).setTextColor(buttonColor);
                    return;
                }
            }
            if (this.dialog instanceof AlertDialog) {
                ((AlertDialog) this.dialog).getButton(-1).setTextColor(buttonColor);
            }
        }
    }

    /**
     * Dismisses only the inner dialog, whose dismiss listener then reports onDismiss.
     */
    @Override
    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * Wraps the context in a theme chosen by design: VDialogBase_custom for the new design,
     * VDialogBase_custom_night otherwise. The isDayTheme argument does not affect the result.
     */
    private Context getThemedContext(Context context, boolean isDayTheme) {
        int theme = R.style.VDialogBase_custom_night;
        if (DesignUtils.isNewDesign()) {
            theme = R.style.VDialogBase_custom;
        }
        return new ContextThemeWrapper(context, theme);
    }

    /**
     * Shows the inner dialog first, because the window title and button styling below act on views
     * that exist only once it is shown.
     */
    @Override
    public void show() {
        if (this.dialog != null) {
            this.dialog.show();
            // The window title comes from a platform string looked up by name. If the lookup
            // returns 0, getString throws; any exception is ignored so showing still completes.
            try {
                Window window = this.dialog.getWindow();
                window.setTitle(this.context.getString(this.context.getResources().getIdentifier("popup_window_default_title", "string", "android")));
            } catch (Exception e) {
            }
            setPositiveButtonColor(this.buttonColor);
            adjustButtonText();
        }
    }
}
