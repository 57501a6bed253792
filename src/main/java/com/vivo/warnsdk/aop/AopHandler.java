package com.vivo.warnsdk.aop;

/**
 *  AopHandler：事件处理实现的接口类。
 */
public interface AopHandler
{

    /**
     * 在原始方法执行完毕后被AOP框架调用的方法。
     * @param methodId 监控id
     * @param methodObj 方法执行所在的对象
     * @param methodName 方法的全路径
     * @param data 执行方法执行后返回的值
     * @param param 执行方法的参数
     */
    void onAfter(int methodId, Object methodObj, String[] methodName, Object data, Object[] param);

    /**
     * 在捕获原始方法的异常后被AOP框架调用的方法。
     * @param throwable 抛出的异常
     * @param methodName 方法的全路径
     * @param methodObj 方法执行所在的对象
     * @param param 执行方法的参数
     */
    void onException(Object throwable, String[] methodName, Object methodObj, Object[] param);

    /**
     * 在原始方法执行前被AOP框架调用的方法。
     * @param methodName 方法的全路径
     * @param methodObj 方法执行所在的对象
     * @param param 执行方法的参数
     */
    void onBefore(String[] methodName, Object methodObj, Object[] param);

}
