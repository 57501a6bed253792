/*
 * Decides whether scrollbar indentation is available and, if it is, puts a grid indent delegate
 * behind one interface. create checks the OS name, the overseas flag and the merged ROM version,
 * then returns a ScrollbarIndentImpl or null. Every other method is a default that forwards to
 * getIndentHelper(). When that returns null, the getters give 0, false or null and the void
 * methods do nothing, so an implementer only has to supply a helper to get the whole behaviour.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.ReflectionUtils;

/**
 * 滚动条缩进接口，未提供 getIndentHelper 时各方法返回默认值
 */
public interface ScrollbarIndent {
    /**
     * 创建滚动条缩进辅助类实例
     *
     * @param view 目标视图
     * @param context 上下文
     * @return ScrollbarIndent，不支持缩进时返回 null
     */
    static ScrollbarIndent create(View view, Context context) {
        // 根据系统类型与 ROM 版本判断是否支持缩进
        float romVersion = VRomVersionUtils.getMergedRomVersion(context);
        // The OS name is compared by exact, case-sensitive string equality, and a null name gives
        // false.
        boolean isFunTouch = "Funtouch".equals(ReflectionUtils.getOsName());
        boolean isOverseas = ReflectionUtils.isOverseas();
        // Support needs either the named OS on a non-overseas build with a version strictly above
        // 14, or any overseas build above 6. For example, 14.0 at home gives false, 14.5 at home
        // gives true, and overseas 6.5 gives true.
        boolean ifSupport = (isFunTouch && !isOverseas && romVersion > 14) || (isOverseas && romVersion > 6);
        // The message string is built only when debug logging is on.
        if (OriginLog.debugEnabled) {
            OriginLog.debug("vscrollbar_6.0.1.1 romVersion=" + romVersion + " isFunTouch=" + isFunTouch);
        }
        // Unsupported systems get null, so callers must check the result before using it.
        return ifSupport ? new ScrollbarIndentImpl(view, context) : null;
    }

    /**
     * Returning null here turns every default below into a no-op, so an implementation that wants
     * forwarding overrides this method.
     */
    default ScrollbarIndent getIndentHelper() {
        return null;
    }

    /**
     * getIndentHelper() is called twice, once to test and once to forward, so it must return a
     * non-null helper both times. A helper that does not override this method forwards again
     * through its own getIndentHelper().
     */
    default int getOffset() {
        return getIndentHelper() != null ? getIndentHelper().getOffset() : 0;
    }


    default int getGridIndent() {
        return getIndentHelper() != null ? getIndentHelper().getGridIndent() : 0;
    }


    default int getCustomDefaultIndent() {
        return getIndentHelper() != null ? getIndentHelper().getCustomDefaultIndent() : 0;
    }


    default int getFoldPageMargin() {
        return getIndentHelper() != null ? getIndentHelper().getFoldPageMargin() : 0;
    }


    default int getIndentType() {
        return getIndentHelper() != null ? getIndentHelper().getIndentType() : 0;
    }


    default boolean isCardStyle() {
        return getIndentHelper() != null ? getIndentHelper().isCardStyle() : false;
    }


    default boolean isGridIndent() {
        return getIndentHelper() != null ? getIndentHelper().isGridIndent() : false;
    }


    default boolean isLeftSplitScreen() {
        return getIndentHelper() != null ? getIndentHelper().isLeftSplitScreen() : false;
    }


    default boolean isSplitScreen() {
        return getIndentHelper() != null ? getIndentHelper().isSplitScreen() : false;
    }


    default boolean isSystemIndentSupport() {
        return getIndentHelper() != null ? getIndentHelper().isSystemIndentSupport() : false;
    }


    default void resetIndent() {
        if (getIndentHelper() != null) {
            getIndentHelper().resetIndent();
        }
    }


    default void afterConfigurationChanged(Configuration config) {
        if (getIndentHelper() != null) {
            getIndentHelper().afterConfigurationChanged(config);
        }
    }


    /**
     * Without a helper the value is dropped, so isCardStyle() afterwards still reads false.
     */
    default void setCardStyle(boolean cardStyle) {
        if (getIndentHelper() != null) {
            getIndentHelper().setCardStyle(cardStyle);
        }
    }


    default void setCustomDefaultIndent(int indent) {
        if (getIndentHelper() != null) {
            getIndentHelper().setCustomDefaultIndent(indent);
        }
    }


    default void setFoldPageMargin(int margin) {
        if (getIndentHelper() != null) {
            getIndentHelper().setFoldPageMargin(margin);
        }
    }


    default void setGridIndent(boolean isGridIndent) {
        if (getIndentHelper() != null) {
            getIndentHelper().setGridIndent(isGridIndent);
        }
    }


    default void setIndentType(int type) {
        if (getIndentHelper() != null) {
            getIndentHelper().setIndentType(type);
        }
    }


    default void setLeftSplitScreen(boolean leftSplitScreen) {
        if (getIndentHelper() != null) {
            getIndentHelper().setLeftSplitScreen(leftSplitScreen);
        }
    }


    default void setOffset(int offset) {
        if (getIndentHelper() != null) {
            getIndentHelper().setOffset(offset);
        }
    }


    default void setSplitScreen(boolean isSplitScreen) {
        if (getIndentHelper() != null) {
            getIndentHelper().setSplitScreen(isSplitScreen);
        }
    }

    /**
     * 获取VGridDelegate实例
     *
     * @return VGridDelegate实例
     */
    default Object getVGridDelegate() {
        // This is typed as Object here. ScrollbarIndentImpl narrows the return to
        // GridIndentDelegate, so callers of the interface must cast.
        return getIndentHelper() != null ? getIndentHelper().getVGridDelegate() : null;
    }
}
