/*
 * Detects once whether the display supports an HDR UI mode, using a reflective DisplayManager
 * call. That result then gates reflective setHdrInfo calls on Shader and Paint. isHdrAvailable
 * triggers detection lazily and finds an application context through ActivityThread when none was
 * passed in earlier. All state lives in static fields without synchronization: the checked flag,
 * the support result, the cached context and the two cached Method objects.
 */
package app.render.util;

import android.app.Application;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Shader;
import android.hardware.display.DisplayManager;

import java.lang.reflect.Method;

/**
 * HDR 工具类
 * 提供 HDR 功能检测和设置
 */
public class HdrUtils {

    private static boolean hdrSupported = false;
    private static Method shaderHdrMethod = null;
    private static Method paintHdrMethod = null;
    /**
     * Set before the query runs, so a failed query is never retried and hdrSupported stays false.
     */
    private static boolean checked = false;
    /**
     * Null until first read. isHdrEnabled then sets it to true, and nothing shown changes it.
     */
    private static Boolean hdrEnabled;
    private static Context appContext = null;

    /**
     * 检查 HDR 支持（只检查一次）
     */
    public static void checkHdrSupport(Context context) {
        if(!checked){
            checked = true;
            try {
                DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                Method method = DisplayManager.class.getDeclaredMethod("isUltraHdrUiSupport");
                hdrSupported = (boolean) method.invoke(displayManager);
                AppLogger.logDebug("ViewHdrUtils","checkIsSupportHDR:" + hdrSupported);
            } catch (Exception e) {
                AppLogger.logErrorWithThrowable("ViewHdrUtils","checkIsSupportHDR:", e);
            }
        }
    }

    /**
     * 通过反射获取 ApplicationContext
     * 如果不可用，返回 null
     */
    public static Context getApplicationContext() {
        // Only a successful lookup is cached. A failed one returns null, so the next call retries
        // the reflection.
        if (appContext != null) {
            return appContext;
        }
        
        // 尝试通过反射获取 ActivityThread.currentApplication()
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentApplicationMethod = activityThreadClass.getDeclaredMethod("currentApplication");
            currentApplicationMethod.setAccessible(true);
            Application app = (Application) currentApplicationMethod.invoke(null);
            if (app != null) {
                appContext = app.getApplicationContext();
                AppLogger.logDebug("ViewHdrUtils", "Successfully get ApplicationContext via reflection");
                return appContext;
            }
        } catch (Exception e) {
            AppLogger.logWarn("ViewHdrUtils", "Failed to get ApplicationContext via reflection: " + e.getMessage());
        }
        
        // 无法获取 ApplicationContext，返回 null
        AppLogger.logWarn("ViewHdrUtils", "ApplicationContext is not available");
        return null;
    }

    /**
     * 获取 HDR 是否启用
     */
    public static boolean isHdrEnabled() {
        if (hdrEnabled == null) {
            hdrEnabled = true;
        }
        return hdrEnabled;
    }

    /**
     * HDR 是否可用
     */
    public static boolean isHdrAvailable() {
        if(!checked) {
            Context applicationContext = getApplicationContext();
            // If no context is found, checked stays false and the next call tries detection again.
            if (applicationContext != null) {
                checkHdrSupport(applicationContext);
            }
        }
        // For example, detected support plus the default hdrEnabled of true gives true. An
        // unsupported display gives false, and both setters below then do nothing.
        return hdrSupported && isHdrEnabled();
    }

    /**
     * 设置 Shader HDR 信息
     * 通过反射调用 Shader.setHdrInfo
     */
    public static void setShaderHdrInfo(Shader shader, boolean enable, float multiplier) {
        if(isHdrAvailable()){
            try {
                // The Method is looked up once and reused. If the lookup throws, the field stays
                // null and the next call retries and logs again.
                if (shaderHdrMethod == null) {
                    Class<Shader> shaderClazz = Shader.class;
                    shaderHdrMethod = shaderClazz.getDeclaredMethod("setHdrInfo", boolean.class, float.class);
                    shaderHdrMethod.setAccessible(true);
                }
                shaderHdrMethod.invoke(shader, enable, multiplier);
            } catch (Exception e) {
                AppLogger.logError("ViewHdrUtils","sSetShaderHdrInfo error");
            }
        }
    }
    
    /**
     * 设置 Paint HDR 信息
     * 通过反射调用 Paint.setHdrInfo
     */
    public static void setPaintHdrInfo(Paint paint, boolean enable, float multiplier) {
        if(isHdrAvailable()){
            try {
                // Same caching as the Shader path, kept in a separate field because the two
                // classes declare separate methods.
                if (paintHdrMethod == null) {
                    Class<Paint> paintClazz = Paint.class;
                    paintHdrMethod = paintClazz.getDeclaredMethod("setHdrInfo", boolean.class, float.class);
                    paintHdrMethod.setAccessible(true);
                }
                paintHdrMethod.invoke(paint, enable, multiplier);
            } catch (Exception e) {
                AppLogger.logError("ViewHdrUtils","sSetPaintHdrInfo error");
            }
        }
    }
}
