/*
 * An OkHttp interceptor that inspects every response body except the one for the login URL. It
 * parses the body with Gson as NetworkResult. For six login-related codes it posts LoginEventBase,
 * opens UnLogonActivity with the code and message, and returns a rewritten body. Other responses
 * get a new body built from the text already read, because reading consumes the original body. On
 * failures other than IOException it logs the error and rebuilds the response from whatever
 * bodyString holds at that point.
 */
package com.vivo.wallet.base.account;

import app.device.LogUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.vivo.wallet.base.account.login.LoginEventBase;
import com.vivo.wallet.base.network.model.NetworkResult;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UnLogonInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response originalReponse = chain.proceed(request);
        // The full URL string, including any query, must equal URL_LOGIN exactly for the response
        // to pass through untouched.
        if (AccountUrls.URL_LOGIN.equals(request.url().toString())) {
            return originalReponse;
        }
        String bodyString = "";
        try {
            // bytes() reads and closes the body, so every later path returns a new body instead of
            // originalReponse.
            byte[] body = originalReponse.body().bytes();
            bodyString = new String(body);
            Gson gson = new Gson();
            NetworkResult networkResult = gson.fromJson(bodyString, NetworkResult.class);
            if (networkResult != null) {
                String errorCode = networkResult.getCode();
                String msg = networkResult.getMessage();
                //需要跳转未登录页面的错误码
                if ("20004".equals(errorCode)
                        || "20005".equals(errorCode)
                        || "20002".equals(errorCode)
                        || "20014".equals(errorCode)
                        || "21002".equals(errorCode)
                        || "21003".equals(errorCode)) {
                    EventBus.getDefault().post(new LoginEventBase());
                    // greenChannel skips the ARouter interceptors, so AccountInterceptor does not
                    // redirect this page to AccountTransferActivity.
                    ARouter.getInstance()
                            .build("/account/unlogon_activity")
                            .withString("errorcode", errorCode)
                            .withString("errorMsg", msg)
                            .greenChannel()
                            .navigation();
                    // The code and message are kept while the data is replaced. Example: code
                    // "20002" with message "x" becomes {"code":"20002","msg":"x","data":{}}.
                    JSONObject ret = new JSONObject();
                    ret.put("code", networkResult.getCode());
                    ret.put("msg", msg);
                    ret.put("data", new JSONObject());
                    bodyString = ret.toString();
                    Response.Builder responseBuilder = originalReponse.newBuilder();
                    responseBuilder.body(ResponseBody.create(originalReponse.body().contentType(), bodyString));
                    return responseBuilder.build();
                }
            }
        } catch (IOException e) {
            // Rethrown so the OkHttp caller sees the I/O failure.
            throw e;
        } catch (Exception e) {
            // Malformed JSON lands here. If it fails after the read, bodyString holds the text; if
            // it fails before, the fallback body is empty.
            LogUtils.logDebugWithError("UnLogonInterceptor", "UnLogonInterceptor error", e);
        }
        // Responses with no matching code pass on with the same text in a fresh body.
        Response.Builder responseBuilder = originalReponse.newBuilder();
        responseBuilder.body(ResponseBody.create(originalReponse.body().contentType(), bodyString));
        return responseBuilder.build();
    }
}
