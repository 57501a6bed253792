/*
 * Base AopHandler that does shared work around the subclass hooks. onBefore pushes a MethodStack
 * marker and, when the method is an OkHttp client builder's build, adds an event-listener factory
 * and a trace interceptor to that builder; it then calls doBefore. onAfter runs doAfter and pops
 * the marker in a finally block, so the pop happens even if doAfter throws. onException simply
 * forwards to doException.
 */
package com.vivo.warnsdk.aop;

import com.vivo.warnsdk.task.net.netsdk.NetSdkEventListener;
import com.vivo.warnsdk.task.net.okhttp.HttpEventListener;

import okhttp3.OkHttpClient;

import vivo.util.VLog;

/**
 * MethodValueAopHandler：基于AOP事件埋点处理的实现类。
 */
public abstract class MethodValueAopHandler implements AopHandler
{

    @Override
    public void onBefore(String[] methodName, Object methodObj, Object[] param)
    {
        // Runs before any check on methodName, so every onBefore call pushes one marker whatever
        // the method is.
        MethodStack.enter();
        //为okhttp添加事件监听和链路追踪拦截器
        if(null != methodName && methodName.length == 1
           && (methodName[0].equals("okhttp3.OkHttpClient$Builder.build"))
           && methodObj != null)
        {
            try
            {
                ((OkHttpClient.Builder)methodObj).eventListenerFactory(HttpEventListener.FACTORY);
                ((OkHttpClient.Builder)methodObj).addInterceptor(new TraceInterceptor());
            }
            catch(Exception e)
            {
                VLog.d("MethodValueAopHandler", "hook okhttp error");
            }
        }
        //为网络sdk的okhttp添加事件监听和链路追踪拦截器
        if(null != methodName && methodName.length == 1
           && (methodName[0].equals("com.vivo.network.okhttp3.OkHttpClient$Builder.build"))
           && methodObj != null)
        {
            try
            {
                ((OkHttpClient.Builder)methodObj)
                .eventListenerFactory(NetSdkEventListener.FACTORY);
                ((OkHttpClient.Builder)methodObj)
                .addInterceptor(new NetSdkTraceInterceptor());
            }
            catch(Exception e)
            {
                VLog.d("MethodValueAopHandler", "hook okhttp error");
            }
        }
        doBefore(methodName, methodObj, param);
    }

    @Override
    public void onAfter(int methodId, Object methodObj, String[] methodName, Object data, Object[] param)
    {

        try
        {
            doAfter(methodId, methodObj, methodName, data, param);
        }
        finally
        {
            MethodStack.exit();
        }
    }

    @Override
    public void onException(Object throwable, String[] methodName, Object methodObj, Object[] param)
    {
        doException(throwable, methodName, methodObj, param);
    }

    public abstract void doAfter(int methodId, Object methodObj, String[] methodName, Object data, Object[] param);

    public abstract void doException(Object throwable, String[] methodName, Object methodObj, Object[] param);

    public abstract void doBefore(String[] methodName, Object methodObj, Object[] param);

}
