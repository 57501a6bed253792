package app.swipe.util;

import com.vivo.pay.base.common.util.LogUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * 条件控制器
 * <p>
 * 用于管理多个任务的完成状态，并在所有指定任务都完成时触发回调。
 * 使用位掩码来跟踪任务完成状态，支持部分条件检查和条件组合。
 * </p>
 */
public class ConditionController {
    // 期望完成的任务标志位
    private final int expectedTasks;
    // 当前已完成的任务标志位
    private int completedTasks;
    // 条件满足时的回调
    private final ConditionCallback callback;
    // 线程同步锁
    private final Object lock = new Object();
    // 回调携带的数据
    private Map<String, Object> callbackData = new HashMap<>();
    // 是否在条件满足后立即返回
    private final boolean earlyReturn;

    /**
     * 构造函数
     *
     * @param expectedTasks 期望完成的任务标志位组合
     * @param callback 条件满足时的回调
     */
    public ConditionController(int expectedTasks, ConditionCallback callback) {
        // Uses early return by default: once every expected task is done, later calls only return
        // true.
        this.expectedTasks = expectedTasks;
        this.callback = callback;
        this.earlyReturn = true;
    }

    /**
     * 构造函数
     *
     * @param expectedTasks 期望完成的任务标志位组合
     * @param callback 条件满足时的回调
     * @param earlyReturn 是否在条件满足后立即返回
     */
    public ConditionController(int expectedTasks, ConditionCallback callback, boolean earlyReturn) {
        this.expectedTasks = expectedTasks;
        this.callback = callback;
        this.earlyReturn = earlyReturn;
    }

    /**
     * 检查条件是否满足并触发回调
     * <p>
     * 检查完成的任务是否包含所有期望的任务，如果满足则触发回调
     * </p>
     *
     * @return 条件是否满足
     */
    private boolean checkAndNotify() {
        LogUtil2.i("ConditionController", "check condition: " + completedTasks + ", expect:" + expectedTasks);
        // 检查完成的任务是否包含所有期望的任务
        if ((completedTasks & expectedTasks) == expectedTasks) {
            // 所有任务都已完成，通知回调
            callback.onConditionMet(callbackData);
            return true;
        }
        LogUtil2.e("ConditionController", "tasks not completed: " + completedTasks);
        return false;
    }

    /**
     * 完成任务
     * <p>
     * 标记指定任务为已完成，并检查是否满足条件
     * </p>
     *
     * @param task 任务标志位
     * @return 条件是否满足
     */
    public boolean completeTask(int task) {
        synchronized (lock) {
            // Stops the callback firing again after the condition has been met.
            if (earlyReturn && (completedTasks & expectedTasks) == expectedTasks) {
                // 条件已经满足，不再处理
                return true;
            }
            // Several bits can be marked at once; marking a bit that is already set changes
            // nothing.
            completedTasks |= task;
            // With earlyReturn false, every call after the condition is met fires the callback
            // again.
            return checkAndNotify();
        }
    }

    /**
     * 完成任务并添加回调数据
     * <p>
     * 标记指定任务为已完成，添加回调数据，并检查是否满足条件
     * </p>
     *
     * @param task 任务标志位
     * @param data 回调数据
     * @return 条件是否满足
     */
    public boolean completeTaskWithData(int task, Map<String, Object> data) {
        synchronized (lock) {
            if (earlyReturn && (completedTasks & expectedTasks) == expectedTasks) {
                return true;
            }
            if (data != null && data.size() > 0) {
                // New data is merged under the lock; a repeated key overwrites the earlier value.
                callbackData.putAll(data);
            }
            completedTasks |= task;
            return checkAndNotify();
        }
    }

    /**
     * 重置任务状态
     * <p>
     * 清除指定任务的完成状态
     * </p>
     *
     * @param task 任务标志位
     */
    public void resetTask(int task) {
        synchronized (lock) {
            // Clears only the given bits; the callback data is kept, and with early return on, a
            // met condition can drop back to unmet.
            completedTasks &= ~task;
        }
    }

    /**
     * 条件满足回调接口
     */
    public interface ConditionCallback {
        /**
         * 条件满足时的回调方法
         *
         * @param callbackData 回调携带的数据
         */
        void onConditionMet(Map<String, Object> callbackData);
    }
}
