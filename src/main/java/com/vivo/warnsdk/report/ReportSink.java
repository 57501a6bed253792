package com.vivo.warnsdk.report;

import java.util.HashMap;

/**
 * 数据上报接口
 */
public interface ReportSink
{

    /**
     * 调用上报，事件进行立即上报。
     * @param eventId 事件id
     * @param params 上报的参数
     */
    void send(String eventId, HashMap<String, String> params);

    /**
     * 调用上报，事件进行延迟上报。
     * @param eventId 事件id
     * @param params 上报的参数
     */
    void cache(String eventId, HashMap<String, String> params);

    /**
     * Pushes out events held by cache().
     */
    void flush();
}
