/*
 * Supplies the network layer's hooks. Each call creates a new UnLogonInterceptor as the account
 * interceptor or a new EncryptInterceptor as the header interceptor. The common request parameters
 * and the replacement of null values are delegated to RequestParams.
 */
package com.vivo.pay.base.common.resource;

import java.util.Map;

import app.network.HttpConfig;

import com.vivo.pay.base.http.json.EncryptInterceptor;
import com.vivo.wallet.base.account.UnLogonInterceptor;

import okhttp3.Interceptor;

public class HttpConfigProvider implements HttpConfig {

    @Override
    public Interceptor createAccountInterceptor() {
        return new UnLogonInterceptor();
    }

    @Override
    public Interceptor createHeaderInterceptor() {
        return new EncryptInterceptor();
    }

    @Override
    public void applyCommonParams(Map<String, String> params) {
        RequestParams.replaceNullValues(params);
    }

    @Override
    public Map<String, String> getCommonParams() {
        return RequestParams.getRequestParams();
    }
}
