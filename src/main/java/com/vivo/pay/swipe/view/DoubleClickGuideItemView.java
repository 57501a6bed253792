/*
 * Horizontal guide row with an icon, a content line and an optional hint badge, built by inflating
 * a layout into this LinearLayout. Content and hint are set by string resource id or by text; the
 * id overloads resolve the string and delegate to the text overloads, which hide a view when its
 * text is empty. The hint's rounded background is rebuilt from dimension and color resources each
 * time a hint is shown.
 */
package com.vivo.pay.swipe.view;

import app.res.ids2.ColorIds;
import app.res.ids2.DimenIds;
import app.res.ids2.IconResIds;
import app.res.ids2.LayoutResIds;
import app.res.ids2.ResourceIds;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.torviria.vbaseres.token.SymbolType;
import com.vivo.pay.base.common.util.PropertyUtil;
import com.vivo.pay.base.common.util.SymbolsUtils;

public class DoubleClickGuideItemView extends LinearLayout {

    /**
     * Both are looked up once in initView, so the inflated layout must contain tv_guide_hint and
     * tv_guide_content or the setters hit a null reference.
     */
    private TextView hintView;
    private TextView contentView;

    public DoubleClickGuideItemView(Context context) {
        this(context, null);
    }

    public DoubleClickGuideItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleClickGuideItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DoubleClickGuideItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(LayoutResIds.double_click_guide_item, this);
        setOrientation(HORIZONTAL);
        contentView = findViewById(ResourceIds.tv_guide_content);
        hintView = findViewById(ResourceIds.tv_guide_hint);
        final AppCompatImageView cardNumIcon = findViewById(ResourceIds.iv_guide_icon);
        // The icon drawable depends on a version check in PropertyUtil, and the heading-icon
        // symbol style is applied after it is set.
        cardNumIcon.setImageResource(PropertyUtil.isVersionAtLeast14(context) ? IconResIds.ic_guide_item_new : IconResIds.ic_guide_item);
        SymbolsUtils.applySymbolTypeToViews(SymbolType.VLISTHEADING_ICON, cardNumIcon);
    }

    public void setContentText(@StringRes int textId) {
        String text = null;
        try {
            // An invalid id is swallowed and leaves text null, which then hides the content view.
            text = getResources().getString(textId);
        } catch (Exception e) {
            // empty
        }
        setContentText(text);
    }

    public void setContentText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            // INVISIBLE keeps the view's space in the layout, unlike GONE.
            contentView.setVisibility(INVISIBLE);
            return;
        }
        contentView.setText(text);
        contentView.setVisibility(VISIBLE);
    }

    public void setHintText(@StringRes int textId) {
        String text = null;
        try {
            text = getResources().getString(textId);
        } catch (Exception e) {
            // empty
        }
        setHintText(text);
    }

    public void setHintText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            hintView.setVisibility(INVISIBLE);
            return;
        }
        hintView.setText(text);
        hintView.setBackground(createHintBackground());
        hintView.setVisibility(VISIBLE);
    }

    private GradientDrawable createHintBackground() {
        GradientDrawable mBgDrawableGradient = new GradientDrawable();
        float bottomRadius = getResources().getDimension(DimenIds.hint_corner_radius);
        float topRadius = getResources().getDimension(DimenIds.hint_top_left_radius);
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left: top-left
        // uses hint_top_left_radius, top-right and bottom-right use hint_corner_radius, and
        // bottom-left is square.
        mBgDrawableGradient.setCornerRadii(new float[]{
                topRadius, topRadius, bottomRadius, bottomRadius, bottomRadius, bottomRadius, 0, 0});
        mBgDrawableGradient.setShape(GradientDrawable.RECTANGLE);
        mBgDrawableGradient.setColor(getResources().getColor(ColorIds.hint_background));
        return mBgDrawableGradient;
    }

}
