/*
 * Unwraps the data payload from backend ReturnMsg replies, treating code "0" as success. Every
 * path that cannot yield data logs and returns null. When a non-"0" code arrives and an ErrorInfo
 * is supplied, its code and msg are copied into that ErrorInfo, so the caller can tell a server
 * error apart from a reply that was missing or incomplete.
 */
package app.campus;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.campus.bean.ErrorInfo;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import retrofit2.Response;

/**
 * 校园卡使用过程中，后台返回数据处理的常用接口。
 * */
public class ReturnMsgUtils
{
    /**
     * Same as getDataWithError with no ErrorInfo, so the server's code and message are only
     * logged.
     */
    public static <T> T getData(String TAG, String tag, ReturnMsg<T> response)
    {
        return getDataWithError(TAG, tag, response,null);
    }

    public static <T> T getDataWithError(String TAG, String tag, ReturnMsg<T> response, ErrorInfo errorInfo)
    {
        // A null code counts as an unusable reply, and errorInfo is left untouched in that case.
        if (response == null || response.code == null)
        {
            LogUtil2.e(TAG, tag + " failed, returnMsg or code is null");
            return null;
        }
        if (!"0".equals(response.code))
        {
            LogUtil2.d(TAG, tag + " failed, errorCode:" + response.code + ", errorMsg:" + response.msg);
            if(errorInfo != null){
                errorInfo.code =  response.code;
                errorInfo.msg = response.msg ;
            }
            return null;
        }
        // Even with code "0", a missing data field yields null, so a null result alone does not
        // show whether errorInfo was filled.
        T data = response.data;
        if (data == null)
        {
            LogUtil2.d(TAG, tag + " failed, returnMsg.data == null");
            return null;
        }
        return data;
    }

    public static <T> T getDataFromCall(String TAG, String tag, Response<ReturnMsg<T>> response, ErrorInfo errorInfo)
    {
        // A null Retrofit Response and a null body both lead to a null ReturnMsg and take the same
        // failure path.
        ReturnMsg<T> returnMsg = response == null ? null : response.body();
        if(returnMsg == null || returnMsg.code == null){
            LogUtil2.e(TAG, tag + " failed: get a empty response or null code");
            return null;
        }
        if (!"0".equals(returnMsg.code))
        {
            LogUtil2.d(TAG, tag + " failed, errorCode:" + returnMsg.code + ", errorMsg:" + returnMsg.msg);
            if(errorInfo != null){
                errorInfo.code =  returnMsg.code;
                errorInfo.msg = returnMsg.msg ;
            }
            return null;
        }
        T data = returnMsg.data;
        if (data == null)
        {
            LogUtil2.e(TAG, tag + " failed, returnMsg.data == null");
            return null;
        }
        return data;

    }
}
