package app.swipe.callback;

/**
 * 结果回调接口
 * <p>
 * 回调时返回结果对象和一个整数值
 * </p>
 */
public interface ResultCallback<T> {
    /**
     * Receives the result and an int that travels with it.
     */
    void accept(T t, int i);
}
