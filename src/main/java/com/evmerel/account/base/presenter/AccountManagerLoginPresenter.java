/*
 * Tracks whether a BBKOnLineService account exists and forwards system account-change events to
 * registered listeners only when that login state flips. The singleton registers itself with
 * AccountManager when the first listener arrives. It unregisters and resets its state when the
 * last listener leaves. The state starts at 0, meaning no event seen yet, so the first event after
 * registration always reaches listeners.
 */
package com.evmerel.account.base.presenter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.os.Build;

import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.absinterface.AccountLoginInterface;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.vivo.utils.VALog;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Definition: manage platform account login state changes and notify listeners
 */
public class AccountManagerLoginPresenter implements OnAccountsUpdateListener, AccountLoginInterface {

    private static final int LOGIN_STATE_OFF = -1;
    private static final int LOGIN_STATE_IN = 1;
    /**
     * Debug Tag *
     */
    private static final String TAG = "AMLoginPresenter";
    /**
     * Single instance *
     */
    private static volatile AccountManagerLoginPresenter mInstance;
    /**
     * Listener is set *
     */
    private CopyOnWriteArrayList<OnBBKAccountsUpdateListener> mListeners;

    /**
     * Holds LOGIN_STATE_IN or LOGIN_STATE_OFF after an event has been handled, and 0 before that.
     */
    private AtomicInteger mLastLoginState;

    private AccountManagerLoginPresenter() {
        mListeners = new CopyOnWriteArrayList<>();
        mLastLoginState = new AtomicInteger(0);
    }

    /**
     * Single instance get function
     *
     * @return presenter
     */
    public static AccountManagerLoginPresenter getInstance() {
        if (mInstance == null) {
            synchronized (AccountManagerLoginPresenter.class) {
                if (mInstance == null) {
                    mInstance = new AccountManagerLoginPresenter();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onAccountsUpdated(Account[] accounts) {
        VALog.i(TAG, "onAccountsUpdated ...");

        //登录判断就一个条件：是否存在vivo账号
        int size = accounts.length;
        Account currentAccount = null;
        // Only the first account of the matching type counts; the others are not examined.
        for (int index = 0; index < size; index++) {
            if ("BBKOnLineService".equals(accounts[index].type)) {
                currentAccount = accounts[index];
                VALog.d(TAG, "-------currentLogin Type is account-------");
                break;
            }
        }
        VALog.d(TAG, "lastLogin state is: " + mLastLoginState.get());

        // Example: with state 1 and an account present, the method returns early. With state 1 and
        // no account, the state becomes -1 and listeners are called. Listeners get the whole
        // account array, not just the matched account.
        if (mLastLoginState.get() == LOGIN_STATE_IN && currentAccount != null) {
            VALog.d(TAG, "lastLogin is Login && currentAccount is login,do not call back");
            return;
        } else if (mLastLoginState.get() == LOGIN_STATE_OFF && currentAccount == null) {
            VALog.d(TAG, "lastLogin is logoff && currentAccount is null,do not call back");
            return;
        }

        if (currentAccount == null) {
            mLastLoginState.set(LOGIN_STATE_OFF);
        } else {
            mLastLoginState.set(LOGIN_STATE_IN);
        }

        VALog.d(TAG, "mListeners size is: " + mListeners.size());
        for (OnBBKAccountsUpdateListener accountUpdateListener : mListeners) {
            VALog.d(TAG, "----------------accountUpdateListener---------");
            accountUpdateListener.onAccountsUpdated(accounts);
        }
    }

    @Override
    public void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener accountUpdateListener, boolean updateImmediately) {
        VALog.i(TAG, "registBBKAccountsUpdateListener");
        // AccountManager registration happens only for the first listener. A failure is only
        // logged, and the listener is still added below.
        if (mListeners.size() == 0) {
            AccountManager accountManager = AccountManager.get(AccountBaseLib.getContext());
            try {
                VALog.d(TAG, "registBBKAccountsUpdateListener add accountmanger");
                // On API 26 and later, the system is asked for updates about this account type
                // only.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    accountManager.addOnAccountsUpdatedListener(this, null, updateImmediately, new String[]{"BBKOnLineService"});
                } else {
                    accountManager.addOnAccountsUpdatedListener(this, null, updateImmediately);
                }
            } catch (Exception e) {
                VALog.w(TAG, "", e);
            }
        }
        // Null and duplicate listeners are ignored.
        if (accountUpdateListener != null && !mListeners.contains(accountUpdateListener)) {
            // For the first listener, updateImmediately is left to AccountManager's initial
            // callback. Later listeners are called directly with the current accounts, bypassing
            // the state check. The size is read before adding, so the first listener is not
            // notified twice.
            boolean notifyNow = updateImmediately && mListeners.size() > 0;
            mListeners.add(accountUpdateListener);
            if (notifyNow) {
                try {
                    accountUpdateListener.onAccountsUpdated(AccountManager.get(AccountBaseLib.getContext()).getAccounts());
                } catch (Exception e) {
                    VALog.w(TAG, "", e);
                }
            }
        }
    }

    @Override
    public void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener accountUpdateListener) {
        VALog.i(TAG, "unRegistBBKAccountsUpdateListener");
        if (accountUpdateListener != null) {
            mListeners.remove(accountUpdateListener);
        }
        if (mListeners.size() == 0) {
            AccountManager accountManager = AccountManager.get(AccountBaseLib.getContext());
            try {
                VALog.d(TAG, "unRegistBBKAccountsUpdateListener remove accountmanager");
                // Resetting to 0 makes the first event after the next registration notify again,
                // whatever the earlier state was.
                mLastLoginState.set(0);
                accountManager.removeOnAccountsUpdatedListener(this);
            } catch (Exception e) {
                VALog.w(TAG, "", e);
            }
        }
    }
}
