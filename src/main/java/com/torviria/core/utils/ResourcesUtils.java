/*
 * Wraps Android Resources lookups so that a missing Context, a malformed resource id or an
 * exception from the framework yields a fixed default instead of a crash. Most getters first check
 * isValidResourceId, then read through context.getResources() inside a try block and return the
 * default from the catch. The defaults differ by method: 0 for numbers, false for booleans, null,
 * an empty string or an empty array for objects, and readable id text for name lookups. The class
 * also holds locale checks, pixel, dp and sp conversions and an alpha helper; its only shared
 * state is the cached lookup of the appcompat resource manager class.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.ResourceManagerInternal;

import java.util.Locale;

public class ResourcesUtils {
    /**
     * -1 until first checked, then 0 when the appcompat ResourceManagerInternal class is absent
     * and 1 when it is present; set lazily by getDrawableFromResourceManager.
     */
    private static int resourceManagerState = -1;

    /**
     * 获取dimens.xml中的像素值，可选择对结果进行缩放
     *
     * @param context
     * @param resId
     * @param updateScale true:对结果进行缩放 false:没有缩放效果
     * @return
     */
    public static int getDimensionPixelSizeScaled(Context context, int resId, boolean updateScale) {
        // A null Context returns 0 unscaled, and an invalid id also returns before scaling. A
        // failed lookup leaves 0, which still goes through DisplayUtils.scaleUp.
        if(null == context) {
            return 0;
        }
        int value = 0;
        try {
            if (!ResourcesUtils.isValidResourceId(resId)) {
                return value;
            }
            value = context.getResources().getDimensionPixelSize(resId);
        }catch(Exception e){
            // 读取失败时按默认值处理
        }
        return (updateScale ? DisplayUtils.scaleUp(context, value) : value);
    }

    /**
     * 获取像素值
     *
     * @param dpValue
     * @return
     */
    public static int toPixelValue(int dpValue) {
        // Uses the DensityUtils system variant, which takes no Context.
        return DensityUtils.dpToPxSystem(dpValue);
    }

    /**
     * 获取像素值
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dpToPx(Context context, float dpValue) {
        return DensityUtils.dpToPx(context, dpValue);
    }

   /**
    * 获取boolean资源，失败时返回false
    * @param context
    * @param resId
    * @return
    */
   public static boolean getBooleanSafe(Context context, int resId) {
      // No null check on context: a null one throws inside the try and yields false.
      try {
         if (!ResourcesUtils.isValidResourceId(resId)) {
           return false;
         }
         return context.getResources().getBoolean(resId);
       }catch(Exception e){
          return false;
       }
    }


    /**
     * 获取颜色值，失败时返回0
     *
     * @param context
     * @param resId
     * @return
     */
    public static int getColorSafe(Context context, int resId) {
      if(null == context) {
          return 0;
      }
      int value = 0;
      try {
           if (!ResourcesUtils.isValidResourceId(resId)) {
                return value;
            }
            // Uses the theme-less getColor(int) overload.
            value = context.getResources().getColor(resId);
            return value;
      }catch(Exception e){
            return value;
      }
    }

    /**
     * 获取float资源值，失败时返回0
     *
     * @param context
     * @param resId
     * @return
     */
   public static float getFloatSafe(Context context, int resId) {
        if(null == context) {
            return 0;
        }
      float value = 0f;
       try {
            if (!ResourcesUtils.isValidResourceId(resId)) {
                return value;
            }
            // References are resolved by getTypedValueSafe. The result is 0 when the value is null
            // or is neither a dimension nor a float.
            TypedValue typedValue = getTypedValue(context, resId);
            value = getFloatFromTypedValue(typedValue);
            return value;
       }catch(Exception e){
            return value;
       }
   }


    /**
     * 获取ColorStateList，失败时返回null
     *
     * @param context
     * @param resId
     * @return
     */
   public static ColorStateList getColorStateListSafe(Context context, int resId) {
      try {
        // Returns null for a null Context, an invalid id or any failure.
        if(null != context&&ResourcesUtils.isValidResourceId(resId))
          return context.getResources().getColorStateList(resId);
          return null;
       }catch(Exception e){
          return null;
       }
   }

    /**
     * 获取偏移量：如果值是dp会转为px
     *
     * @param context
     * @param resId
     * @return
     */
    public static int getDimensionPixelOffsetSafe(Context context, int resId) {
      if(null == context) {
          return 0;
      }
       int value = 0;
       try {
            if (!ResourcesUtils.isValidResourceId(resId)) {
              return value;
           }
           // Offset truncates the scaled value. getDimensionPixelSize instead rounds and makes any
           // nonzero size at least one pixel, so 1.6px gives 1 here and 2 there.
           value = context.getResources().getDimensionPixelOffset(resId);
           return value;
       }catch(Exception e){
            return value;
       }
    }


   /**
    * 获取dimen资源的像素值，失败时返回0
    * @param context
    * @param resId
    * @return
    */
  public static int getDimensionPixelSizeSafe(Context context, int resId) {
      if(null == context) {
          return 0;
      }
        int value = 0;
      try {
            if (!ResourcesUtils.isValidResourceId(resId)) {
               return value;
            }
            value = context.getResources().getDimensionPixelSize(resId);
           return value;
      }catch(Exception e){
            return value;
      }
   }

    /**
     * @param context
     * @param resId
     * @return
     * @deprecated 请使用getTypedValueSafe方法
     */
    @Deprecated
    public static TypedValue getTypedValue(Context context, int resId) {
       return getTypedValueSafe(context, resId);
    }


    /**
     * 获取Drawable，不经过资源管理者
     *
     * @param context
     * @param resId
     * @return
     */
    public static Drawable getDrawable(Context context, int resId) {
       return getDrawableCompat(context, resId, false);
    }

    /**
     * 资源管理者是appcompat-lib包中的类，要使用者自己决定
     *
     * @param context
     * @param resId
     * @return
     */
    public static Drawable getDrawableCompat(Context context, int resId, boolean needUseResourceManager) {
       if(null == context) {
            return null;
       }
       Drawable value = null;
       try {
            if (!ResourcesUtils.isValidResourceId(resId)) {
               return value;
            }
           // The appcompat manager is tried only when requested and on API 23 or lower; if it
           // returns null, context.getDrawable is used.
           if (needUseResourceManager && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                value = getDrawableFromResourceManager(context, resId);
            }
            if(null == value) {
                value =context.getDrawable(resId);
           }
           return value;
       }catch(Exception e){
            // On failure, returns whatever was obtained so far, usually null.
            return value;
       }
    }


    /**
     * @param context
     * @param resId
     * @return 获取资源id的字符串化
     */
   public static String getResourceEntryNameSafe(Context context, int resId) {
        // The default is the id in decimal, e.g. "2131230738", returned when the entry name cannot
        // be read, including for a null Context.
        String value = resId +"";
       try {
           value = context.getResources().getResourceEntryName(resId);
           return value;
       }catch(Exception e){
            return value;
       }
    }


    /**
     * 通过appcompat的资源管理者获取Drawable，该类不存在时返回null
     *
     * @param context
     * @param resId
     * @return
     */
    private static Drawable getDrawableFromResourceManager(Context context, int resId) {
        // The class lookup runs once; the cached state lets later calls skip reflection.
        if (resourceManagerState == -1) {
            resourceManagerState = (ReflectionUtils.classForName("androidx.appcompat.widget.ResourceManagerInternal") == null ? 0 : 1);
        }

        if (resourceManagerState != 0) {
            return ResourceManagerInternal.get().getDrawable(context, resId);
        } else {
            return null;
        }
    }

    /**
     * 获取view的资源id的字符串化
     *
     * @param view
     * @return
     */
    public static String getViewEntryName(View view) {
      if(null == view) {
          return null;
      }
      return getResourceEntryNameSafe(view.getContext(), view.getId());
    }

    /**
     * @param context
     * @param resId
     * @return 获取资源名称
     */
    public static String getResourceNameSafe(Context context, int resId) {
         // The default text is "0X" plus the lowercase hex id, so 0x7f080012 gives "0X7f080012".
         String value = "0X"+Integer.toHexString(resId);
         try {
            value = context.getResources().getResourceName(resId);
            return value;
         }catch(Exception e){
            return value;
         }
    }

    /**
     * 获取资源id，失败时返回-1
     */
    public static int getIdentifierSafe(final Context context, final String name, final String defType, final String defPackage) {
        // Returns -1 only on an exception. The framework's getIdentifier itself returns 0 for an
        // unknown name, and both values fail isValidResourceId.
        int value = -1;
        try{
            value = context.getResources().getIdentifier(name, defType, defPackage);
            return value;
        }catch(Exception e){
            return value;
        }
    }

    /**
     * 获取view的资源名称
     *
     * @param view
     * @return
     */
    public static String getViewResourceName(View view) {
       if(null == view) {
            return null;
       }
       return getResourceNameSafe(view.getContext(), view.getId());
    }


    /**
     * 获取integer资源，失败时返回0
     *
     * @param context
     * @param resId
     * @return
     */
    public static int getIntegerSafe(Context context, int resId) {
        int value = 0;
       try {
            if (!ResourcesUtils.isValidResourceId(resId)) {
                return value;
            }
            value = context.getResources().getInteger(resId);
            return value;
     }catch(Exception e){
        return value;
     }
    }

    /**
     * A dimension gives its number without unit conversion (12dp gives 12.0). A float is decoded
     * from the raw bits, and every other type gives 0.
     */
    public static float getFloatFromTypedValue(TypedValue tv) {
         float value = 0f;
         if (tv == null) {
            return value;
         }
       int type = tv.type;
        if (type == TypedValue.TYPE_DIMENSION) {
            value = TypedValue.complexToFloat(tv.data);
       } else if (type == TypedValue.TYPE_FLOAT) {
            value = Float.intBitsToFloat(tv.data);
       }

        return value;
    }

    /**
     * @param context
     * @param resId
     * @return 获取资源的字符值
     */
    public static String getStringSafe(Context context, int resId) {
        // A null Context gives null, while an invalid id or a failure gives the empty string.
        if(null == context) {
            return null;
        }

        String value = "";
        try {
              if (!ResourcesUtils.isValidResourceId(resId)) {
                    return value;
              }
              value = context.getString(resId);
             return value;
        }catch(Exception e){
              return value;
        }
    }


    /**
     * @param context
     * @return TypedValue形式的资源类型信息
     */
      public static TypedValue getTypedValueSafe(Context context, int resId) {
        if(null == context) {
            return null;
        }
        try {
            if (!ResourcesUtils.isValidResourceId(resId)) {
                return null;
            }
            TypedValue value = new TypedValue();
            // resolveRefs set to true follows references to the final value.
            context.getResources().getValue(resId, value, true);
            return value;
        }catch(Exception e){
           return null;
        }
     }


    /**
      * @param context
      * @param resId
     * @param formatArgs
      * @return 格式化操作，获取字符串信息
      */
    public static String getStringFormatted(Context context, int resId, Object... formatArgs) {
        if(null == context) {
            return null;
        }
        String value = "";
        try {
            if (!ResourcesUtils.isValidResourceId(resId)) {
                return value;
            }
            // A formatting exception caused by mismatched arguments also yields the empty string.
            value = context.getString(resId, formatArgs);
            return value;
        }catch(Exception e){
            return value;
        }
    }

   /**
    * @param context
    * @param arrayResId
    * @return 获取string数组数据
    */
    public static String[] getStringArraySafe(Context context, int arrayResId) {
         // Every failure returns this fresh empty array.
         String[] value = new String[0];
       try {
            if (!ResourcesUtils.isValidResourceId(arrayResId)) {
               return value;
            }
           value = context.getResources().getStringArray(arrayResId);
           return value;
       }catch(Exception e){
             return value;
       }
    }

    /**
     * 是否为缅甸语
     * @param context
     * @return
     */
    public static boolean isMyanmarLocale(Context context){
        if(null ==context) return false;
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and above, the first locale of the list is used; earlier versions read the
            // single locale field.
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        // Only the language code is compared, so any country variant of "my" matches.
        if (TextUtils.equals(locale.getLanguage(),"my")){
            return true;
        }
        return false;
    }

    /**
     * No null check on context, unlike isMyanmarLocale.
     */
    public static boolean isChineseLocale(Context context){
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        // zh with no country gives "zh-" and matches; zh_CN gives "zh-CN" and matches; zh_TW gives
        // "zh-TW" and does not.
        String lang = locale.getLanguage() + "-" + locale.getCountry();
        return lang.endsWith("zh-") || lang.endsWith("zh-CN") || lang.endsWith("zh-rCN");
    }


    public static int pxToSp(Context context, final int px) {
        // Float division happens before rounding: 42px at scaledDensity 3.0 gives 14.
        return Math.round(px / context.getResources().getDisplayMetrics().scaledDensity);
    }

    public static int pxToDp(final int px) {
        // Uses system display metrics, so no Context is needed; 30px at density 2.0 gives 15.
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }


    /**
     * Apply the {@code alpha} to {@code color}.
     */
    public static int applyAlpha(int color, int alpha) {
        // An out-of-range alpha throws instead of being clamped.
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }

        // Keeps the RGB bits and replaces the top byte: 0xFF336699 with alpha 128 gives
        // 0x80336699.
        return (color & 0x00ffffff) | (alpha << 24);
    }

    // 有效的资源id需要包含package和type部分
    public static boolean isValidResourceId(int resId){
      // An id has the form 0xPPTTEEEE, and both the package byte PP and the type byte TT must be
      // nonzero. So 0 and 0x00080012 are rejected while 0x7f080012 passes; -1 has both bytes
      // nonzero and therefore needs its own check.
      return !(resId == -1 || (resId & 0xFF000000) == 0 || (resId & 0x00FF0000) == 0);
    }

}
