/*
 * Queries vendor build and device information and toggles night mode on views and canvases, all
 * through reflection. Every failure is printed and ignored, so callers get a fallback instead of
 * an exception.
 */
package com.vivo.vivotitleview;

import android.graphics.Canvas;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 各种版本判断
 */
public class SystemFeatureUtils {
    /**
     * Returns false when the device-type call fails or returns anything other than "tablet".
     */
    public static boolean isTablet() {
        boolean tablet = false;
        try {
            Method method = Class.forName("android.util.FtDeviceInfo").getMethod("getDeviceType", new Class[0]);
            method.setAccessible(true);
            tablet = "tablet".equals((String) method.invoke((Object) null, new Object[0]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tablet;
    }

    public static boolean isRom12OrLater() {
        return isRomVersionAtLeast(12.0f);
    }

    public static boolean isRom45OrLater() {
        return isRomVersionAtLeast(4.5f);
    }

    /**
     * Only the four listed reflection exceptions are caught. When the call fails, the version
     * stays 11.0, so isRom45OrLater is true and isRom12OrLater is false.
     */
    public static boolean isRomVersionAtLeast(float version) {
        float systemVersion = 11.0f;
        try {
            systemVersion = ((Float) Class.forName("android.os.FtBuild").getMethod("getRomVersion", new Class[0]).invoke((Object) null, new Object[0])).floatValue();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
        }
        return systemVersion >= version;
    }

    /**
     * Does nothing visible when View has no such method; the exception is only printed.
     */
    public static void setViewNightMode(View view, int mode) {
        try {
            Method method = Class.forName("android.view.View").getDeclaredMethod("setNightMode", new Class[]{Integer.TYPE});
            method.setAccessible(true);
            method.invoke(view, new Object[]{Integer.valueOf(mode)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the method up on BaseCanvas and invokes it on the given canvas; failures are printed
     * and ignored.
     */
    public static void setCanvasNightMode(Canvas canvas, int mode) {
        try {
            Method method = Class.forName("android.graphics.BaseCanvas").getDeclaredMethod("setNightMode", new Class[]{Integer.TYPE});
            method.setAccessible(true);
            method.invoke(canvas, new Object[]{Integer.valueOf(mode)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
