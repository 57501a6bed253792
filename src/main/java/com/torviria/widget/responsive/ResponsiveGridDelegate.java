/*
 * Lets a type act as a responsive indent host by sending every host call on to the host returned
 * by getGridContainer. An implementer then only has to supply that container and, if it wants, a
 * breakpoint listener. getGridContainer is called again on every call and must not return null,
 * because each default dereferences it. bindGridRule is the one default that does more than
 * forward: it adds the delegate's listener to the rule before the container binds it.
 */
package com.torviria.widget.responsive;

import android.content.res.Configuration;
import android.view.View;

import com.torviria.widget.responsive.breakpoint.config.BreakPointListener;
import com.torviria.widget.responsive.grid.rule.GridRule;

public interface ResponsiveGridDelegate extends ResponsiveIndentHost {
    /**
     * Null by default, and bindGridRule then passes null to the rule's addListener.
     */
    default BreakPointListener getBreakPointChangeListener() {
        return null;
    }

    /**
     * The target of every forwarded call. It is looked up again each time, so a different
     * container can be returned later.
     */
    ResponsiveIndentHost getGridContainer();

    @Override
    default void bindGridRule(GridRule gridRule) {
        // The listener is added first, so the rule already holds it when the container binds it.
        gridRule.addListener(getBreakPointChangeListener());
        getGridContainer().bindGridRule(gridRule);
    }

    @Override
    default boolean filterBreakPoint(int filter, Configuration printConfiguration, ResponsiveInfo currentState, Object obj) {
        // All four arguments go through unchanged, and the container's answer is returned as it
        // is.
        return getGridContainer().filterBreakPoint(filter, printConfiguration, currentState, obj);
    }

    @Override
    default ResponsiveStateManager getBaseStateManager() {
        // The state manager belongs to the container, so the delegate and the container share one
        // responsive state.
        return getGridContainer().getBaseStateManager();
    }

    @Override
    default int getCalculateBarHeight() {
        return getGridContainer().getCalculateBarHeight();
    }

    @Override
    default int getCustomDefaultIndent() {
        return getGridContainer().getCustomDefaultIndent();
    }

    @Override
    default int getFoldPageMargin() {
        return getGridContainer().getFoldPageMargin();
    }

    @Override
    default int getGridIndent() {
        return getGridContainer().getGridIndent();
    }

    @Override
    default GridRule getGridRule() {
        return getGridContainer().getGridRule();
    }

    @Override
    default int getIndentType() {
        return getGridContainer().getIndentType();
    }

    @Override
    default boolean getIsDisplayCutout() {
        return getGridContainer().getIsDisplayCutout();
    }

    @Override
    default int getOffset() {
        return getGridContainer().getOffset();
    }

    @Override
    default ResponsiveInfo getResponsiveState() {
        // Reads the container's state; the delegate holds none of its own.
        return getGridContainer().getResponsiveState();
    }

    @Override
    default boolean isCardStyle() {
        return getGridContainer().isCardStyle();
    }

    @Override
    default boolean isFullColumnMode() {
        return getGridContainer().isFullColumnMode();
    }

    @Override
    default boolean isGridIndent() {
        return getGridContainer().isGridIndent();
    }

    @Override
    default boolean isLeftSplitScreen() {
        return getGridContainer().isLeftSplitScreen();
    }

    @Override
    default boolean isSplitScreen() {
        return getGridContainer().isSplitScreen();
    }

    @Override
    default boolean isSystemIndentSupport() {
        return getGridContainer().isSystemIndentSupport();
    }

    @Override
    default void refreshViewIndent(View view) {
        getGridContainer().refreshViewIndent(view);
    }

    @Override
    default void resetIndent() {
        getGridContainer().resetIndent();
    }

    @Override
    default void setCardStyle(boolean cardStyle) {
        // Interfaces cannot hold instance fields, so setters change only the container. A later
        // getter on the delegate reads the value back from the container.
        getGridContainer().setCardStyle(cardStyle);
    }

    @Override
    default void setCustomDefaultIndent(int indentDpValue) {
        getGridContainer().setCustomDefaultIndent(indentDpValue);
    }

    @Override
    default void setCustomResponsiveState(ResponsiveInfo info) {
        // A custom state set here goes to the container and is seen by its later state queries.
        getGridContainer().setCustomResponsiveState(info);
    }

    @Override
    default void setFoldPageMargin(int mFoldPageMargin) {
        getGridContainer().setFoldPageMargin(mFoldPageMargin);
    }

    @Override
    default void setFullColumn(boolean fullColumn) {
        getGridContainer().setFullColumn(fullColumn);
    }

    @Override
    default void setGridIndent(boolean gridIndent) {
        getGridContainer().setGridIndent(gridIndent);
    }

    @Override
    default void setGridIndentListener(GridIndentListener gridIndentListener) {
        getGridContainer().setGridIndentListener(gridIndentListener);
    }

    @Override
    default void setIndentStyle(int indentStyle) {
        getGridContainer().setIndentStyle(indentStyle);
    }

    @Override
    default void setIndentType(int indentType) {
        getGridContainer().setIndentType(indentType);
    }

    @Override
    default void setLeftSplitScreen(boolean leftSplitScreen) {
        getGridContainer().setLeftSplitScreen(leftSplitScreen);
    }

    @Override
    default void setOffset(int offset) {
        getGridContainer().setOffset(offset);
    }

    @Override
    default void setSplitScreen(boolean splitScreen) {
        getGridContainer().setSplitScreen(splitScreen);
    }

    @Override
    default void setUseDisplayCutout(boolean useDisplayCutout) {
        getGridContainer().setUseDisplayCutout(useDisplayCutout);
    }

    @Override
    default void refreshViewIndent() {
        getGridContainer().refreshViewIndent();
    }
}
