package app.swipe.callback;

/**
 * 动作监听器接口
 * <p>
 * 提供成功/失败两种回调
 * </p>
 */
public interface ActionListener {
    /**
     * Called once the action has finished successfully.
     */
    void onSuccess();

    /**
     * Called when the action did not succeed.
     */
    void onFailure();
}
