/*
 * Recolours vector drawables by reaching into their hidden internals through reflection.
 * fillVectorColor resolves getTargetByName on a VectorDrawable and sets a stroke or fill colour on
 * each named path from the map. fillAnimatedVectorColor pulls the inner VectorDrawable out of an
 * AnimatedVectorDrawable's state and passes it to fillVectorColor. fillAnimatedColor instead
 * rewrites the colour animators inside an AnimatedVectorDrawable. The loaders build a
 * theme-wrapped context so theme attributes in the resource resolve, and they mutate the result so
 * later recolouring does not reach other drawables loaded from the same resource.
 */
package com.torviria.core.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.ContextThemeWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 作用：
 * 设置颜色
 */
public class SvgColorUtil {

    private static List<String> animationResList = new ArrayList<>();

    /**
     * 更新透明度
     * @param d
     * @param alpha
     * @return 返回与d不同的对象
     */
    public static Drawable withAlpha(Drawable d, int alpha) {
        // newDrawable creates a separate instance and mutate gives it its own state, so the alpha
        // change does not affect d or other drawables that share its constant state. d must have a
        // non-null constant state.
        d = d.getConstantState().newDrawable().mutate();
        d.setAlpha(alpha);
        return d;
    }

    /**
     *
     * @param vectorDrawable AnimatedVectorDrawable
     * @param maps  path名称与颜色
     * @return 内部的VectorDrawable
     */
    public static Drawable fillColor(Drawable vectorDrawable, HashMap<String, Integer> maps) {
        // Action type 0 means the colour kind is chosen from each path name.
        return fillAnimatedVectorColor(vectorDrawable, maps, 0);
    }

    /**
     * 获取指定主题下的AnimatedVectorDrawable
     *
     * @param context 上下文
     * @param themeID 主题
     * @param movegoodsAnimResId 资源ID
     * @return AnimatedVectorDrawable
     */
    public static AnimatedVectorDrawable getAnimatedVectorDrawable(Context context, int themeID, int movegoodsAnimResId) {
        AnimatedVectorDrawable returnAnimatedVectorDrawable;
        Context newTehmeContext = new ContextThemeWrapper(context,themeID);
        // The drawable is loaded with the theme of a wrapper around context, so themed attributes
        // in the resource resolve against themeID. The cast throws ClassCastException if the
        // resource is not an animated vector.
        returnAnimatedVectorDrawable = (AnimatedVectorDrawable) context.getResources().getDrawable(movegoodsAnimResId, newTehmeContext.getTheme());
        // Without mutate, later colour changes would be shared through the cached constant state
        // with every other drawable from the same resource; getVectorDrawable below does the same
        // for plain vectors.
        returnAnimatedVectorDrawable  = (AnimatedVectorDrawable)returnAnimatedVectorDrawable.mutate();
        return returnAnimatedVectorDrawable;
    }

    public static VectorDrawable getVectorDrawable(Context context, int themeID, int guestAnimResId) {
        VectorDrawable returnVectorDrawable;
        Context newTehmeContext =  new ContextThemeWrapper(context, themeID);
        returnVectorDrawable = (VectorDrawable) context.getResources().getDrawable(guestAnimResId, newTehmeContext.getTheme());
        returnVectorDrawable  = (VectorDrawable)returnVectorDrawable.mutate();
        return returnVectorDrawable;
    }

    /**
     * 给定path填充颜色
     *
     * @param vectorDrawable VectorDrawable
     * @param maps 颜色对象
     * @return vectorDrawable
     */
    public static Drawable fillColorInPlace(Drawable vectorDrawable, HashMap<String, Integer> maps) {


        // VectorDrawable
        fillVectorColor(vectorDrawable, maps, 0);

        // Returns the object it was given, whose path colours have been changed in place.
        return vectorDrawable;
    }

    /**
     * @param actionType 1描边，2填充，其他按path名称判断
     * @return 内部的VectorDrawable
     */
    public static Drawable fillAnimatedVectorColor(Drawable vectorDrawable, HashMap<String, Integer> maps, final int actionType) {
        // A drawable that is not animated is returned unchanged and nothing is coloured.
        if (ViewUtils.isAnimatedDrawable(vectorDrawable) == false) {
            OriginLog.errorWithTag("SvgColorUtil", "not AnimatedVectorDrawable");
            return vectorDrawable;
        }
        Drawable realVectorDrawable = null;
        try {
            // Reads the private state field and then the VectorDrawable it holds. getFieldValue
            // returns null rather than throwing when a field is missing, so a failed read usually
            // shows up as a null inner drawable.
            Object vectorDrawableState = ReflectionUtils.getFieldValue(vectorDrawable, "mAnimatedVectorState");
            realVectorDrawable = (Drawable) ReflectionUtils.getFieldValue(vectorDrawableState, "mVectorDrawable");

        } catch (Exception e) {
            OriginLog.errorWithTag("SvgColorUtil", "getAnimVectorDrawableAfterFillColor:" + e.getMessage());
        }

        fillVectorColor(realVectorDrawable, maps, actionType);

        // The caller gets the inner VectorDrawable, not the animated wrapper it passed in.
        return realVectorDrawable;
    }

    /**
     *
     * @param vectorDrawable
     * @param colorMaps  path名称与颜色
     * @param actionType 1描边，2填充，其他按path名称判断
     * @return
     */
    public static Drawable fillVectorColor(Drawable vectorDrawable, HashMap<String, Integer> colorMaps, final int actionType) {
        if (ViewUtils.isVectorDrawable(vectorDrawable) == false) {
            OriginLog.errorWithTag("SvgColorUtil", "not VctorDrawable");
            return vectorDrawable;
        }

        Method getTargetByName = null;
        try {
            // getTargetByName is looked up on the drawable's class hierarchy. If it is absent,
            // getMethod returns null and setAccessible throws, which the catch logs, and the null
            // check below returns the drawable unchanged.
            getTargetByName = ReflectionUtils.getMethod(vectorDrawable, "getTargetByName", new Class[] {String.class});
            getTargetByName.setAccessible(true);
        } catch (Exception e) {
            OriginLog.errorWithTag("SvgColorUtil", "getSvgAfterFillColor:" + e.getMessage());
        }

        if (getTargetByName == null) {
            return vectorDrawable;
        }

        // colorMaps must not be null, since entrySet is called outside any try.
        Set<Map.Entry<String, Integer>> entrySet = colorMaps.entrySet();
        for (Map.Entry<String, Integer> entry : entrySet) {
            try {
                String key = entry.getKey();

                // If no path object comes back, invokeMethod receives null and returns without
                // calling anything, so that entry has no effect.
                Object vPath = getTargetByName.invoke(vectorDrawable, key);
                if (actionType == 1) {
                    ReflectionUtils.invokeMethod(vPath, "setStrokeColor", new Class[]{int.class}, new Object[]{entry.getValue()});
                    continue;
                }
                if (actionType == 2) {
                    ReflectionUtils.invokeMethod(vPath, "setFillColor", new Class[]{int.class}, new Object[]{entry.getValue()});
                    continue;
                }

                // The match is case-sensitive. A key such as "outline_STROKE" sets the stroke
                // colour, while "outline_stroke" or "body" sets the fill colour.
                if (key.contains("STROKE")) {
                    ReflectionUtils.invokeMethod(vPath, "setStrokeColor", new Class[]{int.class}, new Object[]{entry.getValue()});
                } else {
                    ReflectionUtils.invokeMethod(vPath, "setFillColor", new Class[]{int.class}, new Object[]{entry.getValue()});
                }
            } catch (Exception e) {
                // An error on one path is logged, and the remaining entries are still applied.
                OriginLog.errorWithTag("SvgColorUtil", "getSvgAfterFillColor:" + e.getMessage());
            }

        }

        return vectorDrawable;
    }

    public static Drawable fillAnimatedColor(Drawable vectorDrawable, HashMap<String, Pair<Integer, Integer>> maps) {
        // Anything that is not an AnimatedVectorDrawable is returned unchanged.
        if (vectorDrawable instanceof AnimatedVectorDrawable == false) {
            OriginLog.errorWithTag("SvgColorUtil", "not AnimatedVectorDrawable");
            return vectorDrawable;
        }

        ArrayMap<Animator, String> targetNameMap = null;
        try {
            AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) vectorDrawable;

            Class clazz = AnimatedVectorDrawable.class;
            // Reads the hidden animated state and its map from each Animator to the name of the
            // target it animates. On any reflection error the map stays null and the drawable is
            // returned unchanged.
            Field animatedVectorState = clazz.getDeclaredField("mAnimatedVectorState");
            animatedVectorState.setAccessible(true);
            Object state = animatedVectorState.get(animatedVectorDrawable);
            Field mTargetNameMapField = state.getClass().getDeclaredField("mTargetNameMap");
            mTargetNameMapField.setAccessible(true);
            targetNameMap = (ArrayMap<Animator, String>) mTargetNameMapField.get(state);
        } catch (Exception e) {
            OriginLog.errorWithTag("SvgColorUtil", "getAnimVectorDrawableAfterFillColor:" + e.getMessage());
        }
        if (targetNameMap == null || maps == null) {
            return vectorDrawable;
        }

        Set<Map.Entry<Animator, String>> entrys1 = targetNameMap.entrySet();
        Set<Map.Entry<String, Pair<Integer, Integer>>> entrys2 = maps.entrySet();

        // Every animator is compared with every key of maps, so the cost grows with the product of
        // their sizes; keys with no matching target are never used.
        for (Map.Entry<Animator, String> entry1 : entrys1) {
            for (Map.Entry<String, Pair<Integer, Integer>> entry2 : entrys2) {
                try {
                    if (entry1.getValue().equals(entry2.getKey())) {
                        // Only animators that are AnimatorSets are changed, and only the first
                        // child of each set is examined. A bare ObjectAnimator entry and any later
                        // children keep their original values.
                        if (entry1.getKey() instanceof android.animation.AnimatorSet) {
                            AnimatorSet animatorSet = (AnimatorSet) entry1.getKey();
                            ArrayList<Animator> animatorSetChileds = animatorSet.getChildAnimations();
                            if (animatorSetChileds.size() > 0) {
                                Animator animator = animatorSetChileds.get(0);
                                if (animator instanceof ObjectAnimator) {
                                    ObjectAnimator objectAnimator = (ObjectAnimator) animator;
                                    String propertyName = objectAnimator.getPropertyName();
                                    if ("fillColor".equals(propertyName) || "strokeColor".equals(propertyName)) {
                                        Pair<Integer, Integer> value = entry2.getValue();
                                        // setValues replaces all of the animator's value holders
                                        // with one int holder that runs from first to second.
                                        // ArgbEvaluator blends the alpha, red, green and blue
                                        // channels separately, whereas plain int interpolation of
                                        // the packed value would pass through unrelated colours.
                                        PropertyValuesHolder pvhColor = PropertyValuesHolder.ofInt(propertyName, value.first, value.second);
                                        pvhColor.setEvaluator(new ArgbEvaluator());
                                        objectAnimator.setValues(pvhColor);
                                    }
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    OriginLog.errorWithTag("SvgColorUtil", "getAnimVectorDrawableAfterFillColor:" + e.getMessage());
                }
            }
        }

        return vectorDrawable;
    }

}
