/*
 * Keeps the hover effect of a toolbar's buttons in step with the toolbar. It reaches a hover
 * object by reflection, only through the method names called below. attach() reads that object
 * from a tag on the activity's decor view, and bind() supplies the toolbar internals and edit
 * layout whose buttons become targets. refresh() posts to the toolbar and then queues one delayed
 * main-thread message. The handler collects the target views with their sizes in dp, skips the
 * work when nothing changed, and otherwise replaces the old targets. bind must run before attach,
 * refresh or setEnabled(true), because canShowHover reads toolbarInternal without a null check.
 */
package com.torviria.widget.toolbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.ArrayUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.responsive.ResponsiveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 动效管理类
 */
public class HoverTargetManager {
    /**
     * 刷新动效的消息
     */
    private static final int MSG_REFRESH_HOVER = 255;
    /**
     * 矩形层所在ViewGroup
     */
    private ViewGroup hoverParent;
    /**
     * 动效模块的类
     */
    private Object hoverObject;
    /**
     * 标题栏实现
     */
    private VToolbarInternal toolbarInternal;
    /**
     * 搜索模式下的搜索布局
     */
    private VEditLayout editLayout;
    private VToolbar toolbar;
    /**
     * 要显示动效的View
     */
    private List<View> targetViews = new ArrayList<>();
    /**
     * 目标宽度
     */
    private List<Integer> targetWidths = new ArrayList<>();
    /**
     * 目标高度
     */
    private List<Integer> targetHeights = new ArrayList<>();
    /**
     * 动效类的颜色资源id，用作获取tag的key
     */
    private static int shadowColorResId;
    //动效类是否可用
    private boolean enabled = true;

    /**
     * Bound to the main looper, so the collection and the reflective calls run on the UI thread
     * whichever thread queued the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MSG_REFRESH_HOVER == msg.what) {
                // When there is no hover object or the state forbids the effect, the targets set
                // last time stay in place.
                if (hoverObject == null || !canShowHover()){
                    return;
                }
                //要添加的动效目标集合
                List<View> viewList = new ArrayList<>();
                //目标宽高
                List<Integer> widthList = new ArrayList<>();
                List<Integer> heightList = new ArrayList<>();
                // Collects into fresh lists so the result can be compared with what was applied
                // last time.
                Object scene = collectTargets(viewList, widthList, heightList);
                //设置一样时不重复设置
                if (targetViews.equals(viewList) && targetWidths.equals(widthList) && targetHeights.equals(heightList)) {
                    return;
                }
                // The Scene class is needed only as a declared parameter type for the
                // addHoverTargets lookup. If it cannot be loaded, nothing is cleared or added.
                Class<?> clazz = loadClass("com.vivo.widget.hover.base.Scene");
                if (clazz == null) {
                    return;
                }
                //清除上次设置动效目标
                clearTargets();
                //更新动效目标信息
                ArrayUtils.replaceAll(targetViews, viewList);
                ArrayUtils.replaceAll(targetWidths, widthList);
                ArrayUtils.replaceAll(targetHeights, heightList);
                //添加动效目标
                ReflectionUtils.invokeMethod(hoverObject, "addHoverTargets", new Class[]{List.class, View.class, clazz, List.class, List.class, int.class},
                        new Object[]{viewList, hoverParent, scene, widthList, heightList, 8});
                //更新位置
                ReflectionUtils.invokeMethod(hoverObject, "updateAllTargetsPosition", new Class[]{}, new Object[]{});
                //更新指针
                ReflectionUtils.invokeMethod(hoverObject, "resetPointer", new Class[]{boolean.class}, new Object[]{false});
            }
        }
    };

    /**
     * 构造方法
     *
     * @param toolbar 标题栏
     */
    public HoverTargetManager(VToolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * 添加显示动效的View
     *
     * @param viewList 动效组件集合
     * @param widthList 动效组件宽度集合
     * @param heightList 动效组件高度集合
     * @param view       待添加的View
     */
    private static void addTarget(List<View> viewList, List<Integer> widthList, List<Integer> heightList, View view) {
        // Null views, such as a missing nav button or logo, are skipped. This keeps the three
        // lists the same length and index-aligned.
        if (view == null) {
            return;
        }
        // setPointerIcon exists only from API 24, so older devices get the target without the
        // arrow cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_ARROW));
        }
        viewList.add(view);
        // Sizes come from the measured size, so a view that has not been measured yet reports 0 px
        // here.
        widthList.add(ResourcesUtils.pxToDp(view.getMeasuredWidth()));
        heightList.add(ResourcesUtils.pxToDp(view.getMeasuredHeight()));
    }

    /**
     * 判断当前的状态是否可以显示动效
     *
     * @return true表示动效可以显示
     */
    private boolean canShowHover() {
        // All of these must hold: responsive info present with deviceState 2, the manager enabled,
        // and the toolbar attached to a window.
        final ResponsiveInfo responsiveInfo = toolbarInternal.o0ooOO0;
        return responsiveInfo != null && responsiveInfo.deviceState == 2
                && (enabled && toolbar.isAttachedToWindow());
    }

    /**
     * 按类名加载类
     *
     * @param className 类名
     * @return 加载失败时返回null
     */
    private Class<?> loadClass(String className) {
        Class<?> clazz = null;
        // Any failure to load yields null, which callers treat as a reason to stop.
        try {
            clazz = Class.forName(className);
        } catch (Exception e) {
            //不处理
        }
        return clazz;
    }

    /**
     * 收集要显示动效的组件
     *
     * @param viewList 组件集合
     * @param widthList 组件宽度集合
     * @param heightList 组件高度集合
     * @return com.vivo.widget.hover.scene.SegmentScene
     */
    private Object collectTargets(List<View> viewList, List<Integer> widthList, List<Integer> heightList) {
        //添加组成标题栏的子view
        if (toolbarInternal != null) {
            // Collection order is nav button, logo, menu children by index, then the edit layout's
            // left and right buttons. The handler's equality check depends on this order.
            addTarget(viewList, widthList, heightList, toolbarInternal.getNavButtonView());
            addTarget(viewList, widthList, heightList, toolbarInternal.getLogoView());
            LinearLayout menuLayout = toolbarInternal.getMenuLayout();
            int childCount = menuLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                addTarget(viewList, widthList, heightList, menuLayout.getChildAt(i));
            }
        }
        //添加标题栏下面的editLayout
        if (editLayout != null) {
            addTarget(viewList, widthList, heightList, editLayout.getLeftButton());
            addTarget(viewList, widthList, heightList, editLayout.getRightButton());
        }
        //创建scene
        return ReflectionUtils.newInstance2("com.vivo.widget.hover.scene.SegmentScene", new Class[]{}, new Object[]{});
    }

    /**
     * 延时发送消息
     *
     * @param message      要发送的消息
     * @param removeOthers 是否先移除旧消息
     * @param delayMs      延时
     */
    private void sendDelayed(Message message, boolean removeOthers, long delayMs) {
        if (message == null) {
            return;
        }
        // Dropping pending messages with the same what merges rapid calls into one run, timed from
        // the last call.
        if (removeOthers) {
            handler.removeMessages(message.what);
        }
        handler.sendMessageDelayed(message, delayMs);
    }

    /**
     * 从窗口根布局获取动效类
     */
    public void attach() {
        // Once obtained, the hover object is kept; only setHoverObject replaces it.
        if (hoverObject != null) {
            return;
        }
        if (!canShowHover()){
            return;
        }
        Context context = toolbar.getContext();
        Activity activity = ViewUtils.findActivity(context);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View rootView = window.getDecorView();
        // The id is static, so it is shared by all instances and looked up once per process. While
        // it stays 0 the lookup repeats on each attach.
        if (shadowColorResId == 0) {
            shadowColorResId = ResourcesUtils.getIdentifierSafe(context, "vigour_shadow_light_background", "color", context.getPackageName());
        }
        // The tag may be absent. hoverObject then stays null and the next refresh tries again.
        hoverObject = ViewUtils.getTag(rootView, shadowColorResId);
    }

    /**
     * @return 动效管理类
     */
    public Object getHoverObject() {
        return hoverObject;
    }

    /**
     * 清除设置的动效组件
     */
    public void clearTargets() {
        // Without a hover object the stored lists are left as they are too.
        if (hoverObject == null) {
            return;
        }
        targetViews.clear();
        targetHeights.clear();
        targetWidths.clear();
        Object[] args = {hoverParent};
        Class<?>[] argTypes = {View.class};
        // Passing hoverParent limits the removal to this toolbar's targets.
        ReflectionUtils.invokeMethod(hoverObject, "clearTargetsByParent", argTypes, args);
    }

    /**
     * 设置动效类
     *
     * @param hoverObject 动效类
     */
    public void setHoverObject(Object hoverObject) {
        // Clears against the old object before the swap, then refresh registers the targets on the
        // new one.
        clearTargets();
        this.hoverObject = hoverObject;
        refresh();
    }

    /**
     * 绑定顶栏和搜索
     *
     * @param toolbarInternal 顶栏显示布局
     * @param editLayout 搜索布局
     */
    public void bind(VToolbarInternal toolbarInternal, VEditLayout editLayout) {
        this.toolbarInternal = toolbarInternal;
        this.editLayout = editLayout;
        ViewGroup rootContent = (ViewGroup) toolbar.getRootView();
        // The toolbar itself is the parent passed both when adding and when clearing, so both
        // calls address the same group.
        this.hoverParent = toolbar;
    }

    /**
     * @param newEnabled true表示要显示动效
     */
    public void setEnabled(boolean newEnabled) {
        if (enabled == newEnabled) {
            return;
        }
        enabled = newEnabled;
        // Disabling clears at once; enabling re-attaches and schedules a refresh.
        if (!enabled) {
            clearTargets();
            return;
        }
        attach();
        refresh();
    }

    /**
     * 刷新动效
     */
    public void refresh() {
        // Attaches first so a hover object exists when the message is handled; the handler checks
        // again anyway.
        attach();
        // Posting defers the send until work already queued on the UI thread has run, and the 100
        // ms delay follows. addTarget reads measured sizes at that later point.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                // With removeOthers true, three refresh calls within 100 ms lead to a single
                // handler run.
                sendDelayed(handler.obtainMessage(MSG_REFRESH_HOVER), true, 100);
            }
        });
    }
}
