package app.nfc.aid;

/**
 * 兼容机型判断util
 */
public class CompatFeatureUtils {

    /**
     * 获取是否是兼容机型
     * @return true: 兼容机型  false: 非兼容机型
     */
    public static boolean isCompatDevice() {
        // Always false: no device is treated as a compatibility model.
        return false;
    }
}
