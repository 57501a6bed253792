/*
 * Caps TextView text sizes at a chosen step of the system font-size scale. getFontScales reads the
 * step scales once from a system property through reflection, falls back to seven built-in values,
 * and caches the result in a static field. getFontLevel finds the current step from the
 * configuration's fontScale, and limitFontSizes rescales text only when that step is above the
 * cap.
 */
package com.vivo.nfc;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.vivo.pay.base.common.util.LogUtil2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class FontSizeUtils {

    private static float[]fontScales=null;

    /**
     * 根据系统字体获取对应的挡位
     * @param context
     * @return 1~7，超出所有挡位时返回 3
     */
    private static int getFontLevel(Context context){
        int level=3;
        float fontScale = context.getResources().getConfiguration().fontScale;
        float[]scaleArray=getFontScales();
        for (int i=0;i<scaleArray.length;i++){
            if(fontScale<scaleArray[i]+0.001f){
                level=i+1;
                break;
            }
        }
        return level;
    }

    /**
     * 读取系统字体缩放级别
     */
    public static float[] getFontScales(){
        if (fontScales!=null){
            return fontScales;
        }
        try {
            String sysLevel = getSystemProperty("persist.vivo.font_size_level");
            LogUtil2.d("FontSizeUtils","getSysLevel: "+sysLevel);
            if(sysLevel!=null){
                String[] fontArrays = sysLevel.split(";");
                fontScales=new float[fontArrays.length];
                for (int i=0;i<fontArrays.length;i++){
                    fontScales[i]=Float.parseFloat(fontArrays[i]);
                }
                return fontScales;
            }
        }catch (Exception e){
            LogUtil2.e("FontSizeUtils","getSysLevel error="+e.getMessage());
        }
        fontScales=new float[]{0.8f, 0.9f, 1f, 1.12f, 1.25f, 1.54f, 1.88f};
        return fontScales;
    }

    /**
     * Calls the hidden SystemProperties.get(String) by reflection; any failure is logged and
     * returns null.
     */
    public static String getSystemProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getDeclaredMethod("get", String.class);
            getMethod.setAccessible(true);
            return (String) getMethod.invoke(null, key);
        } catch (Exception e) {
            LogUtil2.e("FontSizeUtils","getSystemProperties exception, e = " + e.getMessage());
            return null;
        }
    }



    /**
     * 根据字体挡位，限制textview的字体大小
     * @param context
     * @param textView
     * @param maxFontLeveL   1~7    如果textview的字体的挡位大于这个值，那字体就要设置为这个挡位字体，如果字体小于这个值，不啷还是用当前的字体
     * @return 是否调用了设置字体的动作
     */
    public static boolean limitFontSize(Context context, TextView textView,int maxFontLeveL){
        if(textView!=null){
            List<TextView> textViewList=new ArrayList<>();
            textViewList.add(textView);
            return limitFontSizes(context,textViewList,maxFontLeveL);
        }
        return false;
    }


    /**
     * 根据字体挡位，限制textviews的字体大小
     * @param context
     * @param textViewList
     * @param maxFontLeveL  1~7    如果textview的字体的挡位大于这个值，那字体就要设置为这个挡位字体，如果字体小于这个值，不啷还是用当前的字体
     * @return 是否调用了设置字体的动作
     */
    public static boolean limitFontSizes(Context context, List<TextView> textViewList,int maxFontLeveL){
        boolean isSet=false;
        try{
            int level=getFontLevel(context);
            float[]scaleArray=getFontScales();
            if(maxFontLeveL>0&&level>maxFontLeveL&&level>0&&level<=scaleArray.length){
                if(textViewList!=null){
                    for (TextView textView:textViewList){
                        float fontSize = textView.getTextSize();
                        float limitSize=fontSize/context.getResources().getConfiguration().fontScale*scaleArray[maxFontLeveL-1];

                        LogUtil2.d("FontSizeUtils","need limt font size, current sys level="+level
                                +", limit level="+maxFontLeveL+", current size="+fontSize+", limit size="+limitSize);

                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,limitSize);
                    }
                    // Set after the loop, so an exception midway returns false even if some views
                    // were already resized.
                    isSet=true;
                }
            }
        }catch (Exception e){
            LogUtil2.e("FontSizeUtils","resetFontsizeIfneeded error="+e.getMessage());
        }
        return isSet;
    }
}
