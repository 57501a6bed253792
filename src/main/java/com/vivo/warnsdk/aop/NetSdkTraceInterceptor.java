/*
 * OkHttp interceptor for the network-component client. When the request URL is on the net task's
 * trace whitelist, it adds freshly generated tc_traceId and tc_spanId headers; in every case it
 * then passes the request on down the chain.
 */
package com.vivo.warnsdk.aop;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import com.vivo.warnsdk.manager.WarnSdkManager;
import com.vivo.warnsdk.task.Task;
import com.vivo.warnsdk.utils.CommonUtil;
import com.vivo.warnsdk.utils.LogX;

import java.io.IOException;

/**
 * 向网络组件注入的拦截器
 */
public class NetSdkTraceInterceptor implements Interceptor
{

    @Override
    public Response intercept(Chain chain) throws IOException
    {
        Request request = chain.request();
        
        // 验证在设置的网络链路追踪白名单
        try
        {
            // A missing net task leaves the request unchanged. Any exception during the task
            // lookup, whitelist check or header building is logged and swallowed, and the original
            // request proceeds.
            Task task = WarnSdkManager.getInstance().getTaskManager().getTask("net");
            if(task != null && task.isHitWhiteList(request.url().toString()))
            {
                String traceId = CommonUtil.getTraceId();
                String spanId = CommonUtil.getSpanId();
                // Only the traced request is built inside the try; chain.proceed runs once below,
                // so an IOException from the call itself reaches the caller.
                request = request.newBuilder()
                                     .addHeader("tc_traceId", traceId)
                                     .addHeader("tc_spanId", spanId)
                                     .build();
            }
        }
        catch(Exception e)
        {
            LogX.e("NetSdkTraceInterceptor", "request trace error");
        }
        
        return chain.proceed(request);
    }
    
}
