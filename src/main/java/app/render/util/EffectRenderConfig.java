/*
 * Lazily creates one shared instance whose constructor reads platform feature attributes and a
 * system property into static fields. Each failure is logged, not thrown. isSystemEffectEnabled
 * combines the running ROM version with a debug property. The required version depends only on
 * whether the build is overseas.
 */
package app.render.util;

import android.os.FtBuild;
import android.os.SystemProperties;
import android.util.FtFeature;

/**
 * 设备信息工具类
 * 提供设备相关信息的查询和判断
 */
public class EffectRenderConfig {

    // ================ 单例模式 ================
    private static volatile EffectRenderConfig instance;
    
    /**
     * 获取单例实例
     */
    public static EffectRenderConfig getInstance() {
        // The volatile field lets this unlocked check skip synchronization once the instance is
        // published. The second check inside the lock stops two racing threads from both running
        // the constructor.
        if (instance == null) {
            synchronized (EffectRenderConfig.class) {
                if (instance == null) {
                    instance = new EffectRenderConfig();
                }
            }
        }
        return instance;
    }
    
    /**
     * 私有构造函数
     */
    private EffectRenderConfig() {
        // 在构造函数中初始化硬件信息
        initHardwareInfo();
    }
    
    // ================ 配置方法 ================
    /**
     * 获取系统要求的rom版本号
     * 海外 7.x、国内 16.x
     */
    public float getRequiredRomVersion() {
        return FtBuild.isOverSeas() ? 7.f : 16.f;
    }
    
    /**
     * 是否启用系统效果
     * 满足以下条件才返回 true:
     * 1. ROM 版本大于等于要求版本
     * 2. debug 开关为 true
     */
    public boolean isSystemEffectEnabled() {
        float currentRomVersion = FtBuild.getRomVersion();
        float requiredRomVersion = getRequiredRomVersion();
        boolean romVersionOk = currentRomVersion >= requiredRomVersion;
        // The property defaults to true, so when it is unset only the ROM check decides. For
        // example, ROM 15.5 against a required 16 gives false.
        boolean debugSwitcher = SystemProperties.getBoolean("persist.debug.systemeffect.switch", true);
        return romVersionOk && debugSwitcher;
    }
    
    // ================ 硬件信息静态变量 ================
    private static int systemEffectType = 0;        // 系统效果类型
    /**
     * Both statics keep these defaults when the feature is absent or a query throws.
     */
    private static String deviceType = "phone";     // 设备类型
    
    /**
     * 初始化硬件信息（单例构造函数调用）
     */
    private void initHardwareInfo() {
        // 查询系统效果类型
        try {
            if (FtFeature.isFeatureSupport("vivo.software.systemeffect")) {
                // The attribute defaults to "0". A non-numeric value throws NumberFormatException,
                // which is caught below and leaves systemEffectType unchanged.
                systemEffectType = Integer.parseInt(FtFeature.getFeatureAttribute("vivo.software.systemeffect", "system_effect_type", "0"));
                AppLogger.logInfo("DeviceUtils", "system effect type = " + systemEffectType);
            }
        } catch (Exception e) {
            AppLogger.logError("DeviceUtils", "system effect type error = " + e.getMessage());
        }
        
        // 查询设备类型
        try {
            // invokeStaticMethod builds parameter types from the two String arguments, matching
            // SystemProperties.get(String, String) through getMethod.
            deviceType = (String) ViewMaterialReflector.invokeStaticMethod(
                "android.os.SystemProperties", "get", "ro.vivo.device.type", "phone");
            AppLogger.logInfo("DeviceUtils", "deviceType = " + deviceType);
        } catch (Exception e) {
            AppLogger.logError("DeviceUtils", "deviceType e : " + e.getMessage());
        }
        
        // 查询空间系统类型（结果未保存，仅校验属性可解析）
        try {
            if (FtFeature.isFeatureSupport("vivo.software.spacesystem")) {
                Integer.parseInt(FtFeature.getFeatureAttribute(
                    "vivo.software.spacesystem", "level", "0"));
            }
        } catch (Exception e) {
            AppLogger.logError("DeviceUtils", "system space type error = " + e.getMessage());
        }
    }
}
