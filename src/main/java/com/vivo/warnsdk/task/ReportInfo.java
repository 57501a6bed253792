package com.vivo.warnsdk.task;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *      上传信息实例
 */
public interface ReportInfo extends Serializable {

    /**
     * 获取上传数据格式化为json对象
     *
     * @return JSONObject对象
     * @throws JSONException json格式化异常
     */
    JSONObject toJson() throws JSONException;

    /**
     * 获取数据上报id
     *
     * @return report id
     */
    String getEventId();

    /**
     * 获取数据上报类型(立即上报，缓存)
     *
     * @return report type id
     */
    int getReportType();

    /**
     * 获取hashMap数据
     * @return hashMap格式的数据
     */
    HashMap<String, String> toMap();
}
