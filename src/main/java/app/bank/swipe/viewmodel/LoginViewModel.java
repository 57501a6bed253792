/*
 * Posts the account user name to the login URL through the HTTP client and publishes the result in
 * loginResultData. A transport error publishes null. A successful response with data has its login
 * data saved before it is published. Any other response is published unchanged.
 */
package app.bank.swipe.viewmodel;

import app.bank.net.http.client.HttpUtils;
import app.bank.net.http.client.builder.PostBuilder;
import app.bank.net.http.client.builder.RequestBuilder;
import app.bank.net.http.client.callback.ResultCallback;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.wallet.base.account.AccountUrls;
import com.vivo.wallet.base.account.bean.AppLoginResult;
import com.vivo.wallet.base.account.AccountCacheUtils;
import com.vivo.wallet.base.account.AccountManager2;

import okhttp3.Call;
import okhttp3.Request;

public class LoginViewModel extends AndroidViewModel {
    private MutableLiveData<AppLoginResult> loginResultData = new MutableLiveData<>();

    public LoginViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<AppLoginResult> getLoginResultData() {
        return loginResultData;
    }

    public void walletLogin() {
        RequestBuilder requestBuilder = HttpUtils.post();
        requestBuilder.url(AccountUrls.LOGIN_URL);
        // post() returns a RequestBuilder, and the cast to PostBuilder is what gives access to
        // addParams.
        PostBuilder postBuilder = (PostBuilder) requestBuilder;
        postBuilder.addParams("userName", AccountManager2.getUserName2(getApplication()));
        postBuilder.tag("LoginViewModel");
        postBuilder.build()
                .execute(new ResultCallback<AppLoginResult>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        LogUtil2.i("LoginViewModel", "walletLogin onAfter");
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        LogUtil2.i("LoginViewModel", "walletLogin onBefore");
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil2.e("LoginViewModel", "walletLogin error " + e);
                        // Observers see null for transport failures, which lets them tell these
                        // apart from a server reply with an error code.
                        getLoginResultData().postValue(null);
                    }

                    @Override
                    public void onResponse(AppLoginResult response, int id) {
                        LogUtil2.i("LoginViewModel", "walletLogin onResponse " + response);
                        // On code "0" with data present, the login data is saved and then posted.
                        // Both branches below do this, whether or not a member number is already
                        // cached.
                        if (response != null && "0".equals(response.getCode()) && response.getData() != null) {
                            if (!TextUtils.isEmpty(AccountCacheUtils.getMemberNo())) {
                                response.getData().saveLoginData();
                                getLoginResultData().postValue(response);
                                return;
                            }
                            response.getData().saveLoginData();
                            getLoginResultData().postValue(response);
                            return;
                        }
                        // Null responses, failure codes and successes without data reach observers
                        // unchanged, so observers must check the code themselves.
                        getLoginResultData().postValue(response);
                    }
                });
    }
}
