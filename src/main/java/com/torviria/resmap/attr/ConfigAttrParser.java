/*
 * Records resource ids from a view's XML attributes into its BaseViewAttr, then re-applies them
 * when the configuration changes. At inflation parserAttrIds stores the background, text color,
 * text size and image source ids, keeping any id already recorded. onConfigurationChanged compares
 * the current screen and ui-mode strings with the ones stored in the attr's Config. For each
 * changed group whose active mode passes, it posts a task that re-resolves the ids through the
 * view's Resources and applies them. onApplyView walks a view tree and replays only the size
 * group, without any change check.
 */
package com.torviria.resmap.attr;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.resmap.R;
import com.torviria.resmap.bridge.ResourcesBridge;

import java.util.Objects;

public class ConfigAttrParser implements BaseAttrParser<View> {
    private static final String TAG = "ConfigAttrParser";

    /**
     * Applies the group itself before its children and recurses into nested groups, so every view
     * in the subtree is visited once.
     */
    private static void applyViewGroup(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        onApplySubView(viewGroup);
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                applyViewGroup((ViewGroup) childAt);
            } else {
                onApplySubView(childAt);
            }
        }
    }

    /**
     * Resolves a dimension id to pixels and yields 0 for an id that fails the validity check, so
     * callers can pass unset ids straight through.
     */
    private static int getDimen(Resources resources, int resId) {
        if (ParserUtil.isValidResId(resId)) {
            return resources.getDimensionPixelSize(resId);
        }
        return 0;
    }

    /**
     * True if at least one id is valid; with no arguments the loop never runs and the result is
     * false.
     */
    private static boolean isValidResId(int... resIds) {
        for (int resId : resIds) {
            if (ParserUtil.isValidResId(resId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the size group is replayed here; views without a BaseViewAttr are skipped.
     */
    private static void onApplySubView(View view) {
        BaseViewAttr baseViewAttr = ParserUtil.getBaseViewAttr(view);
        if (baseViewAttr != null && ViewAttrConstant.isActive(baseViewAttr.getSizeActiveMode())) {
            onSizeChanged(view, baseViewAttr);
        }
    }

    public static void onApplyView(View view) {
        if (view instanceof ViewGroup) {
            applyViewGroup((ViewGroup) view);
        } else {
            onApplySubView(view);
        }
    }

    /**
     * The global background takes precedence when the global theme flag is set and its id is
     * valid; otherwise the plain background id is used. updateBlur runs even when neither id was
     * applied.
     */
    private static void onBackgroundChanged(final View view, final BaseViewAttr baseViewAttr) {
        Resources resources = view.getResources();
        if (ViewAttrConstant.isGlobalTheme && ParserUtil.isValidResId(baseViewAttr.getGlobalBackground())) {
            view.setBackground(resources.getDrawable(baseViewAttr.getGlobalBackground()));
            OriginLog.infoWithTag(TAG, "onBackgroundChanged(), global [config-changed] view:" + view);
        } else if (ParserUtil.isValidResId(baseViewAttr.getBackground())) {
            view.setBackground(resources.getDrawable(baseViewAttr.getBackground()));
            OriginLog.infoWithTag(TAG, "onBackgroundChanged(), [config-changed] view:" + view);
        }
        if (view instanceof IUpdateBlur) {
            ((IUpdateBlur) view).updateBlur();
        }
    }

    /**
     * Each replay is posted rather than run inline, so it runs later on the view's message queue
     * in the order posted. The new strings are stored as soon as the tasks are queued, so a second
     * call with the same configuration posts nothing. On the first call the stored strings are
     * still null and never equal the current ones, so every active group is replayed.
     */
    public static void onConfigurationChanged(final View view, boolean updateUiMode, boolean updateScreen) {
        final BaseViewAttr baseViewAttr = ParserUtil.getBaseViewAttr(view);
        if (baseViewAttr == null) {
            return;
        }
        String screenInfo = BaseViewAttr.Config.getScreenInfo(view);
        if (updateScreen && !Objects.equals(screenInfo, baseViewAttr.getConfig().getScreen())) {
            if (ViewAttrConstant.isActive(baseViewAttr.getSizeActiveMode())) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        ConfigAttrParser.onSizeChanged(view, baseViewAttr);
                    }
                });
            }
            if (ViewAttrConstant.isActive(baseViewAttr.getPaddingActiveMode())) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        ConfigAttrParser.onPaddingChanged(view, baseViewAttr);
                    }
                });
            }
            if (ViewAttrConstant.isActive(baseViewAttr.getMarginActiveMode())) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        ConfigAttrParser.onMarginChanged(view, baseViewAttr);
                    }
                });
            }
            // Text size belongs to the screen group because its dimension can vary with screen
            // size; the cast inside the task is covered by the instanceof check here.
            if ((baseViewAttr instanceof TextViewAttr) && (view instanceof TextView) && ViewAttrConstant.isActive(((TextViewAttr) baseViewAttr).getTextSizeActiveMode())) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        ConfigAttrParser.onTextSizeChanged((TextView) view, baseViewAttr);
                    }
                });
            }
            baseViewAttr.getConfig().setScreen(screenInfo);
        }
        String uiModeInfo = BaseViewAttr.Config.getUiModeInfo(view);
        if (updateUiMode && !Objects.equals(uiModeInfo, baseViewAttr.getConfig().getUiMode())) {
            if (ViewAttrConstant.isActive(baseViewAttr.getBackgroundActiveMode())) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        ConfigAttrParser.onBackgroundChanged(view, baseViewAttr);
                    }
                });
            }
            // A TextView never reaches the ImageView branch, so at most one of text color or image
            // source is replayed per call.
            if (view instanceof TextView) {
                if ((baseViewAttr instanceof TextViewAttr) && ViewAttrConstant.isActive(((TextViewAttr) baseViewAttr).getTextColorActiveMode())) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            ConfigAttrParser.onTextColorChanged((TextView) view, baseViewAttr);
                        }
                    });
                }
            } else if ((view instanceof ImageView) && (baseViewAttr instanceof ImageViewAttr) && ViewAttrConstant.isActive(((ImageViewAttr) baseViewAttr).getSrcActiveMode())) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        ConfigAttrParser.onImageViewChanged((ImageView) view, baseViewAttr);
                    }
                });
            }
            baseViewAttr.getConfig().setUiMode(uiModeInfo);
        }
    }

    /**
     * Replays both the screen and the ui-mode groups.
     */
    public static void onConfigurationChanged(View view) {
        onConfigurationChanged(view, true, true);
    }

    private static void onImageViewChanged(ImageView imageView, BaseViewAttr baseViewAttr) {
        if (!(baseViewAttr instanceof ImageViewAttr)) {
            return;
        }
        ImageViewAttr imageViewAttr = (ImageViewAttr) baseViewAttr;
        // An unset source leaves the current drawable untouched.
        if (ParserUtil.isValidResId(imageViewAttr.getSrc())) {
            imageView.setImageResource(imageViewAttr.getSrc());
            OriginLog.infoWithTag(TAG, "onImageViewChanged(), [config-changed] view:" + imageView);
        }
    }

    /**
     * A valid edge id sets all four margins to one value; otherwise each edge is resolved on its
     * own, with unset edges becoming 0. When no id at all is valid, every margin is set to 0, e.g.
     * a view whose margins were never recorded loses any margins it has.
     */
    private static void onMarginChanged(View view, BaseViewAttr baseViewAttr) {
        int start;
        int end;
        int top;
        int bottom;
        Resources resources = view.getResources();
        ParserUtil.EdgeParam margins = baseViewAttr.getMargins();
        if (margins.useEdge && ParserUtil.isValidResId(margins.edge)) {
            int dimen = getDimen(resources, margins.edge);
            bottom = dimen;
            top = dimen;
            end = dimen;
            start = dimen;
        } else if (isValidResId(margins.left, margins.right, margins.top, margins.bottom, margins.start, margins.end)) {
            top = getDimen(resources, margins.top);
            bottom = getDimen(resources, margins.bottom);
            if (margins.fitRtl) {
                start = getDimen(resources, margins.start);
                end = getDimen(resources, margins.end);
            } else {
                start = getDimen(resources, margins.left);
                end = getDimen(resources, margins.right);
            }
        } else {
            start = 0;
            end = 0;
            top = 0;
            bottom = 0;
        }
        // Layout params that cannot hold margins make this a no-op, after the dimensions were
        // already resolved.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        // Skips the write and requestLayout when the resolved values already match, avoiding a
        // needless layout pass.
        boolean unchanged = marginLayoutParams.topMargin == top && marginLayoutParams.bottomMargin == bottom
                && (margins.fitRtl
                ? marginLayoutParams.getMarginStart() == start && marginLayoutParams.getMarginEnd() == end
                : marginLayoutParams.leftMargin == start && marginLayoutParams.rightMargin == end);
        if (unchanged) {
            return;
        }
        marginLayoutParams.topMargin = top;
        marginLayoutParams.bottomMargin = bottom;
        if (margins.fitRtl) {
            marginLayoutParams.setMarginStart(start);
            marginLayoutParams.setMarginEnd(end);
        } else {
            marginLayoutParams.leftMargin = start;
            marginLayoutParams.rightMargin = end;
        }
        view.requestLayout();
        OriginLog.infoWithTag(TAG, "onMarginChanged(), [config-changed] view:" + view);
    }

    /**
     * Unlike margins, an edge without a valid id keeps the view's current padding, e.g. with only
     * top set, left, right and bottom stay as they are. If no id is valid at all, nothing is
     * applied.
     */
    private static void onPaddingChanged(View view, BaseViewAttr baseViewAttr) {
        Resources resources = view.getResources();
        ParserUtil.EdgeParam paddings = baseViewAttr.getPaddings();
        if (paddings.useEdge && ParserUtil.isValidResId(paddings.edge)) {
            int dimen = getDimen(resources, paddings.edge);
            view.setPadding(dimen, dimen, dimen, dimen);
        } else if (isValidResId(paddings.left, paddings.right, paddings.top, paddings.bottom, paddings.start, paddings.end)) {
            int paddingTop = view.getPaddingTop();
            if (isValidResId(paddings.top)) {
                paddingTop = getDimen(resources, paddings.top);
            }
            int paddingBottom = view.getPaddingBottom();
            if (isValidResId(paddings.bottom)) {
                paddingBottom = getDimen(resources, paddings.bottom);
            }
            // The fallback and the id both come from the start/end pair when fitRtl is set and
            // from left/right otherwise, so they always describe the same edge.
            int paddingStart = paddings.fitRtl ? view.getPaddingStart() : view.getPaddingLeft();
            int startId = paddings.fitRtl ? paddings.start : paddings.left;
            if (isValidResId(startId)) {
                paddingStart = getDimen(resources, startId);
            }
            int paddingEnd = paddings.fitRtl ? view.getPaddingEnd() : view.getPaddingRight();
            int endId = paddings.fitRtl ? paddings.end : paddings.right;
            if (isValidResId(endId)) {
                paddingEnd = getDimen(resources, endId);
            }
            // Without fitRtl, the left and right values go to left and right in setPadding.
            if (paddings.fitRtl) {
                view.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
            } else {
                view.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
            }
            OriginLog.infoWithTag(TAG, "onPaddingChanged(), [config-changed] view:" + view);
        }
    }

    /**
     * Runs only if width or height holds a valid id; a zero width or height keeps the layout param
     * as it is. The minimum sizes are set every time and become 0 when their ids are invalid.
     */
    private static void onSizeChanged(View view, BaseViewAttr baseViewAttr) {
        Resources resources = view.getResources();
        if (isValidResId(baseViewAttr.getWidth(), baseViewAttr.getHeight())) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                if (baseViewAttr.getWidth() != 0) {
                    layoutParams.width = getDimen(resources, baseViewAttr.getWidth());
                }
                if (baseViewAttr.getHeight() != 0) {
                    layoutParams.height = getDimen(resources, baseViewAttr.getHeight());
                }
            }
            view.setMinimumWidth(getDimen(resources, baseViewAttr.getMinWidth()));
            view.setMinimumHeight(getDimen(resources, baseViewAttr.getMinHeight()));
            // requestLayout is called even when the view has no layout params yet.
            view.requestLayout();
            OriginLog.infoWithTag(TAG, "onSizeChanged(), [config-changed] view:" + view);
        }
    }

    private static void onTextColorChanged(TextView textView, BaseViewAttr baseViewAttr) {
        if (!(baseViewAttr instanceof TextViewAttr)) {
            return;
        }
        TextViewAttr textViewAttr = (TextViewAttr) baseViewAttr;
        Resources resources = textView.getResources();
        // The global text color wins when the global theme flag is set, mirroring
        // onBackgroundChanged.
        if (ViewAttrConstant.isGlobalTheme && ParserUtil.isValidResId(textViewAttr.getGlobalTextColor())) {
            textView.setTextColor(resources.getColor(textViewAttr.getGlobalTextColor()));
            OriginLog.infoWithTag(TAG, "onTextColorChanged(), global [config-changed] view:" + textView);
        } else if (ParserUtil.isValidResId(textViewAttr.getTextColor())) {
            textView.setTextColor(resources.getColor(textViewAttr.getTextColor()));
            OriginLog.infoWithTag(TAG, "onTextColorChanged(), [config-changed] view:" + textView);
        }
        // After the resource color is set, the system color is applied on top of it when the text
        // view supports that and the overseas and follow-system checks pass.
        if ((textView instanceof VThemeIconUtils.ISystemColorRom14) && VRomVersionUtils.isOverseas() && VThemeIconUtils.isFollowSystemColor()) {
            VThemeIconUtils.applySystemColorRom14(textView.getContext(), VThemeIconUtils.isFollowSystemColor(), (VThemeIconUtils.ISystemColorRom14) textView);
        }
    }

    private static void onTextSizeChanged(TextView textView, BaseViewAttr baseViewAttr) {
        if (!(baseViewAttr instanceof TextViewAttr)) {
            return;
        }
        TextViewAttr textViewAttr = (TextViewAttr) baseViewAttr;
        Resources resources = textView.getResources();
        if (ParserUtil.isValidResId(textViewAttr.getTextSize())) {
            // The pixel size is used as-is.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(textViewAttr.getTextSize()));
            OriginLog.infoWithTag(TAG, "onTextSizeChanged(), [config-changed] view:" + textView);
        }
    }

    /**
     * Records the source only for an ImageView paired with an ImageViewAttr, and only if no source
     * was recorded before; the first valid id wins.
     */
    private void parserImageViewAttr(View view, TypedArray typedArray, BaseViewAttr baseViewAttr) {
        int resourceId;
        if (!(view instanceof ImageView) || !(baseViewAttr instanceof ImageViewAttr) || !ParserUtil.isValidResId(resourceId = typedArray.getResourceId(R.styleable.ViewAttr_android_src, 0))) {
            return;
        }
        ImageViewAttr imageViewAttr = (ImageViewAttr) baseViewAttr;
        if (imageViewAttr.getSrc() != 0) {
            return;
        }
        imageViewAttr.setSrc(resourceId);
    }

    /**
     * Text color and text size are each recorded only when no id is stored yet, so a later parse
     * never overwrites an earlier one.
     */
    private void parserTextViewAttr(View view, TypedArray typedArray, BaseViewAttr baseViewAttr) {
        if (!(view instanceof TextView) || !(baseViewAttr instanceof TextViewAttr)) {
            return;
        }
        int textColorId = typedArray.getResourceId(R.styleable.ViewAttr_android_textColor, 0);
        if (ParserUtil.isValidResId(textColorId)) {
            TextViewAttr textViewAttr = (TextViewAttr) baseViewAttr;
            if (!(textViewAttr.getTextColor() != 0)) {
                textViewAttr.setTextColor(textColorId);
            }
        }
        int textSizeId = typedArray.getResourceId(R.styleable.ViewAttr_android_textSize, 0);
        if (ParserUtil.isValidResId(textSizeId)) {
            TextViewAttr textViewAttr2 = (TextViewAttr) baseViewAttr;
            if (!(textViewAttr2.getTextSize() != 0)) {
                textViewAttr2.setTextSize(textSizeId);
            }
        }
    }

    @Override
    public int[] getStyleableAttr() {
        return R.styleable.ViewAttr;
    }

    /**
     * Only records ids; nothing is applied to the view here. Views without a BaseViewAttr are
     * skipped, and an already stored background is kept.
     */
    @Override
    public void parserAttrIds(View view, TypedArray typedArray, ResourcesBridge resourcesBridge) {
        BaseViewAttr baseViewAttr = ParserUtil.getBaseViewAttr(view);
        if (baseViewAttr == null) {
            return;
        }
        int resourceId = typedArray.getResourceId(R.styleable.ViewAttr_android_background, 0);
        if (ParserUtil.isValidResId(resourceId) && baseViewAttr.getBackground() == 0) {
            baseViewAttr.setBackground(resourceId);
        }
        parserTextViewAttr(view, typedArray, baseViewAttr);
        parserImageViewAttr(view, typedArray, baseViewAttr);
    }
}
