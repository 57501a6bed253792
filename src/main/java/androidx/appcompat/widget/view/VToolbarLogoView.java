/*
 * An ImageView for the toolbar logo whose collapse scaling is driven by a CollapseState bound to
 * it. At construction the state gets the toolbar's button and title radii, a line count of 0 and
 * the scale flag; later flag changes are forwarded to it.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.widget.ImageView;

import com.torviria.widget.toolbar.ToolbarUtils;
import com.torviria.widget.toolbar.VToolbar;

import ui.collapse.CollapseState;

public class VToolbarLogoView extends ImageView {
    private VToolbar toolbar;
    private CollapseState collapsingHelper = new CollapseState();
    private boolean logoCollapsingScaleEnable = true;

    public VToolbarLogoView(Context context, VToolbar toolbar) {
        super(context);
        this.toolbar = toolbar;
        initCollapsing();
    }

    private void initCollapsing() {
        this.collapsingHelper.setTargetView(this);
        // Button and title radii are both taken from the toolbar before the collapsed flag is set.
        ToolbarUtils.setButtonRadius(this.toolbar, this.collapsingHelper);
        ToolbarUtils.setTitleRadius(this.toolbar, this.collapsingHelper);
        this.collapsingHelper.setCollapsed(logoCollapsingScaleEnable);
        this.collapsingHelper.setLineCount(0);
    }

    /**
     * Stores the flag and passes it straight to the collapse state.
     */
    public void setLogoCollapsingScaleEnable(boolean enable) {
        this.logoCollapsingScaleEnable = enable;
        if (this.collapsingHelper == null) {
            return;
        }
        this.collapsingHelper.setCollapsed(enable);
    }
}
