/*
 * Follows the system account through AccountManager rather than a bound connection. bindService
 * records the current login state and registers an update listener on the main looper. On each
 * update that listener compares the new state with mLoggedIn and notifies only on a change.
 * bindServiceForAccountInfo reads the name and two user-data values directly from AccountManager.
 * tryUnBindServiceWhenNeed removes the listener once every AidlListener reports zero listeners;
 * mBound keeps registration and removal paired.
 */
package com.evmerel.account.base;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.os.Handler;
import android.os.Looper;

import com.evmerel.account.base.listener.AidlListener;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.vivo.utils.VALog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The link to the account app: while bound it follows the system account of type
 * "BBKOnLineService" and tells its listeners when the account comes (stat -1) or goes (stat 0),
 * and hands them the account's data on request. The link is dropped once no listener serves
 * anyone.
 */
public final class AIDLManager {

    private static final String TAG = "AIDLManager";
    private static final String ACCOUNT_TYPE = "BBKOnLineService";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AIDLManager sInstance;

    /**
     * Copy-on-write, so the notification loops iterate over a snapshot and listeners added
     * meanwhile do not break them.
     */
    private final CopyOnWriteArrayList<AidlListener> mListeners = new CopyOnWriteArrayList<AidlListener>();
    /**
     * True while the accounts listener is registered; it prevents registering twice and removing
     * when nothing is registered.
     */
    private boolean mBound;
    /**
     * Last reported login state. If an account is removed while this is true, findAccount returns
     * null and listeners get stat 0 with "logout". Repeated updates with no state change send
     * nothing.
     */
    private boolean mLoggedIn;

    private final OnAccountsUpdateListener mAccountsListener = new OnAccountsUpdateListener() {
        @Override
        public void onAccountsUpdated(Account[] accounts) {
            boolean loggedIn = findAccount() != null;
            if (loggedIn != mLoggedIn) {
                mLoggedIn = loggedIn;
                for (AidlListener listener : mListeners) {
                    listener.onAccountsChange(loggedIn ? -1 : 0, loggedIn ? "login" : "logout", "");
                }
            }
        }
    };

    private AIDLManager() {
    }

    public static AIDLManager getInstance() {
        if (sInstance == null) {
            synchronized (AIDLManager.class) {
                if (sInstance == null) {
                    sInstance = new AIDLManager();
                }
            }
        }
        return sInstance;
    }

    public void addListener(AidlListener listener) {
        // Null and duplicate listeners are ignored, so each listener is notified at most once per
        // event.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    private Account findAccount() {
        Account[] accounts = AccountManager.get(AccountBaseLib.getContext()).getAccountsByType(ACCOUNT_TYPE);
        // Only the first account of the type counts; an empty array means logged out.
        return accounts.length > 0 ? accounts[0] : null;
    }

    /** Starts following the account. */
    public synchronized void bindService() {
        if (mBound) {
            return;
        }
        try {
            // Seeded before registering, so the first update reports only a real change from this
            // state.
            mLoggedIn = findAccount() != null;
            AccountManager.get(AccountBaseLib.getContext())
                    .addOnAccountsUpdatedListener(mAccountsListener, new Handler(Looper.getMainLooper()), false);
            // Set only after registration succeeds, so a call that throws leaves the manager
            // unbound and a later call tries again.
            mBound = true;
        } catch (Exception e) {
            VALog.e(TAG, "bindService", e);
        }
    }

    /** Binds and hands every listener the account's name, openid and token. */
    public void bindServiceForAccountInfo() {
        // Binds first so account changes are followed from here on; the data below is read
        // directly, not through the listener.
        bindService();
        Account account = findAccount();
        String name = null;
        String openId = null;
        String token = null;
        // With no account, name, openid and token all stay null and isLogin is false.
        if (account != null) {
            AccountManager manager = AccountManager.get(AccountBaseLib.getContext());
            name = account.name;
            openId = manager.getUserData(account, "openid");
            token = manager.getUserData(account, "vivotoken");
        }
        for (AidlListener listener : mListeners) {
            listener.onAccountInfoResult(name, openId, token, account != null);
        }
    }

    /** Binds when some listener still serves anyone. */
    public void tryBindService() {
        for (AidlListener listener : mListeners) {
            // One listener with a nonzero count is enough to bind.
            if (listener.getListenerSize() > 0) {
                bindService();
                return;
            }
        }
    }

    /** Drops the link when no listener serves anyone any more. */
    public synchronized void tryUnBindServiceWhenNeed() {
        for (AidlListener listener : mListeners) {
            // Any listener still serving someone keeps the link.
            if (listener.getListenerSize() > 0) {
                return;
            }
        }
        if (mBound) {
            // Cleared before removal, so the manager counts as unbound even if removal throws.
            mBound = false;
            try {
                AccountManager.get(AccountBaseLib.getContext()).removeOnAccountsUpdatedListener(mAccountsListener);
            } catch (Exception e) {
                VALog.e(TAG, "unbind", e);
            }
        }
    }
}
