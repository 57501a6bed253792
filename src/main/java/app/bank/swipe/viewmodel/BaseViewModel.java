package app.bank.swipe.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.vivo.wallet.base.account.bean.AppLoginResult;
import com.vivo.wallet.base.account.utils.PayAccountUtils;

/**
 * Base of the loading view models: checks the wallet sign-in and publishes the result.
 */
public class BaseViewModel extends AndroidViewModel {

    private final MutableLiveData<AppLoginResult> loginResult = new MutableLiveData<>();

    public BaseViewModel(Application application) {
        super(application);
    }

    /**
     * Handed out as mutable, so callers can also set or post values on it.
     */
    public MutableLiveData<AppLoginResult> getLoginResult() {
        return loginResult;
    }

    /**
     * Publishes the login result of the signed-in account, or null while nobody is signed in.
     */
    public void checkLogin() {
        // An empty result means signed in, so observers tell the two states apart only by null.
        // setValue needs the main thread.
        loginResult.setValue(PayAccountUtils.isLoggedIn(getApplication()) ? new AppLoginResult() : null);
    }
}
