package com.vivo.pay.base.common.callback;

/**
 * Status dialog whose show, message and isShowing calls are tied to a requester id.
 */
public interface StatusViewer {
    /**
     * 显示字符串
     *
     * @param requestId 请求端id
     * @param message   状态消息
     */
    void showMessage(int requestId, CharSequence message);

    /**
     * 设置图标
     *
     * @param iconId 图标id
     */
    void setIcon(int iconId);

    /**
     * 设置标题
     *
     * @param titleRes 标题id
     */
    void setTitleRes(int titleRes);


    /**
     * 查看对话框是否显示
     *
     * @param requestId 请求端id
     * @return boolean 是否显示
     */
    boolean isShowing(int requestId);

    /**
     * 隐藏对话框
     */
    void hide();

    /**
     * 显示
     *
     * @param requestId 请求端id
     */
    void show(int requestId);
}
