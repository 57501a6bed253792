/*
 * A list row layout that themes itself, turns configuration changes into delayed handler messages,
 * and trims its selection highlight. After inflation the row finds its slot-4 child; while that
 * child is visible, the list's selection rectangle starts below it. Messages are sent only after
 * setHandler has supplied a Handler.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.torviria.core.utils.G2DebugUtils;
import com.torviria.core.utils.VRomVersionUtils;

/**
 * Custom item view for list popup window items.
 */
public class VListItemView extends RelativeLayout implements AbsListView.SelectionBoundsAdjuster{

    private Handler messageHandler;
    private View itemContentView;

    public VListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The themed context is built in a static helper because instance members cannot be used
        // before super returns.
        super(createThemedContext(context), attrs, defStyleAttr, defStyleRes);
        G2DebugUtils.attachVersionTag(this, "6.0.0.8");
    }

    private static Context createThemedContext(Context originContext) {
        int resId = VRomVersionUtils.isAdaptRequired(originContext) ? PopupThemeIds.themeSlot8 : PopupThemeIds.themeSlot9;
        return new ContextThemeWrapper(originContext, resId);
    }

    public void sendDelayedMessage(int msg, boolean clearPrevious, long delayMillis) {
        if (messageHandler == null) {
            return;
        }
        Message message = messageHandler.obtainMessage(msg);
        // Removing pending messages with the same code first means a burst of calls yields a
        // single delivery, delayMillis after the last call.
        if (clearPrevious) {
            messageHandler.removeMessages(message.what);
        }
        messageHandler.sendMessageDelayed(message, delayMillis);
    }

    @Override
    public void adjustListItemSelectionBounds(Rect rect) {
        if (itemContentView == null || itemContentView.getVisibility() != View.VISIBLE) {
            return;
        }
        LayoutParams layoutParams = (LayoutParams) itemContentView.getLayoutParams();
        // Moves the top edge down by the child's height plus both vertical margins; a 40 px child
        // with 8 px margins moves it by 56 px.
        rect.top += itemContentView.getHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sends code 100 after 100 ms and replaces any pending one, so several quick configuration
        // changes produce a single message.
        sendDelayedMessage(100, true, 100);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If the layout has no view with this id, the field stays null and
        // adjustListItemSelectionBounds does nothing.
        itemContentView = findViewById(PopupViewIds.viewSlot4);
    }

    public void setHandler(Handler handler) {
        messageHandler = handler;
    }
}
