/*
 * Hosts a handle icon inflated into this layout and shows the bar to accessibility services as a
 * scrollable SeekBar whose scroll actions move a VBottomSheetBehavior among states 3, 6 and 4. The
 * state field holds values passed in through setState. onInitializeAccessibilityNodeInfo describes
 * that state, performAccessibilityAction reads it to pick the next state, and setState announces
 * changes. setBehavior must be called before any scroll action arrives, since those branches call
 * methods on the behavior directly.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.torviria.core.utils.ReflectionUtils;

public class VSheetHandleBar extends RelativeLayout {
    private Context context;
    private ImageView handleBarIcon;
    private VBottomSheetBehavior behavior;
    /**
     * Starts at 5, for which no state description is set and scroll actions change nothing, and
     * the next setState value is stored without an announcement.
     */
    private int state = 5;

    // Backgrounds are applied to the icon instead of the container.
    @Override
    public void setBackground(Drawable drawable) {
        this.handleBarIcon.setBackground(drawable);
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        this.handleBarIcon.setBackgroundDrawable(drawable);
    }

    @Override
    public void setBackgroundResource(int resid) {
        this.handleBarIcon.setBackgroundResource(resid);
    }

    public VSheetHandleBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    public VSheetHandleBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this as parent returns this layout, so the icon is looked up among the
        // views just added to it.
        this.handleBarIcon = (ImageView) LayoutInflater.from(this.context).inflate(SheetLayoutIds.layoutSheetFooter, this).findViewById(SheetResIds.sheetTitleId);
        ReflectionUtils.setViewNightMode(this.handleBarIcon, 0);
        if (Build.VERSION.SDK_INT >= 29) {
            this.handleBarIcon.setForceDarkAllowed(false);
        }
    }

    public ImageView getHandleBarIcon() {
        return this.handleBarIcon;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        Bundle extras = info.getExtras();
        // The role description goes into the node's extras under this key, with text read from a
        // string resource.
        extras.putCharSequence("AccessibilityNodeInfo.roleDescription", getResources().getString(SheetStyleIds.styleSheetTitle));
        // Marked scrollable with both scroll actions, which performAccessibilityAction handles
        // below.
        info.setScrollable(true);
        info.setClassName(SeekBar.class.getName());
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
        // setStateDescription exists only from API 30; states 3, 4 and 6 each get their own text,
        // and any other value, such as the initial 5, gets none.
        if (Build.VERSION.SDK_INT >= 30) {
            int currentState = this.state;
            if (currentState == 3) {
                info.setStateDescription(getResources().getString(SheetStyleIds.styleSheetButton));
            } else if (currentState != 4) {
                if (currentState == 6) {
                    info.setStateDescription(getResources().getString(SheetStyleIds.styleSheetItem));
                }
            } else {
                info.setStateDescription(getResources().getString(SheetStyleIds.styleSheetDefault));
            }
        }
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        // Backward steps down: from 3 to 4 when the behavior fits to contents, otherwise to 6;
        // from 6 to 4; other states stay. The field itself is not changed here, only through
        // setState.
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
            int currentState = this.state;
            if (currentState == 3) {
                if (this.behavior.isFitToContents()) {
                    this.behavior.setStateExternal(4);
                } else {
                    this.behavior.setStateExternal(6);
                }
            } else if (currentState == 6) {
                this.behavior.setStateExternal(4);
            }
            // Both scroll actions report success even when the current state had no step to take.
            return true;
        } else if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            // Forward mirrors backward: with fitToContents false, 4 goes to 6, and a second
            // forward goes from 6 to 3 if setState stored 6 in between.
            int currentState = this.state;
            if (currentState == 4) {
                if (this.behavior.isFitToContents()) {
                    this.behavior.setStateExternal(3);
                } else {
                    this.behavior.setStateExternal(6);
                }
            } else if (currentState == 6) {
                this.behavior.setStateExternal(3);
            }
            return true;
        } else {
            // Any other action is left to the base class.
            return super.performAccessibilityAction(action, arguments);
        }
    }

    public void setBehavior(VBottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    public void setState(int newState) {
        // Nothing is stored or announced while the bar is not VISIBLE.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        // Dragging and settling states are ignored.
        if (newState != 1 && newState != 2) {
            // Example: from the initial 5, setState(4) stores 4 silently; a later setState(3)
            // stores 3 and announces its text; another setState(3) stores it again without an
            // announcement.
            int previousState = this.state;
            if (previousState != 5 && previousState != newState) {
                this.state = newState;
                Resources resources = getResources();
                int currentState = this.state;
                if (currentState == 3) {
                    announceForAccessibility(resources.getString(SheetStyleIds.styleSheetAnimation));
                    return;
                } else if (currentState != 4) {
                    if (currentState == 6) {
                        announceForAccessibility(resources.getString(SheetStyleIds.styleSheetDivider));
                        return;
                    }
                    // Values other than 3, 4 and 6 are stored above but announce nothing.
                    return;
                } else {
                    announceForAccessibility(resources.getString(SheetStyleIds.styleSheetText));
                    return;
                }
            }
            // Reached only when the previous state was 5 or equals newState,
            // so the value is stored without an announcement.
            this.state = newState;
        }
    }
}
