/*
 * Static entry points that injected bytecode calls before a monitored method runs, after it
 * returns, and when it throws. Each entry point checks the low bit of isOpen and then forwards to
 * the shared static handler, casting methodName to String[]. isEnable is a per-thread gate:
 * invoke() arms a flag, so the next isEnable call on that same thread returns 0 once, and later
 * calls go back to the isOpen bit. The default handler is a MethodValueAopHandler with empty do*
 * hooks, so unless the handler is replaced, only its base-class work runs: call-stack tracking and
 * OkHttp builder hooking.
 */
package com.vivo.warnsdk.aop;

/**
 * AsmMonitor：AOP框架下基于ASM实现的代理类，通过ASM代码注入的方式对被监控的方法在方法执行前、方法执行后、方法发生异常时在方法内部注入代码，调用AAR中AOP框架的特定方法在原始方法调用前后实现Hook。
 */
public class AsmMonitor
{

    private static final String TAG = "WarnSdk.AsmMonitor";

    /**
     * Shared by before, after and exception, and replaceable at runtime because it is public and
     * non-final. While it is null, all three entry points do nothing. The default's empty do*
     * hooks still let the base-class onBefore, onAfter and onException logic run.
     */
    public static AopHandler handler = new MethodValueAopHandler()
    {
        @Override
        public void doAfter(int monitorId, Object methodObj, String[] argsName, Object result, Object[] argsValue)
        {
            
        }

        @Override
        public void doException(Object throwable, String[] argsName, Object methodObj, Object[] argsValue)
        {
            
        }

        @Override
        public void doBefore(String[] argsName, Object methodObj, Object[] argsValue)
        {
            
        }
    };

    /**
     * 日志类型: 主动
     */
    private static final int LOG_TYPE_MANUAL = 1;

    /**
     * 日志类型：定时日志
     */
    private static final int LOG_TYPE_DYNAMIC = 2;

    /**
     * 日志类型：定时日志+主动日志
     */
    private static final int LOG_TYPE_MANUAL_AND_DYNAMIC = 3;

    /**
     * Per-thread one-shot flag. An unset (null) value on a thread counts as false, so isEnable
     * works without any prior invoke() call.
     */
    private static ThreadLocal<Boolean> isIndexInvoke = new ThreadLocal<>();

    /**
     * 方法执行后执行该函数
     * 
     * @param methodObj 方法执行所在的对象
     * @param monitorId 监控id
     * @param result 执行方法执行后返回的值
     * @param argsValue 执行方法的参数
     * @param isOpen 采集开关，最低位为1时采集
     * @param methodName 方法的全路径
     */
    public static void after(Object methodObj, int monitorId, int isGetMethodName, int isLogUpReportWithPeriodic,
                             int isUpLoadToday, String moduleName, Object result, Object[] argsValue, int isOpen,
                             Object methodName)
    {
        // Only bit 0 of isOpen gates collection. For example, isOpen 3 passes (3 & 1 = 1) and
        // isOpen 2 is skipped (2 & 1 = 0).
        if((isOpen & 1) > 0)
        {
            if(handler != null)
            {
                try
                {
                    // methodName arrives as Object and is cast to String[] here. A value of any
                    // other type raises ClassCastException before the handler is reached, while a
                    // null methodName passes the cast as null.
                    handler.onAfter(monitorId, methodObj, (String[])methodName, result, argsValue);
                }
                catch(Exception exception)
                {
                    throw exception;
                }
            }
        }
    }

    /**
     * 方法执行前执行该函数
     * 
     * @param methodObj 方法执行所在的对象
     * @param argsValue 执行方法的参数
     * @param isOpen 采集开关，最低位为1时采集
     * @param methodName 方法的全路径
     */
    public static void before(int isGetMethodName, int isLogUpReportWithPeriodic, int isUpLoadToday, String moduleName,
                              Object methodObj, Object[] argsValue, int isOpen, Object methodName)
    {
        if((isOpen & 1) > 0)
        {
            if(handler != null)
            {
                try
                {
                    handler.onBefore((String[])methodName, methodObj, argsValue);
                }
                catch(Exception exception)
                {
                    throw exception;
                }
            }
        }
    }

    /**
     * 方法发生异常时执行该函数
     * 
     * @param exception 抛出的异常
     * @param methodObj 方法执行所在的对象
     * @param argsValue 执行方法的参数
     * @param isOpen 采集开关，最低位为1时采集
     * @param methodName 方法的全路径
     */
    public static void exception(Exception exception, int isGetMethodName, int isLogUpReportWithPeriodic,
                                 int isUpLoadToday, String moduleName, Object methodObj, Object[] argsValue,
                                 int isOpen, Object methodName)
    {
        if((isOpen & 1) > 0)
        {
            if(handler != null)
            {
                try
                {
                    handler.onException(exception, (String[])methodName, methodObj, argsValue);
                }
                catch(Exception e)
                {
                    throw e;
                }
            }
        }
    }

    /**
     * 标记当前线程，使下一次isEnable()返回0
     */
    public static void invoke()
    {
        isIndexInvoke.set(true);
    }

    /**
     * 判断是否采集：invoke()之后的第一次调用返回0，否则isOpen最低位为1时返回1
     * 
     * @param isOpen 采集开关，最低位为1时采集
     * @return 1：采集，0：不采集
     */
    public static int isEnable(int isGetMethodName, int isLogUpReportWithPeriodic, int isUpLoadToday, int isOpen)
    {
        // Reading the flag clears it, so after invoke() exactly one isEnable call on this thread
        // returns 0 whatever isOpen holds. Later calls return to the isOpen bit check.
        if(isIndexInvoke.get() != null && isIndexInvoke.get())
        {
            isIndexInvoke.set(false);
            return 0;
        }
        if((isOpen & 1) > 0)
        {
            return 1;
        }
        return 0;
    }

}
