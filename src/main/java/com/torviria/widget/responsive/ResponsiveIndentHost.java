/*
 * Declares the queries and setters of a grid indent host on top of GridRuleHost: indent type and
 * style, card style, full-column mode, split screen, display cutout, fold page margin, offset and
 * responsive state. ResponsiveGridDelegate supplies a forwarding default for every member here, so
 * a new method added without a matching forwarder must be written by each delegate implementer.
 */
package com.torviria.widget.responsive;

import android.view.View;

import com.torviria.widget.responsive.grid.rule.GridRuleHost;

public interface ResponsiveIndentHost extends GridRuleHost {
    ResponsiveStateManager getBaseStateManager();

    int getCalculateBarHeight();

    int getCustomDefaultIndent();

    int getFoldPageMargin();

    int getGridIndent();

    int getIndentType();

    boolean getIsDisplayCutout();

    int getOffset();

    ResponsiveInfo getResponsiveState();

    boolean isCardStyle();

    boolean isFullColumnMode();

    boolean isGridIndent();

    boolean isLeftSplitScreen();

    boolean isSplitScreen();

    boolean isSystemIndentSupport();

    /**
     * Two overloads: one without arguments and one for a given view.
     */
    void refreshViewIndent();

    void refreshViewIndent(View view);

    void resetIndent();

    void setCardStyle(boolean cardStyle);

    void setCustomDefaultIndent(int indent);

    void setCustomResponsiveState(ResponsiveInfo responsiveInfo);

    void setFoldPageMargin(int margin);

    void setFullColumn(boolean useFullColumn);

    void setGridIndent(boolean gridIndent);

    void setGridIndentListener(GridIndentListener gridIndentListener);

    void setIndentStyle(int indentStyle);

    void setIndentType(int indentType);

    void setLeftSplitScreen(boolean leftSplitScreen);

    void setOffset(int offset);

    void setSplitScreen(boolean splitScreen);

    void setUseDisplayCutout(boolean useDisplayCutout);
}
