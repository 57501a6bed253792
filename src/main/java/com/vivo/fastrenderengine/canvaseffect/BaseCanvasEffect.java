/*
 * Combines the node renderer it extends with a private AnimationManager, so one object both draws
 * canvas nodes and runs timed animations. Each animation method forwards to that manager.
 * Animations are registered by index or as defaults, started as the default group or by group id,
 * and cancelled all at once or per group. The enabled flag and group id are only stored by
 * setState and read back; nothing here checks them before playing. ViewEffects calls onAttached
 * and addListener when the effect is installed on a view.
 */
package com.vivo.fastrenderengine.canvaseffect;

import android.content.Context;

import com.vivo.fastrenderengine.canvasrender.CanvasRender;

import app.render.util.AppLogger;

import ui.animation.core.AnimationDispatcher;
import ui.animation.core.AnimationManager;
import ui.animation.core.AnimationParams;

public class BaseCanvasEffect extends CanvasRender {
    protected boolean enabled = false;
    protected int groupId;
    private final AnimationManager scheduler = new AnimationManager();

    public BaseCanvasEffect(Context context) {
        super(context);
    }

    public void addAnimation(int index, AnimationParams animation) {
        scheduler.addAnimation(index, animation);
    }

    public void addDefaultAnimation(AnimationParams animation) {
        scheduler.addDefaultAnimation(animation);
    }

    public AnimationDispatcher getSequence() {
        return scheduler.getDispatcher();
    }

    public void addListener(AnimationManager.FrameListener listener) {
        scheduler.setFrameListener(listener);
    }

    /**
     * Returns true here. EffectDrawable reads this, and while it is true, the effect is not drawn
     * on software canvases.
     */
    public boolean isAvailable() {
        return true;
    }

    public int getGroupId() {
        return groupId;
    }

    /**
     * Makes the same manager call as playGroup; only the log text differs.
     */
    public void playTogether(int groupId) {
        AppLogger.logDebug("BaseCanvasEffect", "playTogether groupId:" + groupId + " id:" + getName());
        scheduler.startGroup(groupId);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void play() {
        AppLogger.logDebug("BaseCanvasEffect", "play id:" + getName());
        scheduler.startDefaultGroup();
    }

    public void playGroup(int groupId) {
        AppLogger.logDebug("BaseCanvasEffect", "play groupId:" + groupId + " id:" + getName());
        scheduler.startGroup(groupId);
    }

    /**
     * Passes index 0 to the manager's removal; removeAnimation lets the caller choose the index
     * instead.
     */
    public void removeDefaultAnimation(AnimationParams animation) {
        scheduler.removeAnimation(0, animation);
    }

    public void removeAnimation(int index, AnimationParams animation) {
        scheduler.removeAnimation(index, animation);
    }

    public void setSequence(AnimationDispatcher seq) {
        scheduler.setDispatcher(seq);
    }

    public void setState(boolean enabled, int groupId) {
        this.enabled = enabled;
        this.groupId = groupId;
    }

    public void stop() {
        AppLogger.logDebug("BaseCanvasEffect", "stop id:" + getName());
        scheduler.cancelAll();
    }

    public void stopGroup(int groupId) {
        AppLogger.logDebug("BaseCanvasEffect", "stop groupId:" + groupId + " id:" + getName());
        scheduler.removeGroup(groupId);
    }

    /**
     * Empty hook. ViewEffects.attachEffect calls it with the attach type before the drawable is
     * placed on the view.
     */
    public void onAttached(int type) {
    }
}
