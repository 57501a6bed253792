/*
 * Builds platform AlertDialogs by forwarding each BaseDialogBuilder setter to a wrapped
 * AlertDialog.Builder, while recording in the inherited flags bitmask which parts were set. Title
 * and icon share a custom title view that is inflated on first use, so stored title text is copied
 * into it when it appears. create() builds the dialog, sets content padding and dim amount through
 * applyLayoutGravity, attaches the inherited show listener and list adapter, and reports the
 * dialog to ConfigMonitor. onDialogShown colours the buttons by ROM version, theming and style
 * variant, and sets up multi- or single-choice list behaviour.
 */
package com.torviria.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.TextWeightUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.resmap.ConfigMonitor;
import com.torviria.resmap.attr.ParserUtil;
import ui.resources.DrawableIds;
import ui.resources.ViewIds;

public class VAlertDialogBuilder extends BaseDialogBuilder {
    @Override
    public VAlertDialogBuilder setTitle(CharSequence title) {
        return (VAlertDialogBuilder) super.setTitle(title);
    }

    @Override
    public BaseDialogBuilder setIcon(int drawableResourceId) {
        return this.setIconResource(drawableResourceId);
    }

    @Override
    public BaseDialogBuilder setIcon(Drawable icon) {
        return this.setIconDrawable(icon);
    }

    @Override
    public BaseDialogBuilder setTitleText(CharSequence leftText) {
        return this.setTitleText2(leftText);
    }

    @Override
    public VAlertDialogBuilder setMessage(CharSequence message) {
        return (VAlertDialogBuilder) super.setMessage(message);
    }

    @Override
    public BaseDialogBuilder setTitleRes(int titleResId) {
        return this.setTitleResource(titleResId);
    }

    /**
     * Routes to the negative-button methods, so this text and listener go into AlertDialog's
     * negative slot and set bit 0x200000; setNegativeButton below does the mirror image.
     */
    @Override
    public BaseDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return this.setNegativeButtonResource(textId, listener);
    }

    @Override
    public BaseDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return this.setNegativeButtonText(text, listener);
    }

    @Override
    public BaseDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        return this.setCancelListener(onCancelListener);
    }

    @Override
    public BaseDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        return this.setDismissListener(onDismissListener);
    }

    @Override
    public BaseDialogBuilder setMessageText(CharSequence rightText) {
        return this.setMessageText2(rightText);
    }

    @Override
    public BaseDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return this.setPositiveButtonResource(textId, listener);
    }

    @Override
    public BaseDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        return this.setKeyListener(onKeyListener);
    }

    @Override
    public BaseDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return this.setPositiveButtonText(text, listener);
    }

    @Override
    public BaseDialogBuilder setMessageRes(int messageId) {
        return this.setMessageResource(messageId);
    }

    /**
     * Goes through setCustomView2, so the view is normally wrapped in a padded container.
     */
    @Override
    public BaseDialogBuilder setView(View view) {
        return this.setCustomView2(view);
    }

    /**
     * Wrapped platform builder; each setter reassigns it from the chained return value, and
     * create() builds the dialog from it.
     */
    private AlertDialog.Builder builder = null;
    private boolean primaryStyle = false;/* defStyle 为 -3 或 -6 时启用 */
    private boolean secondaryStyle = false;/* defStyle 为 -2 或 -5 时启用 */

    /**
     * Per-item checked state for a multi-choice list; read when bit 0x20000 is set and kept in
     * step with the list by the click listener installed in onDialogShown.
     */
    private boolean[] checkedItems = null;
    /**
     * Last title text, kept so it can be copied into the custom title view if that view is
     * inflated after the title was set.
     */
    private CharSequence title = null;
    /**
     * Custom title layout holding the icon and title; stays null until an icon is set.
     */
    private View titleView2 = null;
    private DialogInterface.OnMultiChoiceClickListener multiChoiceListener = null;


    /**
     * Reads the custom title layout id from the dialog style attributes, falling back to
     * DialogLayoutIds.customTitle, recycles the TypedArray, then inflates the layout without a
     * parent.
     */
    private void inflateTitleView() {
        TypedArray a = context.obtainStyledAttributes(null, DialogStyleable.dialogAttrs, 0, DialogStyleIds.defaultDialogStyle);
        int titleLayout = a.getResourceId(DialogStyleable.customTitleLayout, DialogLayoutIds.customTitle);
        a.recycle();
        titleView2 = LayoutInflater.from(context).inflate(titleLayout, null);
    }

    public VAlertDialogBuilder(Context context, int defStyle) {
        super(context, defStyle);
        // Non-positive defStyle values are variant codes, not theme ids. Unless the feature is
        // disabled, the code is replaced by a named alert theme looked up by identifier;
        // getIdentifier returns 0 when that theme is absent, so the default builder is used.
        // Example: defStyle -3 with the feature disabled stays -3, giving primaryStyle true and
        // AlertDialog.Builder(context).
        if (defStyle <= 0) {
            primaryStyle = (defStyle == -3) || (defStyle == -6);
            secondaryStyle = (defStyle == -2) || (defStyle == -5);
            if (!DialogUtils.isFeatureDisabled()) {
                int styleId = this.context.getResources().getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo");
                defStyle = styleId;
            }
        }
        if (defStyle > 0) {
            builder = new AlertDialog.Builder(this.context, defStyle);
        } else {
            builder = new AlertDialog.Builder(this.context);
        }
    }

    @Override
    public void applyLayoutGravity(Dialog dialog) {
        super.applyLayoutGravity(dialog);
        // Content padding applies only when the base class has a scrollView and the dialog is not
        // in bottom-button style. Bit 0x02000 picks the alternate top and bottom attributes; the
        // values read are resource ids passed to setViewPadding, not pixels. With a custom title,
        // the top padding uses the plain contentPadding id instead.
        if (scrollView != null && !isBottomButtonStyle()) {
            TypedArray a = context.obtainStyledAttributes(null, DialogStyleable.dialogAttrs, 0, DialogStyleIds.defaultDialogStyle);
            int padTop = 0;
            int padBottom = 0;
            if ((flags & 0x02000) == 0x02000) {
                padTop = a.getResourceId(DialogStyleable.contentPaddingTopAlt, DialogDimenIds.defaultContentPaddingTopAlt);
                padBottom = a.getResourceId(DialogStyleable.contentPaddingBottomAlt, DialogDimenIds.defaultContentPaddingBottomAlt);
            } else {
                padTop = a.getResourceId(DialogStyleable.contentPaddingTop, DialogDimenIds.defaultContentPaddingTop);
                padBottom = a.getResourceId(DialogStyleable.contentPaddingBottom, DialogDimenIds.defaultContentPaddingBottom);
            }
            a.recycle();
            ParserUtil.setViewPadding(scrollView, DialogDimenIds.contentPadding, hasCustomTitle() ? DialogDimenIds.contentPadding : padTop, DialogDimenIds.contentPadding, padBottom);
        }
        // 若未设置阴影值则重新设置此值
        if (dialog.getWindow().getAttributes().dimAmount == 0f) {
            // Night mode dims the background behind the dialog at 0.6, day mode at 0.3; a dim
            // amount that is already non-zero is left untouched.
            if (VThemeIconUtils.isNightMode(getContext())) {
                dialog.getWindow().setDimAmount(0.6f);
            } else {
                dialog.getWindow().setDimAmount(0.3f);
            }
        }
    }

    @Override
    public void onDialogShown(Dialog dialog) {
        super.onDialogShown(dialog);
        // All button and list setup runs inside one try block that catches Throwable, so any
        // failure, such as a missing button or list, is logged and the remaining setup is skipped.
        try {
            if (dialog instanceof AlertDialog) {
                int textStyleValue = 0;

                // Only compact screens look up a fixed button text colour; elsewhere
                // textStyleValue stays 0, which the code below treats as no override.
                if (DialogUtils.isCompactScreen(context)) {
                    textStyleValue = ResourceUtils.getResourceId(context, "dialog_btn_text_normal_light", "color", "vivo");
                }
                if (VRomVersionUtils.getMergedRomVersion(getContext()) >= 13.0f) {/*vos13及以上*/
                    // The theme colour applies only when theming is on and no compact-screen colour
                    // was found.
                    if (VThemeIconUtils.getThemeIconEnabled() && (textStyleValue == 0)) {
                        int defColor = VThemeIconUtils.getThemeMainColor(context);

                        // Primary variant: the positive button gets a fixed colour and background.
                        // Secondary variant: theme-colour text plus a background whose stroke is
                        // redrawn in the theme colour. In both variants the negative and neutral
                        // buttons share one fixed colour.
                        if (secondaryStyle || primaryStyle) {
                            if (primaryStyle) {
                                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getContext().getResources().getColor(ViewIds.COLLAPSE_ARROW));
                                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setBackground(getContext().getResources().getDrawable(DrawableIds.ICON_UP));
                            } else {
                                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(defColor);
                                Drawable bg = getContext().getResources().getDrawable(DrawableIds.ICON_DOWN);
                                // The stroke is recoloured, 3dp wide, only when the resource
                                // inflates to a GradientDrawable; otherwise the background is used
                                // unchanged.
                                if (bg instanceof GradientDrawable) {
                                    ((GradientDrawable) bg).setStroke(DensityUtils.dpToPxSystem(3.0f), defColor);
                                }
                                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setBackground(bg);
                            }
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getContext().getResources().getColor(ViewIds.COLLAPSE_TITLE));
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(getContext().getResources().getColor(ViewIds.COLLAPSE_TITLE));
                        } else {
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(textStyleValue != 0 ? context.getResources().getColor(textStyleValue) : defColor);
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(textStyleValue != 0 ? context.getResources().getColor(textStyleValue) : defColor);
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(textStyleValue != 0 ? context.getResources().getColor(textStyleValue) : defColor);
                        }
                    } else {
                        // Reached when theming is off or a compact-screen colour was found;
                        // textStyleValue is not used in this branch.
                        if (secondaryStyle || primaryStyle) {
                            if (primaryStyle) {
                                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getContext().getResources().getColor(ViewIds.COLLAPSE_ARROW));
                                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setBackground(getContext().getResources().getDrawable(DrawableIds.ICON_UP));
                            } else {
                                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getContext().getResources().getColor(ViewIds.COLLAPSE_CONTENT));
                                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setBackground(getContext().getResources().getDrawable(DrawableIds.ICON_DOWN));
                            }
                            // Both variants also give the positive button text weight 70.
                            TextWeightUtils.setTextWeight70(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getContext().getResources().getColor(ViewIds.COLLAPSE_TITLE));
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(getContext().getResources().getColor(ViewIds.COLLAPSE_TITLE));
                        } else {
                            // Plain dialogs keep their button colours; only the positive button's
                            // text weight changes.
                            TextWeightUtils.setTextWeight70(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
                        }
                    }
                } else {//非vos13.0及以上
                    // Below ROM version 13 the positive button takes the theme colour unless the
                    // primary variant is set; negative and neutral prefer the compact-screen
                    // colour and fall back to the theme colour.
                    int defColor = VThemeIconUtils.getThemeMainColor(context);

                    if (primaryStyle) {
                        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getContext().getResources().getColor(ViewIds.COLLAPSE_ARROW));
                    } else {
                        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(defColor);
                    }
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(textStyleValue != 0 ? context.getResources().getColor(textStyleValue) : defColor);
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(textStyleValue != 0 ? context.getResources().getColor(textStyleValue) : defColor);
                }

                // Bit 0x20000 turns the list into multi-choice and restores the saved checks; only
                // true entries are applied, since a fresh list starts with none checked. Bit
                // 0x40000 selects single choice instead; the multi-choice bit wins if both are
                // set.
                if ((flags & 0x20000) == 0x20000) {
                    final ListView listView = ((android.app.AlertDialog) dialog).getListView();
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    for (int i = 0; i < checkedItems.length; i++) {
                        if (checkedItems[i])
                            listView.setItemChecked(i, checkedItems[i]);
                    }

                    // The listener replaces the list's item click handling. In multiple-choice
                    // mode ListView toggles the row before calling it, so it copies the new state
                    // into checkedItems and forwards it. Example: tapping unchecked row 2 stores
                    // checkedItems[2] = true and calls onClick(dialog, 2, true).
                    if (multiChoiceListener != null) {
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (checkedItems != null)
                                    checkedItems[position] = listView.isItemChecked(position);
                                multiChoiceListener.onClick(dialog, position, listView.isItemChecked(position));
                            }
                        });
                    }

                } else if ((flags & 0x40000) == 0x40000) {
                    ((android.app.AlertDialog) dialog).getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                }
            }
        } catch (Throwable e) {
            OriginLog.error("error = " + e.toString());
        }
    }


    public VAlertDialogBuilder setCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.builder = this.builder.setOnCancelListener(onCancelListener);
        return this;
    }

    /**
     * Order matters: applyLayoutGravity works on the built dialog's window, and the show listener
     * must be attached before the caller shows the dialog.
     */
    @Override
    public AlertDialog create() {
        AlertDialog dlg = builder.create();
        applyLayoutGravity(dlg);
        dlg.setOnShowListener(showListener);
        // listAdapter is inherited and optional; when it is null, no list binding happens.
        if (listAdapter != null) {
            listAdapter.bindDialog(dlg);
        }
        ConfigMonitor.get().onDialogCreate(dlg);
        return dlg;
    }

    /**
     * Sets bit 0x02 and switches to the custom title view, inflating it on first use. A title set
     * earlier reached only the plain builder title, so it is copied into the new view, and the
     * builder's custom title then replaces that plain title. Calling this again only updates the
     * icon on the same view.
     */
    public VAlertDialogBuilder setIconResource(int resId) {
        flags |= 0x02;
        if (titleView2 == null) {
            inflateTitleView();
            if (title != null) {
                this.setTitleText2(title);
            }
        }

        ((ImageView) titleView2.findViewById(android.R.id.icon)).setImageResource(resId);
        titleView2.findViewById(android.R.id.icon).setVisibility(View.VISIBLE);

        this.builder = this.builder.setCustomTitle(titleView2);

        return this;
    }

    /**
     * Same flow as setIconResource, with a drawable instead of a resource id.
     */
    public VAlertDialogBuilder setIconDrawable(Drawable drawable) {
        flags |= 0x02;
        if (titleView2 == null) {
            inflateTitleView();
            if (title != null) {
                this.setTitleText2(title);
            }
        }
        ((ImageView) titleView2.findViewById(android.R.id.icon)).setImageDrawable(drawable);
        titleView2.findViewById(android.R.id.icon).setVisibility(View.VISIBLE);

        this.builder = this.builder.setCustomTitle(titleView2);
        return this;
    }

    /**
     * Both message setters set bit 0x010 and write to the same builder slot, so the later call
     * wins.
     */
    public VAlertDialogBuilder setMessageText2(CharSequence cs) {
        flags |= 0x010;
        this.builder = this.builder.setMessage(cs);
        return this;
    }

    public VAlertDialogBuilder setMessageResource(int resId) {
        flags |= 0x010;
        this.builder = this.builder.setMessage(resId);
        return this;
    }

    /**
     * Bit 0x200000 marks a negative button; setPositiveButton above routes here.
     */
    public VAlertDialogBuilder setNegativeButtonResource(int resId, DialogInterface.OnClickListener listener) {
        flags |= 0x200000;
        this.builder = this.builder.setNegativeButton(resId, listener);
        return this;
    }

    public VAlertDialogBuilder setNegativeButtonText(CharSequence text, DialogInterface.OnClickListener listener) {
        flags |= 0x200000;
        this.builder = this.builder.setNegativeButton(text, listener);
        return this;
    }

    public VAlertDialogBuilder setPositiveButtonText(CharSequence text, DialogInterface.OnClickListener listener) {
        flags |= 0x100000;
        this.builder = this.builder.setPositiveButton(text, listener);
        return this;
    }

    public VAlertDialogBuilder setKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        this.builder = this.builder.setOnKeyListener(onKeyListener);
        return this;
    }

    public VAlertDialogBuilder setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.builder = this.builder.setOnDismissListener(onDismissListener);
        return this;
    }

    /**
     * Bit 0x100000 marks a positive button; setNegativeButton above routes here.
     */
    public VAlertDialogBuilder setPositiveButtonResource(int resId, DialogInterface.OnClickListener listener) {
        flags |= 0x100000;
        this.builder = this.builder.setPositiveButton(resId, listener);
        return this;
    }

    /**
     * Resolves the text now with getText, which keeps any styled spans in the resource.
     */
    public VAlertDialogBuilder setTitleResource(int resId) {
        flags |= 0x01;
        setTitleText2(context.getText(resId));
        return this;
    }

    /**
     * Sets bit 0x80000. Any view other than the base class scrollView is wrapped in a full-width
     * vertical LinearLayout with content padding on three sides and a separate bottom padding; the
     * scrollView itself is passed through unwrapped.
     */
    public VAlertDialogBuilder setCustomView2(View view) {
        flags |= 0x80000;

        if (scrollView != view) {
            LinearLayout vg = new LinearLayout(context);
            vg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            vg.setOrientation(LinearLayout.VERTICAL);
            ParserUtil.setViewPadding(vg, DialogDimenIds.contentPadding, DialogDimenIds.contentPadding, DialogDimenIds.contentPadding, DialogDimenIds.customViewPaddingBottom);
            vg.addView(view);
            this.builder = this.builder.setView(vg);
        } else {
            this.builder = this.builder.setView(view);
        }
        return this;
    }

    /**
     * With no custom title view the text goes to the plain builder title; otherwise it is written
     * into the custom view, which is made visible and reattached. Storing title first lets a later
     * icon call copy it.
     */
    public VAlertDialogBuilder setTitleText2(CharSequence cs) {
        flags |= 0x01;
        title = cs;

        if (titleView2 == null) {

            this.builder = this.builder.setTitle(cs);
        } else {
            ((TextView) titleView2.findViewById(DialogViewIds.title)).setText(title);
            titleView2.findViewById(DialogViewIds.title).setVisibility(View.VISIBLE);
            // From API 26 the title gets text weight 75; older versions fall back to the default
            // bold typeface.
            if (Build.VERSION.SDK_INT >= 26) {
                TextWeightUtils.setTextWeight75(((TextView) titleView2.findViewById(DialogViewIds.title)));
            } else {
                ((TextView) titleView2.findViewById(DialogViewIds.title)).setTypeface(Typeface.DEFAULT_BOLD);
            }

            this.builder = this.builder.setCustomTitle(titleView2);
        }

        return this;
    }

}
