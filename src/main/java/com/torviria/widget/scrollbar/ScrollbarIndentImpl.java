/*
 * Backs ScrollbarIndent with a single GridIndentDelegate that is created in the constructor and
 * kept for the life of the object. Each getter and setter passes straight to the delegate method
 * of the same name, except afterConfigurationChanged, which calls updateConfiguration. Every
 * forwarding default of the interface is overridden, while getIndentHelper() keeps its null
 * default, so no call here falls back to the interface's 0, false or null values.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.torviria.widget.responsive.GridIndentDelegate;

public class ScrollbarIndentImpl implements ScrollbarIndent {
    /**
     * Assigned only in the constructor, so it is non-null once an instance exists.
     */
    private GridIndentDelegate responsiveDelegate;
    public ScrollbarIndentImpl(View view, Context context) {
        // The delegate is built with null and 0 for its third and fourth arguments and
        // no default style (0), so its starting state comes from the delegate's own defaults.
        responsiveDelegate = new GridIndentDelegate(view, context, null, 0, 0);
        // The view indent is refreshed once right after creation, before any caller can read or
        // change the delegate's settings.
        responsiveDelegate.refreshViewIndent();
    }

    /**
     * Covariant return: the interface declares Object, and this narrows it to GridIndentDelegate
     * for callers that hold the concrete type.
     */
    @Override
    public GridIndentDelegate getVGridDelegate() {
        return responsiveDelegate;
    }

    @Override
    public int getOffset() {
        return responsiveDelegate.getOffset();
    }

    @Override
    public int getGridIndent() {
        return responsiveDelegate.getGridIndent();
    }

    @Override
    public int getCustomDefaultIndent() {
        return responsiveDelegate.getCustomDefaultIndent();
    }

    @Override
    public int getFoldPageMargin() {
        return responsiveDelegate.getFoldPageMargin();
    }

    @Override
    public int getIndentType() {
        return responsiveDelegate.getIndentType();
    }

    @Override
    public boolean isCardStyle() {
        return responsiveDelegate.isCardStyle();
    }

    @Override
    public boolean isGridIndent() {
        return responsiveDelegate.isGridIndent();
    }

    @Override
    public boolean isLeftSplitScreen() {
        return responsiveDelegate.isLeftSplitScreen();
    }

    @Override
    public boolean isSplitScreen() {
        return responsiveDelegate.isSplitScreen();
    }

    @Override
    public boolean isSystemIndentSupport() {
        return responsiveDelegate.isSystemIndentSupport();
    }

    /**
     * Resetting is left entirely to the delegate, and no field of this class changes.
     */
    @Override
    public void resetIndent() {
        responsiveDelegate.resetIndent();
    }

    /**
     * The configuration is passed unchanged to updateConfiguration, and this class keeps no copy
     * of it.
     */
    @Override
    public void afterConfigurationChanged(Configuration config) {
        responsiveDelegate.updateConfiguration(config);
    }

    @Override
    public void setCardStyle(boolean cardStyle) {
        responsiveDelegate.setCardStyle(cardStyle);
    }

    @Override
    public void setCustomDefaultIndent(int indent) {
        responsiveDelegate.setCustomDefaultIndent(indent);
    }

    @Override
    public void setFoldPageMargin(int margin) {
        responsiveDelegate.setFoldPageMargin(margin);
    }

    @Override
    public void setGridIndent(boolean isGridIndent) {
        responsiveDelegate.setGridIndent(isGridIndent);
    }

    @Override
    public void setIndentType(int type) {
        responsiveDelegate.setIndentType(type);
    }

    @Override
    public void setLeftSplitScreen(boolean leftSplitScreen) {
        responsiveDelegate.setLeftSplitScreen(leftSplitScreen);
    }

    @Override
    public void setOffset(int offset) {
        responsiveDelegate.setOffset(offset);
    }

    @Override
    public void setSplitScreen(boolean isSplitScreen) {
        responsiveDelegate.setSplitScreen(isSplitScreen);
    }
}
