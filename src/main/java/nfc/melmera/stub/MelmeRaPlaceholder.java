package nfc.melmera.stub;

/**
 * 空的占位类
 */
public class MelmeRaPlaceholder {
}
