/*
 * Builds symbol drawables through a platform symbol engine that is reached only by reflection, and
 * falls back to ordinary drawables when the engine, the ROM version or the symbol font version
 * rules that out. Callers fill a Params object, then call createDrawable or createDrawableForView
 * on the singleton. Both build the platform drawable from a symbol name or code, push the settings
 * onto it through applySymbolParams, and check isValid before they choose a fallback. Each setting
 * goes through a public setter that picks a drawable or span Method by class name, resolves it on
 * first use and keeps it in a static field. Engine state and font version are read once when the
 * singleton is built, and applyFontScale may rescale weights by system font size and bold state.
 */
package pritadex.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.res.fontweight.FontWeightManager;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.TextWeightUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.SystemPropertiesUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.TokenBase;
import com.torviria.vbaseres.token.SymbolType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Only getInstance can create an instance, because the constructor is private.
 */
public class PritaDexHelper<T extends View> {
    private static final String TAG = "PritaDexHelper";

    /**
     * Reference font size read from a system property, 550 when the property is unset.
     * applyFontScale divides the current system font size by this value, so a device at the
     * reference size scales weights by exactly 1.
     */
    public static final int defaultSize = SystemPropertiesUtils.getInt("persist.vivo.defaultsize", 550);

    /**
     * Cached constructors of the platform drawable class, one taking a symbol code and one taking
     * a symbol name. They are filled on the first engine-path call of createDrawable or
     * createDrawableForView, and both methods share them.
     */
    private static Constructor<?> drawableIntConstructor;
    private static Constructor<?> drawableStringConstructor;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * helper to other threads.
     */
    private static volatile PritaDexHelper instance;
    /**
     * Static Methods of the platform span class, cached by readFontVersion and
     * isSymbolEngineEnabled. The class itself is still looked up on every call.
     */
    private static Method fontVersionMethod;
    private static Method spanIsSymbolEngineEnabled;

    /**
     * Each setter below owns a pair of cached Methods: one for objects whose class name contains
     * PritaDexDrawable and one for PritaDexSpan. A field stays null until its setter first meets
     * an object of that kind, and the same Method is then reused for every later object of that
     * kind.
     */
    private static Method drawableSetVarAnimationProgress;
    private static Method spanSetVarAnimationProgress;
    private static Method drawableSetWght;
    private static Method spanSetWght;
    private static Method drawableSetRenderType;
    private static Method spanSetRenderType;
    private static Method drawableSetAnimationStyle;
    private static Method spanSetAnimationStyle;
    private static Method drawableSetInactiveLayersStyle;
    private static Method spanSetInactiveLayersStyle;
    private static Method drawableSetAnimationType;
    private static Method spanSetAnimationType;
    private static Method drawableSetAnimationReplaceWithName;
    private static Method spanSetAnimationReplaceWithName;
    private static Method drawableSetAnimationReplaceWithRes;
    private static Method spanSetAnimationReplaceWithRes;
    private static Method drawableSetAnimationReplaceDirection;
    private static Method spanSetAnimationReplaceDirection;
    private static Method drawableSetAnimationDirection;
    private static Method spanSetAnimationDirection;
    private static Method drawableSetAnimationRange;
    private static Method spanSetAnimationRange;
    private static Method drawableSetAnimationReversing;
    private static Method spanSetAnimationReversing;
    private static Method drawableSetColorStateLists;
    private static Method spanSetColorStateLists;
    private static Method drawableSetColor;
    private static Method spanSetColor;
    private static Method drawableSetFrame;
    private static Method spanSetFrame;
    private static Method drawableSetAnimName;
    private static Method spanSetAnimName;
    private static Method drawableSetIsFixedDrawableSize;
    private static Method spanSetIsFixedDrawableSize;
    private static Method drawableSetSymbolSize;
    private static Method spanSetSymbolSize;
    private static Method drawableSetIsAutoMirror;
    private static Method spanSetIsAutoMirror;
    private static Method drawableSetSymbolColorIsFollowSystemColorMode;
    private static Method spanSetSymbolColorIsFollowSystemColorMode;
    private static Method drawableSetSymbolParamsByToken;
    private static Method spanSetSymbolParamsByToken;
    /**
     * Shared by createDrawable, createDrawableForView and any direct caller of isValid.
     */
    private static Method drawableIsValid;
    private static Method spanIsValid;
    /**
     * Only a span form exists, so setLeftRightPadding has no drawable cache.
     */
    private static Method spanSetLeftRightPadding;

    /**
     * Read once in the constructor. Because the helper is a singleton, a later change in engine
     * state within the process is not seen by either create method.
     */
    private boolean symbolEngineEnabled;
    /**
     * The engine path needs a value above 1. A failed query in readFontVersion also yields 1, so
     * such a failure sends every create call to the fallback branch.
     */
    private int fontVersion;

    /**
     * Assigned by applyFontScale just before each scaling multiplication. It carries no meaning
     * between calls and is shared by all threads.
     */
    private static float fontScale = 0f;

    /**
     * Runs both reflective probes once, under the lock in getInstance.
     */
    private PritaDexHelper() {
        symbolEngineEnabled = isSymbolEngineEnabled();
        fontVersion = readFontVersion();
    }

    /**
     * Settings for one symbol, set with chained setters and read directly by applySymbolParams
     * through package-private fields. A value of -1 marks frame, animationType,
     * animationDirection, wght, symbolSize, varAnimationProgress and sizeDimension as unset, and
     * those are then skipped. Fields that default to 0 or false, such as renderType,
     * animationStyle or animationRange, are sent to the engine on every apply.
     */
    public static final class Params extends TokenBase {
        /**
         * Used to build the drawable only when symbolName is empty; a code of 0 is passed through
         * as is.
         */
        int symbolCode;
        /**
         * A non-empty name takes precedence over symbolCode when the engine object is constructed.
         */
        String symbolName;

        /**
         * Always sent through setRenderType, and it is the first setting applied.
         */
        int renderType;

        /**
         * When its colour resource is non-zero, applySymbolParams resolves it with the Context
         * into palette 0 of colors.
         */
        ColorType colorType;
        /**
         * Maps a tonal palette index to a colour int; only indices 0, 1 and 2 reach the engine.
         * While this map holds any entry, colorStateLists is ignored entirely.
         */
        private final Map<Integer, Integer> colors = Collections.synchronizedMap(new WeakHashMap<>());
        /**
         * Consulted only when colors is empty, with the same 0..2 index filter.
         */
        private final Map<Integer, ColorStateList> colorStateLists = Collections.synchronizedMap(new WeakHashMap<>());
        /**
         * -1 leaves the frame untouched; frame 0 is still sent.
         */
        int frame = -1;
        /**
         * Applied only when non-empty.
         */
        String animName;
        int animationRange;
        int inactiveLayersStyle;
        int animationStyle;
        int animationType = -1;
        /**
         * Preferred over replaceWithRes when non-empty; a replaceWithRes of 0 means no replacement
         * id.
         */
        String replaceWithName;
        int replaceWithRes;
        int animationDirection = -1;
        int animationReplaceDirection;
        boolean animationReversing;


        /**
         * -1 means unset. Any other value goes through setWght, where wghtRaw decides whether
         * applyFontScale rescales it.
         */
        int wght = -1;
        SymbolType symbolType;
        /**
         * true sends wght to the engine unchanged, with no font-size or bold-state scaling.
         */
        boolean wghtRaw;
        /**
         * Size in pixels, with -1 meaning unset. When symbolType is set, its converted size
         * replaces this value.
         */
        int symbolSize = -1;

        /**
         * Float progress; only an exact -1 counts as unset.
         */
        float varAnimationProgress = -1;

        /**
         * Fallback that takes preference over defaultDrawableRes in both create methods.
         */
        Drawable defaultDrawable;
        /**
         * Fallback resource id, with 0 meaning none. The engine paths test it with != 0, while the
         * disabled-engine paths test it with > 0.
         */
        int defaultDrawableRes;

        /**
         * When not -1, symbolSize is not sent raw. It is converted with
         * FontScaleUtils.getLimitedFontSize, using this value.
         */
        int sizeDimension = -1;

        boolean fixedDrawableSize;
        /**
         * Sent only when true, so false leaves the engine object's own setting in place.
         */
        boolean autoMirror;
        boolean followSystemColorMode;
        /**
         * Sent through setSymbolParamsByToken only when non-empty. This happens after colours,
         * weight and size have already been sent.
         */
        String symbolParamsToken;
        /**
         * Paddings reach the engine only for span objects, and only when at least one of them is
         * above 0. A drawable built by either create method ignores them.
         */
        int leftPadding;
        int rightPadding;


        /**
         * Each Params passes its own new SymbolRegistry to TokenBase.
         */
        public Params() {
            super(new com.torviria.vbaseres.token.SymbolRegistry());
        }

        /**
         * The colour resource is not read here. applySymbolParams looks it up later with the
         * Context.
         */
        public Params setColorType(ColorType colorType) {
            this.colorType = colorType;
            return this;
        }

        /**
         * A repeated palette index overwrites the earlier colour. Indices outside 0..2 are stored
         * but never applied.
         */
        public Params putColor(int tonalPalette, int color) {
            colors.put(tonalPalette, color);
            return this;
        }

        /**
         * In the create methods this is checked before defaultDrawableRes. setDefaultDrawable
         * honours it only for ImageView targets.
         */
        public Params setDefaultDrawable(Drawable defaultDrawable) {
            this.defaultDrawable = defaultDrawable;
            return this;
        }

        public Params setSizeDimension(int sizeDimension) {
            this.sizeDimension = sizeDimension;
            return this;
        }

        public Params setDefaultDrawableRes(int defaultDrawableRes) {
            this.defaultDrawableRes = defaultDrawableRes;
            return this;
        }

        public Params setAutoMirror(boolean autoMirror) {
            this.autoMirror = autoMirror;
            return this;
        }

        public Params setFixedDrawableSize(boolean fixedDrawableSize) {
            this.fixedDrawableSize = fixedDrawableSize;
            return this;
        }


        /**
         * The override of wght and symbolSize happens when the params are applied, not here. So a
         * setWght or setSymbolSize call made after this setter still loses to the SymbolType
         * values.
         */
        public Params setSymbolType(SymbolType symbolType) {
            this.symbolType = symbolType;
            return this;
        }

        public Params setSymbolCode(int symbolCode) {
            this.symbolCode = symbolCode;
            return this;
        }

        public Params setSymbolSize(int symbolSize) {
            this.symbolSize = symbolSize;
            return this;
        }


        /**
         * On the scaled paths of applyFontScale, values from 1 to 99 are multiplied by 10, so 40
         * and 400 end up equal there. On the path that returns early they stay different.
         */
        public Params setWght(int wght) {
            this.wght = wght;
            return this;
        }

    }

    /**
     * Creates the singleton lazily with double-checked locking. The first call pays for both
     * reflective probes.
     */
    public static PritaDexHelper getInstance() {
        if (instance == null) {
            synchronized (PritaDexHelper.class) {
                if (instance == null) {
                    instance = new PritaDexHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Reflective probe of the platform PritaDexSpan; any failure, including the class being
     * absent, is reported as disabled.
     */
    public static boolean isSymbolEngineEnabled() {
        // Starts false, so a missing class, a missing method or a failing call all report the
        // engine as disabled.
        boolean result = false;
        try {
            Class<?> pritaDexSpanClass = Class.forName("android.graphics.text.pritadex.PritaDexSpan");
            // The Method lookup is cached in a static field, but Class.forName runs on every call.
            // A missing class throws before the cache is consulted.
            if (spanIsSymbolEngineEnabled == null) {
                spanIsSymbolEngineEnabled = pritaDexSpanClass.getDeclaredMethod("isSymbolEngineEnabled");
            }
            // The target is a static method, so the receiver is null. A null result fails the
            // unboxing into boolean; that failure is caught and leaves false.
            result = (Boolean) spanIsSymbolEngineEnabled.invoke(null);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Asks the platform span class for its symbol font version, using the same cached-Method
     * pattern as isSymbolEngineEnabled. Any failure returns 1, including a null result that fails
     * unboxing, and both create methods treat 1 as too old for the engine path.
     */
    public static int readFontVersion() {
        int defaultVersion = 1;
        try {
            Class<?> pritaDexSpanClass = Class.forName("android.graphics.text.pritadex.PritaDexSpan");
            if (fontVersionMethod == null) {
                fontVersionMethod = pritaDexSpanClass.getDeclaredMethod("getFontVersion");
            }
            return (Integer) fontVersionMethod.invoke(null);
        } catch (Exception e) {
        }
        return defaultVersion;
    }

    // 根据系统字体大小或加粗状态换算wght
    private int applyFontScale(int wght) {

        // First branch: TextWeightUtils.isTextWeightRom14() holds. A wght given on a 1..99 scale is lifted to the
        // 100..990 scale before scaling; 0, negatives and values of 100 or more pass unchanged.
        if (TextWeightUtils.isTextWeightRom14()) {
            if (wght > 0 && wght < 100) {
                wght = wght * 10;
            }

            // Read on every call, so a font size change takes effect on the next setWght. An unset
            // property yields the reference size and a ratio of 1.
            int fontsize = SystemPropertiesUtils.getInt("persist.system.vivo.fontsize", defaultSize);
            if (!(ReflectionUtils.isOverseas() && FontWeightManager.getInstance().
                    isBoldFontWeightOpen(null))) {
                // The 1f forces float division: 440 / 550 gives 0.8, so wght 500 becomes 400.
                // Integer division would have given 0.
                fontScale = 1f * fontsize / defaultSize;
            } else {
                // When ReflectionUtils.isOverseas() holds and bold font weight is on, a fixed 1.75 replaces the
                // size ratio; wght 400 becomes 700.
                fontScale = 1.75f;
            }
        } else {
            // Without the text-weight ROM, only the overseas case scales. There the ratio ignores
            // the system font size and is 1.0 or 1.75 depending on bold state.
            if (ReflectionUtils.isOverseas()) {

                if (wght > 0 && wght < 100) {
                    wght = wght * 10;
                }
                if (FontWeightManager.getInstance().isBoldFontWeightOpen(null)) {
                    fontScale = 1.75f;
                } else {
                    fontScale = 1.0f;
                }

            } else {
                // Returned before the times-ten step, so a value such as 40 reaches the engine as
                // 40.
                return wght;
            }
        }

        // The cast truncates: 450 times 1.75 is 787.5, which becomes 787.
        wght = (int) (wght * fontScale);
        return wght;
    }


    /**
     * Pushes every Params setting onto a newly built engine object in a fixed order, each through
     * its public setter. Each setter swallows its own failures, so one rejected setting does not
     * stop the rest. It also writes back into params: palette 0 from colorType, and wght and
     * symbolSize from symbolType. Reusing the same Params therefore keeps those values.
     */
    private void applySymbolParams(Object pritaDexDrawable, Params params, Context context) {
        // Only the Context-taking call is made here; its boolean result is not used.
        FontWeightManager.getInstance().isBoldFontWeightOpen(context);
        // Sent first and always, including the default 0.
        setRenderType(pritaDexDrawable, params.renderType);
        try {
            // A colorType with a non-zero colour resource is resolved into palette 0, overwriting
            // any colour the caller put there. Failures are logged only when OriginLog.debugEnabled is
            // set, and the remaining params are still applied.
            if (params.colorType != null && params.colorType.getColorRes() != 0) {
                params.putColor(0, context.getResources().getColor(params.colorType.getColorRes()));
            }
        } catch (Exception e) {
            if (OriginLog.debugEnabled)
                OriginLog.errorWithThrowable(TAG, "setSymbolParams defaultColorRes error:", e);
        }
        // 只处理0~2的色层
        if (params.colors != null && params.colors.size() != 0) {
            // Colours win over colour state lists. Once colors holds any entry, including palette
            // 0 filled from colorType just above, colorStateLists is not read.
            for (Map.Entry<Integer, Integer> entry : params.colors.entrySet()) {
                Integer tonalPalette = entry.getKey();
                Integer color = entry.getValue();
                // Indices outside 0..2 are skipped without notice; for example, a colour put at
                // palette 3 is never sent.
                if (tonalPalette >= 0 && tonalPalette < 3)
                    setColor(pritaDexDrawable, tonalPalette, color);
            }
        } else if (params.colorStateLists != null) {
            // Reached only when colors is empty.
            for (Map.Entry<Integer, ColorStateList> entry : params.colorStateLists.entrySet()) {
                Integer tonalPalette = entry.getKey();
                ColorStateList colorStateList = entry.getValue();
                if (tonalPalette >= 0 && tonalPalette < 3)
                    setColorStateLists(pritaDexDrawable, tonalPalette, colorStateList);
            }
        }
        if (!TextUtils.isEmpty(params.animName)) {
            setAnimName(pritaDexDrawable, params.animName);
        }

        // -1 is the unset marker, so frame 0 is still sent.
        if (params.frame != -1) {
            setFrame(pritaDexDrawable, params.frame);
        }

        // A SymbolType overrides any wght and symbolSize set earlier on Params; its size goes
        // through DensityUtils.dpToPx with the context before use.
        if (params.symbolType != null) {
            params.setWght(params.symbolType.getWght());
            params.setSymbolSize(DensityUtils.dpToPx(context,
                    params.symbolType.getSize()));
        }
        // With wghtRaw false, setWght passes the value through applyFontScale, so the engine may
        // receive a rescaled weight.
        if (params.wght != -1) {
            setWght(pritaDexDrawable, params.wght, params.wghtRaw);
        }

        if (params.symbolSize != -1) {
            // With a sizeDimension, symbolSize is converted through FontScaleUtils.getLimitedFontSize and cast to int;
            // otherwise it is passed as a raw pixel value.
            if (params.sizeDimension != -1) {
                setSymbolSize(pritaDexDrawable, (int) FontScaleUtils.getLimitedFontSize
                        (context, params.symbolSize, params.sizeDimension));
            } else {
                setSymbolSize(pritaDexDrawable, params.symbolSize);
            }
        }
        // Compared with -1 exactly, so any other float, including 0, is sent.
        if (params.varAnimationProgress != -1) {
            setVarAnimationProgress(pritaDexDrawable, params.varAnimationProgress);
        }
        if (!TextUtils.isEmpty(params.symbolParamsToken)) {
            setSymbolParamsByToken(pritaDexDrawable, params.symbolParamsToken);
        }
        // Both flags are sent on every apply, so their false defaults are sent rather than
        // skipped.
        setSymbolColorIsFollowSystemColorMode(pritaDexDrawable, params.followSystemColorMode);
        setIsFixedDrawableSize(pritaDexDrawable, params.fixedDrawableSize);


        // Style is always sent, while type and direction are sent only when they are not -1.
        setAnimationStyle(pritaDexDrawable, params.animationStyle);
        if (params.animationType != -1) {
            setAnimationType(pritaDexDrawable, params.animationType);

        }
        if (params.animationDirection != -1) {
            setAnimationDirection(pritaDexDrawable, params.animationDirection);
        }
        if (params.autoMirror) {
            setIsAutoMirror(pritaDexDrawable, params.autoMirror);
        }
        // These four are sent on every apply, with their 0 or false defaults when unset.
        setAnimationRange(pritaDexDrawable, params.animationRange);
        setInactiveLayersStyle(pritaDexDrawable, params.inactiveLayersStyle);
        setAnimationReplaceDirection(pritaDexDrawable, params.animationReplaceDirection);
        setAnimationReversing(pritaDexDrawable, params.animationReversing);

        // The name and the resource id are alternatives: a non-empty name means the resource id is
        // not sent at all.
        if (!TextUtils.isEmpty(params.replaceWithName)) {
            setAnimationReplaceWithName(pritaDexDrawable, params.replaceWithName);
        } else if (params.replaceWithRes != 0) {
            setAnimationReplaceWith(pritaDexDrawable, params.replaceWithRes);
        }

        //设置spans左右间距
        if (params.leftPadding > 0 || params.rightPadding > 0)
            setLeftRightPadding(pritaDexDrawable, params.leftPadding, params.rightPadding);
    }


    /**
     * Installs the fallback on a view. An ImageView gets defaultDrawable if it is set, and
     * otherwise defaultDrawableRes as its image. Any other view gets only defaultDrawableRes, as
     * its background, so a non-ImageView with only defaultDrawable set is left unchanged. Nothing
     * happens when defaultDrawableRes is 0 and no drawable applies.
     */
    private void setDefaultDrawable(View view, Params params) {
        if (view instanceof ImageView && params.defaultDrawable != null) {
            ((ImageView) view).setImageDrawable(params.defaultDrawable);
        } else if (params.defaultDrawableRes != 0) {
            if (view instanceof ImageView)
                ((ImageView) view).setImageResource(params.defaultDrawableRes);
            else
                view.setBackgroundResource(params.defaultDrawableRes);
        }
    }


    /**
     * Returns the engine drawable, a fallback drawable or null. The return type is Object because
     * the engine class is reached only by reflection. Nothing is attached to any view.
     */
    public Object createDrawable(Context context, Params params) {
        Object result = null;
        // A null context or null params returns null before any probe or fallback.
        if (context == null || params == null) {
            return null;
        }

        // 1. 检查SymbolEngine可用性
        // 2. 检查系统版本支持
        // 3. 检查符号字体版本
        if (symbolEngineEnabled && VRomVersionUtils.isAboveVersion15(context) && fontVersion > 1) {
            try {
                // The class is looked up on each call, but the two constructors are resolved once
                // and then reused by createDrawableForView as well.
                Class<?> mPritaDexDrawableClass = Class.forName("android.graphics.text.pritadex.PritaDexDrawable");

                if (drawableIntConstructor == null) {
                    drawableIntConstructor = mPritaDexDrawableClass.getDeclaredConstructor(int.class);
                    drawableIntConstructor.setAccessible(true);
                }
                if (drawableStringConstructor == null) {
                    drawableStringConstructor = mPritaDexDrawableClass.getDeclaredConstructor(String.class);
                    drawableStringConstructor.setAccessible(true);
                }

                int symbolCode = params.symbolCode;
                String symbolName = params.symbolName;

                // 优先使用symbolName创建，空时才使用symbolCode
                Object pritaDexDrawable;
                if (!TextUtils.isEmpty(symbolName)) {
                    pritaDexDrawable = drawableStringConstructor.newInstance(symbolName);
                } else {
                    pritaDexDrawable = drawableIntConstructor.newInstance(symbolCode);
                }

                // Settings are applied before the validity check, so an invalid symbol still has
                // all params pushed onto it.
                applySymbolParams(pritaDexDrawable, params, context);
                // isValid is called up to twice on an invalid symbol. When it is invalid and
                // neither defaultDrawable nor a non-zero defaultDrawableRes is set, the invalid
                // PritaDexDrawable itself is returned.
                if (!isValid(pritaDexDrawable) && params.defaultDrawable != null) {
                    OriginLog.debugWithTag("PritaDexHelper", "pritaDexDrawable is not valid,use defaultDrawable");
                    pritaDexDrawable = params.defaultDrawable;
                } else if (!isValid(pritaDexDrawable) && params.defaultDrawableRes != 0) {
                    pritaDexDrawable = context.getDrawable(params.defaultDrawableRes);
                    OriginLog.debugWithTag("PritaDexHelper", "pritaDexDrawable is not valid,use defaultResId");
                }
                result = pritaDexDrawable;
                return result;

            } catch (Exception e) {
                // Any reflective or construction failure is logged only in debug mode and yields
                // null. Unlike the disabled branch, this path returns no fallback drawable.
                if (OriginLog.debugEnabled)
                    OriginLog.errorWithThrowable(TAG, "setPritaDexDrawable exception: ", e);
            }

            return null;
        } else {
            // When the engine path is ruled out, this returns defaultDrawable, else the drawable
            // for a positive defaultDrawableRes, else null.
            OriginLog.debugWithTag(TAG, "SymbolEngine is not Enable" + ", rom = " + VRomVersionUtils.getMergedRomVersion(context));
            if (params.defaultDrawable != null) {
                result = params.defaultDrawable;
            } else if (params.defaultDrawableRes > 0) {
                result = context.getDrawable(params.defaultDrawableRes);
            }
        }
        return result;
    }

    /**
     * Uses the same engine checks and construction as createDrawable, but also installs the
     * outcome on the view. A valid engine drawable becomes the image of an ImageView or the
     * background of any other view. An invalid symbol or a failure installs the fallback through
     * setDefaultDrawable instead.
     */
    public Object createDrawableForView(View view, Params params) {
        Object result = null;
        if (view == null || params == null) {
            return null;
        }

        // 1. 检查SymbolEngine可用性
        // 2. 检查系统版本支持
        // 3. 检查符号字体版本
        if (symbolEngineEnabled && VRomVersionUtils.isAboveVersion15(view.getContext()) && fontVersion > 1) {
            try {
                Class<?> mPritaDexDrawableClass = Class.forName("android.graphics.text.pritadex.PritaDexDrawable");

                if (drawableIntConstructor == null) {
                    drawableIntConstructor = mPritaDexDrawableClass.getDeclaredConstructor(int.class);
                    drawableIntConstructor.setAccessible(true);
                }
                if (drawableStringConstructor == null) {
                    drawableStringConstructor = mPritaDexDrawableClass.getDeclaredConstructor(String.class);
                    drawableStringConstructor.setAccessible(true);
                }

                int symbolCode = params.symbolCode;
                String symbolName = params.symbolName;

                // 优先使用symbolName创建，空时才使用symbolCode
                Object pritaDexDrawable;
                if (!TextUtils.isEmpty(symbolName)) {
                    pritaDexDrawable = drawableStringConstructor.newInstance(symbolName);
                } else {
                    pritaDexDrawable = drawableIntConstructor.newInstance(symbolCode);
                }

                // The view's own Context is used for resource lookups and size conversions.
                applySymbolParams(pritaDexDrawable, params, view.getContext());

                // On an invalid symbol the view gets the fallback, yet the method still returns
                // the engine object itself, not the fallback.
                if (!isValid(pritaDexDrawable)) {
                    OriginLog.debugWithTag("PritaDexHelper", "pritaDexDrawable is not valid");
                    setDefaultDrawable(view, params);
                } else if (pritaDexDrawable instanceof Drawable) {
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageDrawable((Drawable) pritaDexDrawable);
                    } else {
                        view.setBackground((Drawable) pritaDexDrawable);
                    }
                }
                result = pritaDexDrawable;
                return result;

            } catch (Exception e) {
                if (OriginLog.debugEnabled)
                    OriginLog.errorWithThrowable(TAG, "setPritaDexDrawable exception: ", e);
                // A failure still installs the fallback on the view, but the method returns null.
                setDefaultDrawable(view, params);
            }

            return null;
        } else {
            OriginLog.debugWithTag(TAG, "SymbolEngine is not Enable" + " , rom = " + VRomVersionUtils.getMergedRomVersion(view.getContext()));
            // The fallback is installed on the view and also returned. For a non-ImageView with
            // only defaultDrawable set, the view stays unchanged, yet defaultDrawable is still
            // returned.
            setDefaultDrawable(view, params);
            if (params.defaultDrawable != null) {
                result = params.defaultDrawable;
            } else if (params.defaultDrawableRes > 0) {
                result = view.getContext().getDrawable(params.defaultDrawableRes);
            }
        }
        return result;
    }

    /**
     * 设置渲染方式
     */
    public <T extends View> boolean setRenderType(Object pritaDexDrawable, int renderType) {
        if (pritaDexDrawable == null) return false;
        try {
            // Matching is by substring of the runtime class name, so any class with these words in
            // its name takes the same branch.
            if (pritaDexDrawable.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetRenderType == null) {
                    drawableSetRenderType = ReflectionUtils.getMethod(pritaDexDrawable, "setRenderType", new Class[]{int.class});
                    drawableSetRenderType.setAccessible(true);
                }
                drawableSetRenderType.invoke(pritaDexDrawable, renderType);
            } else if (pritaDexDrawable.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetRenderType == null) {
                    spanSetRenderType = ReflectionUtils.getMethod(pritaDexDrawable, "setRenderType", new Class[]{int.class});
                    spanSetRenderType.setAccessible(true);
                }
                spanSetRenderType.invoke(pritaDexDrawable, renderType);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 设置字符权重
     *
     * @param isRaw 是否直接生效，不受动态大小字影响
     */

    public <T extends View> void setWght(Object pritaDexDrawable, int wght, boolean isRaw) {
        if (pritaDexDrawable == null) return;
        try {
            if (pritaDexDrawable.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetWght == null) {
                    drawableSetWght = ReflectionUtils.getMethod(pritaDexDrawable, "setWght", new Class[]{int.class});
                    drawableSetWght.setAccessible(true);
                }
                drawableSetWght.invoke(pritaDexDrawable, isRaw ? wght : applyFontScale(wght));
            } else if (pritaDexDrawable.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetWght == null) {
                    spanSetWght = ReflectionUtils.getMethod(pritaDexDrawable, "setWght", new Class[]{int.class});
                    spanSetWght.setAccessible(true);
                }
                spanSetWght.invoke(pritaDexDrawable, isRaw ? wght : applyFontScale(wght));
            }
        } catch (Exception e) {
        }
    }



    /**
     * 设置变量动画进度
     */
    public <T extends View> void setVarAnimationProgress(Object pritaDexDrawable, float rectProgress) {
        if (pritaDexDrawable == null) return;

        try {
            if (pritaDexDrawable.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetVarAnimationProgress == null) {
                    drawableSetVarAnimationProgress = ReflectionUtils.getMethod(pritaDexDrawable, "setVarAnimationProgress", new Class[]{float.class});
                    drawableSetVarAnimationProgress.setAccessible(true);
                }
                drawableSetVarAnimationProgress.invoke(pritaDexDrawable, rectProgress);
            } else if (pritaDexDrawable.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetVarAnimationProgress == null) {
                    spanSetVarAnimationProgress = ReflectionUtils.getMethod(pritaDexDrawable, "setVarAnimationProgress", new Class[]{float.class});
                    spanSetVarAnimationProgress.setAccessible(true);
                }
                spanSetVarAnimationProgress.invoke(pritaDexDrawable, rectProgress);
            }
        } catch (Exception e) {
        }
    }


    /**
     * 通过token设置符号参数
     */

    public <T extends View> void setSymbolParamsByToken(Object pritaDexDrawable, String tokenName) {
        if (pritaDexDrawable == null) return;
        try {
            if (pritaDexDrawable.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetSymbolParamsByToken == null) {
                    drawableSetSymbolParamsByToken = ReflectionUtils.getMethod(pritaDexDrawable, "setSymbolParamsByToken", new Class[]{String.class});
                    drawableSetSymbolParamsByToken.setAccessible(true);
                }
                drawableSetSymbolParamsByToken.invoke(pritaDexDrawable, tokenName);
            } else if (pritaDexDrawable.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetSymbolParamsByToken == null) {
                    spanSetSymbolParamsByToken = ReflectionUtils.getMethod(pritaDexDrawable, "setSymbolParamsByToken", new Class[]{String.class});
                    spanSetSymbolParamsByToken.setAccessible(true);
                }
                spanSetSymbolParamsByToken.invoke(pritaDexDrawable, tokenName);
            }
        } catch (Exception e) {
        }
    }


    /**
     * 设置符号颜色是否跟随系统颜色模式
     */
    public <T extends View> void setSymbolColorIsFollowSystemColorMode(Object pritaDexDrawable, boolean isFollow) {
        if (pritaDexDrawable == null) return;
        try {
            if (pritaDexDrawable.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetSymbolColorIsFollowSystemColorMode == null) {
                    drawableSetSymbolColorIsFollowSystemColorMode = ReflectionUtils.getMethod(pritaDexDrawable, "setSymbolColorIsFollowSystemColorMode", new Class[]{boolean.class});
                    drawableSetSymbolColorIsFollowSystemColorMode.setAccessible(true);
                }
                drawableSetSymbolColorIsFollowSystemColorMode.invoke(pritaDexDrawable, isFollow);
            } else if (pritaDexDrawable.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetSymbolColorIsFollowSystemColorMode == null) {
                    spanSetSymbolColorIsFollowSystemColorMode = ReflectionUtils.getMethod(pritaDexDrawable, "setSymbolColorIsFollowSystemColorMode", new Class[]{boolean.class});
                    spanSetSymbolColorIsFollowSystemColorMode.setAccessible(true);
                }
                spanSetSymbolColorIsFollowSystemColorMode.invoke(pritaDexDrawable, isFollow);
            }
        } catch (Exception e) {
        }
    }


    /**
     * 设置是否自动镜像
     */
    public <T extends View> boolean setIsAutoMirror(Object pritaDexDrawable, boolean isAutoMirror) {
        if (pritaDexDrawable == null) return false;
        try {
            if (pritaDexDrawable.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetIsAutoMirror == null) {
                    drawableSetIsAutoMirror = ReflectionUtils.getMethod(pritaDexDrawable, "setIsAutoMirror", new Class[]{boolean.class});
                    drawableSetIsAutoMirror.setAccessible(true);
                }
                drawableSetIsAutoMirror.invoke(pritaDexDrawable, isAutoMirror);
            } else if (pritaDexDrawable.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetIsAutoMirror == null) {
                    spanSetIsAutoMirror = ReflectionUtils.getMethod(pritaDexDrawable, "setIsAutoMirror", new Class[]{boolean.class});
                    spanSetIsAutoMirror.setAccessible(true);
                }
                spanSetIsAutoMirror.invoke(pritaDexDrawable, isAutoMirror);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * 设置符号的像素值
     */
    public <T extends View> void setSymbolSize(Object pritaDexDrawable, int symbolSize) {
        if (pritaDexDrawable == null) return;
        try {
            if (pritaDexDrawable.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetSymbolSize == null) {
                    drawableSetSymbolSize = ReflectionUtils.getMethod(pritaDexDrawable, "setSymbolSize", new Class[]{int.class});
                    drawableSetSymbolSize.setAccessible(true);
                }
                drawableSetSymbolSize.invoke(pritaDexDrawable, symbolSize);
            } else if (pritaDexDrawable.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetSymbolSize == null) {
                    spanSetSymbolSize = ReflectionUtils.getMethod(pritaDexDrawable, "setSymbolSize", new Class[]{int.class});
                    spanSetSymbolSize.setAccessible(true);
                }
                spanSetSymbolSize.invoke(pritaDexDrawable, symbolSize);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A void variant: a failure is swallowed without any signal to the caller.
     */
    public <T extends View> void setIsFixedDrawableSize(Object pritaDexDrawable, boolean fixedDrawableSize) {
        if (pritaDexDrawable == null) return;
        try {
            if (pritaDexDrawable.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetIsFixedDrawableSize == null) {
                    drawableSetIsFixedDrawableSize = ReflectionUtils.getMethod(pritaDexDrawable, "setIsFixedDrawableSize", new Class[]{boolean.class});
                    drawableSetIsFixedDrawableSize.setAccessible(true);
                }
                drawableSetIsFixedDrawableSize.invoke(pritaDexDrawable, fixedDrawableSize);
            } else if (pritaDexDrawable.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetIsFixedDrawableSize == null) {
                    spanSetIsFixedDrawableSize = ReflectionUtils.getMethod(pritaDexDrawable, "setIsFixedDrawableSize", new Class[]{boolean.class});
                    spanSetIsFixedDrawableSize.setAccessible(true);
                }
                spanSetIsFixedDrawableSize.invoke(pritaDexDrawable, fixedDrawableSize);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 设置动画帧
     */
    public <T extends View> boolean setFrame(Object pritaDexDrawable, int conditionalAnimation) {
        if (pritaDexDrawable == null) return false;
        try {
            if (pritaDexDrawable.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetFrame == null) {
                    drawableSetFrame = ReflectionUtils.getMethod(pritaDexDrawable, "setFrame", new Class[]{int.class});
                    drawableSetFrame.setAccessible(true);
                }
                drawableSetFrame.invoke(pritaDexDrawable, conditionalAnimation);
            } else if (pritaDexDrawable.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetFrame == null) {
                    spanSetFrame = ReflectionUtils.getMethod(pritaDexDrawable, "setFrame", new Class[]{int.class});
                    spanSetFrame.setAccessible(true);
                }
                spanSetFrame.invoke(pritaDexDrawable, conditionalAnimation);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 设置字符动画名称
     */
    public boolean setAnimName(Object pritaDexDrawable, String animationName) {
        if (pritaDexDrawable == null) return false;
        try {
            if (pritaDexDrawable.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetAnimName == null) {
                    drawableSetAnimName = ReflectionUtils.getMethod(pritaDexDrawable, "setAnimName", new Class[]{String.class});
                    drawableSetAnimName.setAccessible(true);
                }
                drawableSetAnimName.invoke(pritaDexDrawable, animationName);
            } else if (pritaDexDrawable.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetAnimName == null) {
                    spanSetAnimName = ReflectionUtils.getMethod(pritaDexDrawable, "setAnimName", new Class[]{String.class});
                    spanSetAnimName.setAccessible(true);
                }
                spanSetAnimName.invoke(pritaDexDrawable, animationName);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * 渲染着色
     */
    public <T extends View> boolean setColor(Object pritaDexDrawable, int tonalPalette, int color) {
        if (pritaDexDrawable == null) return false;
        try {
            if (pritaDexDrawable.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetColor == null) {
                    drawableSetColor = ReflectionUtils.getMethod(pritaDexDrawable, "setColor", new Class[]{int.class, int.class});
                    drawableSetColor.setAccessible(true);
                }
                drawableSetColor.invoke(pritaDexDrawable, tonalPalette, color);
            } else if (pritaDexDrawable.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetColor == null) {
                    spanSetColor = ReflectionUtils.getMethod(pritaDexDrawable, "setColor", new Class[]{int.class, int.class});
                    spanSetColor.setAccessible(true);
                }
                spanSetColor.invoke(pritaDexDrawable, tonalPalette, color);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 渲染着色
     */
    public <T extends View> boolean setColorStateLists(Object pritaDexDrawable, int tonalPalette, ColorStateList colors) {
        if (pritaDexDrawable == null) return false;
        try {
            if (pritaDexDrawable.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetColorStateLists == null) {
                    drawableSetColorStateLists = ReflectionUtils.getMethod(pritaDexDrawable, "setColorStateLists",
                            new Class[]{int.class, ColorStateList.class});
                    drawableSetColorStateLists.setAccessible(true);
                }
                drawableSetColorStateLists.invoke(pritaDexDrawable, tonalPalette, colors);
            } else if (pritaDexDrawable.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetColorStateLists == null) {
                    spanSetColorStateLists = ReflectionUtils.getMethod(pritaDexDrawable, "setColorStateLists",
                            new Class[]{int.class, ColorStateList.class});
                    spanSetColorStateLists.setAccessible(true);
                }
                spanSetColorStateLists.invoke(pritaDexDrawable, tonalPalette, colors);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * 设置替换动画方向
     */
    public <T extends View> boolean setAnimationReplaceDirection(Object pritaDexDrawable, int pritadexAnimationReplaceWith) {
        if (pritaDexDrawable == null) return false;
        try {
            if (pritaDexDrawable.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetAnimationReplaceDirection == null) {
                    drawableSetAnimationReplaceDirection = ReflectionUtils.getMethod(pritaDexDrawable, "setAnimationReplaceDirection", new Class[]{int.class});
                    drawableSetAnimationReplaceDirection.setAccessible(true);
                }
                drawableSetAnimationReplaceDirection.invoke(pritaDexDrawable, pritadexAnimationReplaceWith);
            } else if (pritaDexDrawable.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetAnimationReplaceDirection == null) {
                    spanSetAnimationReplaceDirection = ReflectionUtils.getMethod(pritaDexDrawable, "setAnimationReplaceDirection", new Class[]{int.class});
                    spanSetAnimationReplaceDirection.setAccessible(true);
                }
                spanSetAnimationReplaceDirection.invoke(pritaDexDrawable, pritadexAnimationReplaceWith);

            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 设置动画方向
     */
    public <T extends View> boolean setAnimationDirection(Object pritaDexDrawable, int pritadexAnimationId) {
        if (pritaDexDrawable == null) return false;
        try {
            if (pritaDexDrawable.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetAnimationDirection == null) {
                    drawableSetAnimationDirection = ReflectionUtils.getMethod(pritaDexDrawable, "setAnimationDirection", new Class[]{int.class});
                    drawableSetAnimationDirection.setAccessible(true);
                }
                drawableSetAnimationDirection.invoke(pritaDexDrawable, pritadexAnimationId);
            } else if (pritaDexDrawable.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetAnimationDirection == null) {
                    spanSetAnimationDirection = ReflectionUtils.getMethod(pritaDexDrawable, "setAnimationDirection", new Class[]{int.class});
                    spanSetAnimationDirection.setAccessible(true);
                }
                spanSetAnimationDirection.invoke(pritaDexDrawable, pritadexAnimationId);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 设置动画方式
     */
    public <T extends View> boolean setAnimationType(Object pritaDexDrawable, int pritadexAnimationId) {
        if (pritaDexDrawable == null) return false;
        try {
            if (pritaDexDrawable.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetAnimationType == null) {
                    drawableSetAnimationType = ReflectionUtils.getMethod(pritaDexDrawable, "setAnimationType", new Class[]{int.class});
                    drawableSetAnimationType.setAccessible(true);
                }
                drawableSetAnimationType.invoke(pritaDexDrawable, pritadexAnimationId);
            } else if (pritaDexDrawable.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetAnimationType == null) {
                    spanSetAnimationType = ReflectionUtils.getMethod(pritaDexDrawable, "setAnimationType", new Class[]{int.class});
                    spanSetAnimationType.setAccessible(true);
                }
                spanSetAnimationType.invoke(pritaDexDrawable, pritadexAnimationId);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 设置动画样式
     */
    public <T extends View> boolean setAnimationStyle(Object pritaDexDrawable, int pritadexAnimationStyle) {
        if (pritaDexDrawable == null) return false;
        try {
            if (pritaDexDrawable.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetAnimationStyle == null) {
                    drawableSetAnimationStyle = ReflectionUtils.getMethod(pritaDexDrawable, "setAnimationStyle", new Class[]{int.class});
                    drawableSetAnimationStyle.setAccessible(true);
                }
                drawableSetAnimationStyle.invoke(pritaDexDrawable, pritadexAnimationStyle);
            } else if (pritaDexDrawable.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetAnimationStyle == null) {
                    spanSetAnimationStyle = ReflectionUtils.getMethod(pritaDexDrawable, "setAnimationStyle", new Class[]{int.class});
                    spanSetAnimationStyle.setAccessible(true);
                }
                spanSetAnimationStyle.invoke(pritaDexDrawable, pritadexAnimationStyle);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 设置非激活图层显示样式
     */
    public <T extends View> boolean setInactiveLayersStyle(Object pritaDexDrawable, int inactiveLayersStyles) {
        if (pritaDexDrawable == null) return false;
        try {
            if (pritaDexDrawable.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetInactiveLayersStyle == null) {
                    drawableSetInactiveLayersStyle = ReflectionUtils.getMethod(pritaDexDrawable, "setAnimationInactiveLayersStyle", new Class[]{int.class});
                    drawableSetInactiveLayersStyle.setAccessible(true);
                }
                drawableSetInactiveLayersStyle.invoke(pritaDexDrawable, inactiveLayersStyles);
            } else if (pritaDexDrawable.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetInactiveLayersStyle == null) {
                    spanSetInactiveLayersStyle = ReflectionUtils.getMethod(pritaDexDrawable, "setAnimationInactiveLayersStyle", new Class[]{int.class});
                    spanSetInactiveLayersStyle.setAccessible(true);
                }
                spanSetInactiveLayersStyle.invoke(pritaDexDrawable, inactiveLayersStyles);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * 设置动画范围
     */
    public <T extends View> boolean setAnimationRange(Object pritaDexDrawable, int animationRange) {
        if (pritaDexDrawable == null) return false;
        try {
            if (pritaDexDrawable.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetAnimationRange == null) {
                    drawableSetAnimationRange = ReflectionUtils.getMethod(pritaDexDrawable, "setAnimationRange", new Class[]{int.class});
                    drawableSetAnimationRange.setAccessible(true);
                }
                drawableSetAnimationRange.invoke(pritaDexDrawable, animationRange);
            } else if (pritaDexDrawable.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetAnimationRange == null) {
                    spanSetAnimationRange = ReflectionUtils.getMethod(pritaDexDrawable, "setAnimationRange", new Class[]{int.class});
                    spanSetAnimationRange.setAccessible(true);
                }
                spanSetAnimationRange.invoke(pritaDexDrawable, animationRange);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 是否逆向执行动画
     */
    public <T extends View> boolean setAnimationReversing(Object pritaDexDrawable, boolean animationReversing) {
        if (pritaDexDrawable == null) return false;
        try {
            if (pritaDexDrawable.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetAnimationReversing == null) {
                    drawableSetAnimationReversing = ReflectionUtils.getMethod(pritaDexDrawable, "setAnimationReversing", new Class[]{boolean.class});
                    drawableSetAnimationReversing.setAccessible(true);
                }
                drawableSetAnimationReversing.invoke(pritaDexDrawable, animationReversing);
            } else if (pritaDexDrawable.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetAnimationReversing == null) {
                    spanSetAnimationReversing = ReflectionUtils.getMethod(pritaDexDrawable, "setAnimationReversing", new Class[]{boolean.class});
                    spanSetAnimationReversing.setAccessible(true);
                }
                spanSetAnimationReversing.invoke(pritaDexDrawable, animationReversing);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 设置触发动画时替换符号的名称
     */
    public <T extends View> boolean setAnimationReplaceWithName(Object pritaDexDrawable, String animationReplaceWith) {
        if (pritaDexDrawable == null) return false;
        try {
            if (pritaDexDrawable.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetAnimationReplaceWithName == null) {
                    drawableSetAnimationReplaceWithName = ReflectionUtils.getMethod(pritaDexDrawable, "setAnimationReplaceWith", new Class[]{String.class});
                    drawableSetAnimationReplaceWithName.setAccessible(true);
                }
                drawableSetAnimationReplaceWithName.invoke(pritaDexDrawable, animationReplaceWith);
            } else if (pritaDexDrawable.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetAnimationReplaceWithName == null) {
                    spanSetAnimationReplaceWithName = ReflectionUtils.getMethod(pritaDexDrawable, "setAnimationReplaceWith", new Class[]{String.class});
                    spanSetAnimationReplaceWithName.setAccessible(true);
                }
                spanSetAnimationReplaceWithName.invoke(pritaDexDrawable, animationReplaceWith);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * 设置触发动画时替换符号id
     */
    public <T extends View> boolean setAnimationReplaceWith(Object pritaDexDrawable, int animationReplaceWith) {
        if (pritaDexDrawable == null) return false;
        try {
            if (pritaDexDrawable.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetAnimationReplaceWithRes == null) {
                    drawableSetAnimationReplaceWithRes = ReflectionUtils.getMethod(pritaDexDrawable, "setAnimationReplaceWith", new Class[]{int.class});
                    drawableSetAnimationReplaceWithRes.setAccessible(true);
                }
                drawableSetAnimationReplaceWithRes.invoke(pritaDexDrawable, animationReplaceWith);
            } else if (pritaDexDrawable.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetAnimationReplaceWithRes == null) {
                    spanSetAnimationReplaceWithRes = ReflectionUtils.getMethod(pritaDexDrawable, "setAnimationReplaceWith", new Class[]{int.class});
                    spanSetAnimationReplaceWithRes.setAccessible(true);
                }
                spanSetAnimationReplaceWithRes.invoke(pritaDexDrawable, animationReplaceWith);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 设置左右padding，仅对FontSymbolSpan生效
     */
    public <T extends View> void setLeftRightPadding(Object pritaDexDrawable, int leftPadding, int rightPadding) {
        if (pritaDexDrawable == null) return;
        try {
            if (pritaDexDrawable.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetLeftRightPadding == null) {
                    spanSetLeftRightPadding = ReflectionUtils.getMethod(pritaDexDrawable, "setLeftRightPadding",
                            new Class[]{int.class, int.class});
                    spanSetLeftRightPadding.setAccessible(true);
                }
                spanSetLeftRightPadding.invoke(pritaDexDrawable, leftPadding, rightPadding);
            }
        } catch (Exception e) {
        }
    }

    /*****************************************判断相关接口****************************************/

    public <T extends View> boolean isValid(Object pritaDexDrawable) {
        if (pritaDexDrawable == null) return false;
        try {
            if (pritaDexDrawable.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableIsValid == null) {
                    drawableIsValid = ReflectionUtils.getMethod(pritaDexDrawable, "isValid", null);
                    drawableIsValid.setAccessible(true);
                }
                return (Boolean) drawableIsValid.invoke(pritaDexDrawable);
            } else if (pritaDexDrawable.getClass().getName().contains("PritaDexSpan")) {
                if (spanIsValid == null) {
                    spanIsValid = ReflectionUtils.getMethod(pritaDexDrawable, "isValid", null);
                    spanIsValid.setAccessible(true);
                }
                return (Boolean) spanIsValid.invoke(pritaDexDrawable);
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
