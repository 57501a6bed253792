package com.torviria.widget.responsive;

import android.view.View;

import com.torviria.widget.responsive.grid.rule.GridRuleHost;

/**
 * Contract for a view that applies responsive indents, card style, split-screen and display-cutout
 * settings based on the grid rules.
 */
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

    void refreshViewIndent();

    void refreshViewIndent(View view);

    void resetIndent();

    void setCardStyle(boolean z);

    void setCustomDefaultIndent(int i);

    void setCustomResponsiveState(ResponsiveInfo responsiveInfo);

    void setFoldPageMargin(int i);

    void setFullColumn(boolean z);

    void setGridIndent(boolean z);

    void setGridIndentListener(GridIndentListener gridIndentListener);

    void setIndentStyle(int i);

    void setIndentType(int i);

    void setLeftSplitScreen(boolean z);

    void setOffset(int i);

    void setSplitScreen(boolean z);

    void setUseDisplayCutout(boolean z);
}
