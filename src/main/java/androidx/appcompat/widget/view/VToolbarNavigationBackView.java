/*
 * Image button used as the toolbar's back control; every constructor funnels into the
 * four-argument one, which sets the accessibility description from a string looked up through
 * ResourcesUtils.getStringSafe.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.torviria.core.utils.ResourcesUtils;
import com.torviria.widget.toolbar.ToolbarStyleIds;

public class VToolbarNavigationBackView extends ImageButton {
    /**
     * Two-argument form used by layout inflation; it passes 0 for both the default style attribute
     * and the default style resource.
     */
    public VToolbarNavigationBackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VToolbarNavigationBackView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VToolbarNavigationBackView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // 兜底：用strings配置里的文本作为回退按钮的无障碍描述
        setContentDescription(ResourcesUtils.getStringSafe(context, ToolbarStyleIds.toolbarStyleId));
    }
}
