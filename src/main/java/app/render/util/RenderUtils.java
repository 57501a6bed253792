/*
 * Installs a custom EGL config chooser and window surface factory on a GLSurfaceView, so it
 * renders into a 16-bit float RGBA surface when the device offers one. The chooser logs which
 * colorspace and float-pixel extensions the display advertises. It then requests an FP16 config
 * usable as window and pbuffer, falls back to a plain window config, and throws if neither
 * matches. The factory creates the surface with default attributes and logs its queried
 * colorspace. Both objects are static and shared by every view passed to applyEglConfig.
 */
package app.render.util;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * GLSurfaceView 工具类
 * 提供统一的 EGL 配置和 Surface 创建方法
 */
public class RenderUtils {


    /**
     * EGL 配置选择器，请求 RGBA_FP16 格式并记录日志
     */
    private static GLSurfaceView.EGLConfigChooser configChooser =
            new GLSurfaceView.EGLConfigChooser() {
                // When nothing matches, ret is false and egl10Config[0] stays null. A plain window
                // config is then chosen instead before anything is queried.
                @Override
                public javax.microedition.khronos.egl.EGLConfig
                chooseConfig(javax.microedition.khronos.egl.EGL10 egl,
                             javax.microedition.khronos.egl.EGLDisplay display) {
                    // 记录 EGL 颜色空间扩展支持情况
                    logColorspaceSupport(egl, display);

                    // 用于存储输出配置数量的数组
                    int[] ignoredNumConfigure = new int[1];

                    // 请求 RGBA_FP16 格式（用于 HDR）
                    int[] attribList = new int[] {
                            EGL10.EGL_RENDERABLE_TYPE, 4, // EGL2
                            EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT | EGL10.EGL_PBUFFER_BIT,
                            EGL10.EGL_RED_SIZE, 16,
                            EGL10.EGL_GREEN_SIZE, 16,
                            EGL10.EGL_BLUE_SIZE, 16,
                            EGL10.EGL_ALPHA_SIZE, 16,
                            EGL_COLOR_COMPONENT_TYPE_EXT, EGL_COLOR_COMPONENT_TYPE_FLOAT_EXT,
                            EGL10.EGL_NONE
                    };
                    // 调用 eglChooseConfig 选择 RGBA_FP16 格式

                    javax.microedition.khronos.egl.EGLConfig[] egl10Config =
                            new javax.microedition.khronos.egl.EGLConfig[1];
                    // Asks for at most one config and writes the match count into
                    // ignoredNumConfigure[0]. The check below also reads that count, because
                    // eglChooseConfig can return true with zero matches.
                    boolean ret = egl.eglChooseConfig(display,
                            attribList,
                            egl10Config,
                            1,
                            ignoredNumConfigure);
                    // 记录 RGBA_FP16 格式选择成功或者失败
                    AppLogger.logError("GLSurfaceUtils", ret + " " + egl10Config[0]);
                    if (!ret || ignoredNumConfigure[0] <= 0 || egl10Config[0] == null) {
                        int[] fallbackAttribList = new int[] {
                                EGL10.EGL_RENDERABLE_TYPE, 4, // EGL2
                                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT,
                                EGL10.EGL_NONE
                        };
                        // The retry overwrites egl10Config and the count in place. It drops the
                        // color sizes, the float component type and the pbuffer bit.
                        ret = egl.eglChooseConfig(display, fallbackAttribList, egl10Config, 1,
                                ignoredNumConfigure);
                        AppLogger.logError("GLSurfaceUtils", "fallback " + ret + " " + egl10Config[0]);
                        if (!ret || ignoredNumConfigure[0] <= 0 || egl10Config[0] == null) {
                            // Thrown when GLSurfaceView later calls chooseConfig, not during
                            // applyEglConfig, which only registers the chooser.
                            throw new IllegalArgumentException("No EGL config chosen");
                        }
                    }
                    // 查询并记录所选配置的红色通道位数
                    int[] redSize = new int[1];
                    // The red size shows in the log which path won. The FP16 request demanded 16
                    // bits, while the fallback sets no minimum.
                    egl.eglGetConfigAttrib(display, egl10Config[0], EGL10.EGL_RED_SIZE, redSize);
                    AppLogger.logError("GLSurfaceUtils", ret + " " + redSize[0]);
                    return egl10Config[0];
                }
            };


    /**
     * These are compile-time constants, so the chooser above, though initialized earlier in
     * textual order, sees their values. EGL10 defines no such names.
     */
    private static final int EGL_COLOR_COMPONENT_TYPE_EXT = 0x3339;
    private static final int EGL_COLOR_COMPONENT_TYPE_FLOAT_EXT = 0x333B;
    private static final int EGL_GL_COLORSPACE_KHR = 0x309D;
    
    /**
     * 自定义 SurfaceFactory
     * 记录 eglCreateWindowSurface 的结果和失败日志
     */
    private static GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory =
            new GLSurfaceView.EGLWindowSurfaceFactory() {
        @Override
        public javax.microedition.khronos.egl.EGLSurface createWindowSurface(
                javax.microedition.khronos.egl.EGL10 egl,
                javax.microedition.khronos.egl.EGLDisplay display,
                javax.microedition.khronos.egl.EGLConfig config,
                Object nativeWindow) {
            // Stays null if eglCreateWindowSurface throws IllegalArgumentException, and that null
            // is returned to GLSurfaceView.
            javax.microedition.khronos.egl.EGLSurface createdSurface = null;
            try {
                // 不带额外属性创建 surface
                int[] colorEnabledSurface = new int[] {
                        EGL10.EGL_NONE
                };

                // An attribute list holding only EGL_NONE requests no colorspace. The query below
                // reports what the driver chose.
                createdSurface = egl.eglCreateWindowSurface(display, config, nativeWindow, colorEnabledSurface);
                // 查询 surface 的颜色空间
                int[] colorSpace = new int[1];
                // This attribute is valid only where EGL_KHR_gl_colorspace is advertised.
                // Otherwise the query returns false and colorSpace[0] stays 0, which the log
                // shows.
                boolean volSuccess = egl.eglQuerySurface(display, createdSurface, EGL_GL_COLORSPACE_KHR, colorSpace);
                AppLogger.logDebug("GLSurfaceUtils", "eglCreateWindowSurface " + createdSurface + " success " + volSuccess+" re "+colorSpace[0]+" 13136");
            } catch (IllegalArgumentException e) {
                AppLogger.logErrorWithThrowable("GLSurfaceUtils", "eglCreateWindowSurface", e);
            }
            return createdSurface;
        }
        
        @Override
        public void destroySurface(javax.microedition.khronos.egl.EGL10 egl,
                                 javax.microedition.khronos.egl.EGLDisplay display,
                                 javax.microedition.khronos.egl.EGLSurface surface) {
            // GLSurfaceView calls this to release a surface this factory created.
            egl.eglDestroySurface(display, surface);
        }
    };


    /**
     * 记录 EGL 颜色空间扩展的支持情况
     * 检查设备是否支持 EGL_KHR_gl_colorspace、EGL_EXT_gl_colorspace_scrgb 和 EGL_EXT_pixel_format_float
     *
     * @param egl EGL10 接口
     * @param egl10Display EGL 显示对象
     */
    private static void logColorspaceSupport(javax.microedition.khronos.egl.EGL10 egl,
                                           javax.microedition.khronos.egl.EGLDisplay egl10Display) {
        String clientExtensions = egl.eglQueryString(egl10Display, EGL10.EGL_EXTENSIONS);
        // A null extension string counts as unsupported in all three checks. The results are only
        // logged and never change the requested config.
        if (clientExtensions != null && clientExtensions.contains("EGL_KHR_gl_colorspace")) {
            AppLogger.logDebug("GLSurfaceUtils", "Device supports EGL_KHR_gl_colorspace");
        } else {
            AppLogger.logError("GLSurfaceUtils", "Device does not support EGL_KHR_gl_colorspace");
        }
        if (clientExtensions != null && clientExtensions.contains("EGL_EXT_gl_colorspace_scrgb")) {
            AppLogger.logDebug("GLSurfaceUtils", "Device supports EGL_EXT_gl_colorspace_scrgb");
        } else {
            AppLogger.logError("GLSurfaceUtils", "Device does not support EGL_EXT_gl_colorspace_scrgb");
        }
        if (clientExtensions != null && clientExtensions.contains("EGL_EXT_pixel_format_float")) {
            AppLogger.logDebug("GLSurfaceUtils", "Device supports EGL_EXT_pixel_format_float");
        } else {
            AppLogger.logError("GLSurfaceUtils", "Device does not support EGL_EXT_pixel_format_float");
        }
    }
    
    /**
     * 应用 EGL 配置到 GLSurfaceView
     * 使用 RGBA_FP16 格式配置
     * 
     * @param glSurfaceView GLSurfaceView 实例
     */
    public static void applyEglConfig(GLSurfaceView glSurfaceView) {
        // 设置 EGL 配置选择器和 Surface 工厂
        glSurfaceView.setEGLConfigChooser(configChooser);
        // Both setters must run before setRenderer on the view. GLSurfaceView throws
        // IllegalStateException if they are called once its render thread exists.
        glSurfaceView.setEGLWindowSurfaceFactory(surfaceFactory);
    }
}
