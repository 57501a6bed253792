package app.render.util;

/**
 * 模块 ID 工具类
 * 提供模块 ID 的获取方法
 */
public class ModuleId {

    /**
     * 获取模块 ID
     * 
     * @return 模块 ID，固定返回 10033
     */
    public static int getModuleId() {
        // Constant; it is embedded in every AppLogger tag.
        return 10033;
    }
}
