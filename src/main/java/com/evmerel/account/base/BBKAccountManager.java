/*
 * Single entry point of the account SDK: one lazily created instance whose methods pass each
 * request on to AccountManagerProxy, the AIDL managers, CommandExecutor or a presenter, and return
 * whatever that helper gives back. Setup happens in two stages, each with its own flag. initFirst
 * prepares the base libraries once a non-null context arrives. init additionally records whether
 * the account is overseas. Plain getters answer synchronously. Longer requests report through a
 * listener and return an AbsCommand or UnRegisterble handle for that request. An instance from the
 * no-argument getInstance has neither flag set until init runs.
 */
package com.evmerel.account.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evmerel.account.base.abspresenter.AbsAccountInfoResultPresenter;
import com.evmerel.account.base.abspresenter.AbsGetAccountPhotoPresenter;
import com.evmerel.account.base.abspresenter.AbsGetUserInfoPresenter;
import com.evmerel.account.base.abspresenter.AbsRetrievedInfoPresenter;
import com.evmerel.account.base.abspresenter.AbsSysAppOpenTokenPresenter;
import com.evmerel.account.base.abspresenter.AbsUpdateUserInfoPresenter;
import com.evmerel.account.base.abspresenter.AbsUploadUserAvatarPresenter;
import com.evmerel.account.base.abspresenter.AbsVerifyPasswordPresenter;
import com.evmerel.account.base.command.AbsCommand;
import com.evmerel.account.base.command.CommandExecutor;
import com.evmerel.account.base.identifier.IdentifierManagerHelper;
import com.evmerel.account.base.listener.OnNicknameConfigListener;
import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.manager.GetOpenidVivoTokenAidlManager;
import com.evmerel.account.base.presenter.AccountBindPhonePresenter;
import com.evmerel.account.base.presenter.AccountFindPwdPresenter;
import com.evmerel.account.base.presenter.AccountRecoveryPresenter;
import com.evmerel.account.base.presenter.FillNicknamePresenter;
import com.evmerel.account.base.presenter.ToVivoAccountPresenter;
import com.evmerel.account.base.router.AccountJumpManager;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.utils.DeviceProxy;
import com.evmerel.account.base.utils.DomainHelper;
import com.evmerel.account.base.utils.SecurityWrap;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * vivo 统一登录 帐号管理接口
 */
public class BBKAccountManager {
    /**
     * Log tag used for the version line that initFirst writes.
     */
    private static final String TAG = "BBKAccountManager";

    /**
     * Becomes true at the end of initFirst. It stays false when initFirst received a null context,
     * so the next init call runs the base setup again.
     */
    public AtomicBoolean mInited = new AtomicBoolean();
    /**
     * Set by init after the overseas flag is stored. Once it is true, every later init call
     * returns at once, whatever arguments it passes.
     */
    public AtomicBoolean mPassportInited = new AtomicBoolean();

    /**
     * Volatile, so the double-checked locking in both getInstance overloads only ever sees a fully
     * constructed object once the field is non-null.
     */
    private static volatile BBKAccountManager instance;

    /**
     * Used by the no-argument getInstance. Both flags stay false until init is called.
     */
    private BBKAccountManager() {
    }

    /**
     * Runs base setup inside the constructor. An instance built here already has mInited set,
     * unless the context was null.
     */
    private BBKAccountManager(Context context) {
        initFirst(context);
    }

    /**
     * The context matters only when this call creates the instance. If the no-argument overload
     * created it first, the context is ignored and no setup happens here, so init is still needed.
     * The second null check under the class lock stops two threads that both saw null from each
     * building an instance.
     */
    @Deprecated
    public static BBKAccountManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BBKAccountManager.class) {
                if (instance == null) {
                    instance = new BBKAccountManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取单例 ，替代{@link #getInstance(android.content.Context)}，需先调用init方法
     *
     * @return 帐号信息管理接口，该方法保证返回值不为null
     */
    public static BBKAccountManager getInstance() {
        // Whichever overload runs first decides how the single instance is built. An instance
        // created here is also what later getInstance(Context) callers receive.
        if (instance == null) {
            synchronized (BBKAccountManager.class) {
                if (instance == null) {
                    instance = new BBKAccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * Base setup shared by the context constructor and init. A null context returns before mInited
     * is set, so a later call can retry.
     */
    private void initFirst(Context context) {
        if (context == null) {
            return;
        }
        // The libraries are given the application context, not the object the caller passed, which
        // may be an Activity.
        context = context.getApplicationContext();

        AccountBaseLib.init(context);
        DomainHelper.getInstance().init(context);
        IdentifierManagerHelper.getInstance().init(context);

        // Forces the security switch off on every base setup. A setSecuritySDKEnable(true) made
        // before init is therefore overwritten; calling it after init keeps it on.
        setSecuritySDKEnable(false);
        VALog.i(TAG, "BBKAccountSDK Version: 2.0.5.0\t BBKAccountAPK version: "
                + Utils.getAccountVersion() + ",packageName: "
                + Utils.getAppPackageName(context) + ", AppVersion: "
                + Utils.getAppVersionName(context));

        // Set last, so the flag is true only when all three library inits and the log call
        // finished without throwing.
        mInited.set(true);
    }

    /**
     * 全局设置国密SDK开关
     * 初始化时默认设置为 false
     *
     * @param enable 是否打开
     */
    @Deprecated
    public static void setSecuritySDKEnable(boolean enable) {
        // Static and independent of both instance flags. Only the initFirst path above resets this
        // value.
        SecurityWrap.setEnable(enable);
    }


    /**
     * Passport SDK 初始化
     * 如果已经初始化,则不会重复进行。
     *
     * @param context
     */
    public void init(Context context) {
        // Treats the account as domestic, unless an earlier successful init already fixed the
        // overseas setting.
        init(context, false);
    }

    /**
     * Passport SDK 初始化
     * 如果已经初始化,则不会重复进行。
     *
     * @param context        context
     * @param abroadAccount 是否为海外帐号
     */
    public void init(Context context, boolean abroadAccount) {
        // A null context leaves both flags untouched, so a later call with a real context still
        // initializes.
        if (context == null) {
            return;
        }

        // Example: init(ctx, true) followed by init(ctx, false) leaves the overseas flag true,
        // because the second call stops here.
        if (mPassportInited.get()) {
            return;
        }

        // Skipped when getInstance(Context) already ran initFirst. Needed when the instance came
        // from the no-argument getInstance.
        if (!mInited.get()) {
            initFirst(context);
        }
        // Stored before mPassportInited is set, so the instance is marked initialized only after
        // the overseas setting is in place.
        DeviceProxy.setIsOverSea(abroadAccount);

        mPassportInited.set(true);
    }

    /**
     * 帐号已经登录吗？
     * @return true 帐号已登录
     */
    public boolean isLogin() {
        // Synchronous check. isLogin(OnAccountsLoginListener) further down is the asynchronous
        // form that goes through CommandExecutor.
        return AccountManagerProxy.getInstance().isLogin();
    }

    @Deprecated
    public String getToken() {
        return AccountBase.getInstance().getToken();
    }

    /**
     * 获得当前登录用户的用户标识。
     * @return 用户标识
     */
    public String getUuid() {
        return AccountManagerProxy.getInstance().getUuid();
    }

    /**
     * 获取当前帐号类型
     */
    public String getAccountNameType() {
       return AccountManagerProxy.getInstance().getAccountNameType();
    }


    /**
     * register BBKAccountsUpdateListener
     * 本方法等价于registBBKAccountsUpdateListener(listener,false);
     *
     * @param listener listener
     */
    public void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        // Registers without an immediate callback, so the listener hears only about later changes.
        registBBKAccountsUpdateListener(listener, false);
    }

    /**
     * register BBKAccountsUpdateListener
     *
     * @param listener OnBBKAccountsUpdateListener
     * @param notify   注册时是否立即通知
     */
    public void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener, boolean notify) {
        AccountLoginProxy.getInstance().registBBKAccountsUpdateListener(listener, notify);

    }

    /**
     * UnRegister BBKAccountsUpdateListener
     *
     * @param listener OnBBKAccountsUpdateListener
     */
    public void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        AccountLoginProxy.getInstance().unRegistBBKAccountsUpdateListener(listener);
    }



    /**
     * 登录帐号
     * @param name 帐号名
     * @param psw 密码
     * @param extra
     * @param activity activity
     */
    public void accountLogin(String name, String psw, String extra, Activity activity) {
       // Login runs through the in-process AccountManagerProxy. The external-app variant below
       // takes the same arguments but goes through the AIDL account-change manager.
       AccountManagerProxy.getInstance().login(name, psw, extra, activity);
    }

    /**
     * 供外部应用登录帐号
     * @param name 帐号名
     * @param psw 密码
     * @param extra
     * @param activity activity
     */
    public void accountLoginForExternalApp(String name, String psw, String extra, Activity activity) {
        // Uses the same account-change AIDL manager that registeOnAccountsChangeListeners
        // registers with.
        AidlManagerFactory.getAccountChangeAidlManager().accountLoginForExternalApp(name, psw, extra, activity);
    }

    /**
     * 绑定手机号
     */
    public void accountBindPhone(int requestCode, CharSequence remindInfo, Activity activity) {
        AccountBindPhonePresenter.accountBindPhone(requestCode, remindInfo, activity);
    }

    /**
     * 找回密码
     */
    public void accountFindPwd(int requestCode, boolean fromLogin, Activity activity) {
        AccountFindPwdPresenter.accountFindPwd(requestCode, fromLogin, activity);
    }

    /**
     * 移除帐号，退出登录
     */
    public void removeAccount() {
        AccountManagerProxy.getInstance().removeAccount();
    }

    /**
     * 跳转到vivo帐号
     *
     * @param actvity actvity
     */
    public boolean toVivoAccount(Activity actvity) {
        return ToVivoAccountPresenter.toVivoAccount(actvity);
    }

    /**
     * 打开填写昵称页面
     * @param context context
     * @param title 标题栏的文字
     * @param nickname 用户展示的默认昵称
     * @param requestCode requestCode
     */
    public boolean toFillNickname(Activity context, String title, String nickname, int requestCode) {
        // A new FillNicknamePresenter is created on every call. The boolean is whatever that
        // presenter reports for starting the page.
        return new FillNicknamePresenter().startNicknameActivity(context, title, nickname, requestCode);
    }

    /**
     * 获取用户昵称
     *
     * @param listener listener
     * @param context  context
     * @return AbsCommand
     */
    public AbsCommand getNickNameRealTime(OnNickNameRealTimeListener listener,
                                          Context context) {
        // The nickname arrives through the listener. The returned command is the caller's handle
        // to this pending request.
        return CommandExecutor.getNickNameRealTime(listener, context);
    }

    /**
     * 是否支持昵称设置
     *
     * @param openid   openId
     * @param nickname 待设置的昵称
     * @param listener listener
     */
    public void isOpenNicknameActivity(String openid,
                                       String nickname, OnNicknameConfigListener listener) {
        // Also builds a fresh FillNicknamePresenter. The answer is delivered to the listener, not
        // returned.
        new FillNicknamePresenter().getNicknameConfig(openid, nickname, listener);
    }

    /**
     * register OnAccountDataListener
     *
     * @param listener listener
     */
    @Deprecated
    public void getAccountData(OnAccountDataListener listener) {
        // Deprecated listener path through the GetOpenidVivoTokenAidlManager singleton. The
        // matching removal below takes no argument and clears the listener held there.
        GetOpenidVivoTokenAidlManager.getInstance().getAccountData(listener);
    }

    /**
     * 移除 OnAccountDataListener
     */
    @Deprecated
    public void unRegisterOnAccountDataListener() {
        GetOpenidVivoTokenAidlManager.getInstance().removeListener();
    }

    /**
     * 获取openid
     * @return String
     */
    public String getOpenid() {
        return AccountManagerProxy.getInstance().getOpenid();
    }

    /**
     * 获取用户名
     * @param userName boolean
     * @return String
     */
    public String getUserName(boolean userName) {
        return AccountManagerProxy.getInstance().getUserName(userName);
    }

    /**
     * 获取用户名
     */
    public String getUserName() {
        return AccountManagerProxy.getInstance().getUserName();
    }

    /**
     * 获取用户的邮箱
     * @param showEmailModel  boolean
     */
    public String getEmail(boolean showEmailModel) {
        return AccountManagerProxy.getInstance().getEmail(showEmailModel);
    }


    /**
     * 获取用户邮箱
     */
    public String getEmail() {
        return AccountManagerProxy.getInstance().getEmail();
    }


    /**
     * 获取用户的手机号
     */
    public String getPhonenum(boolean showEmailModel) {
        return AccountManagerProxy.getInstance().getPhonenum(showEmailModel);
    }

    /**
     * 获取用户手机号
     */
    public String getPhonenum() {
        return AccountManagerProxy.getInstance().getPhonenum();
    }

    /**
     * 获取sign_key
     * @return String
     */
    public String getSignKey() {
        return AccountManagerProxy.getInstance().getSignKey();
    }

    /**
     * 获取sk
     * @return String
     */
    public String getSk() {
        return AccountManagerProxy.getInstance().getSk();
    }

    /**
     * 获取VivoToken
     * @return String
     */
    public String getvivoToken() {
        return AccountManagerProxy.getInstance().getvivoToken();
    }

    /**
     * 获取用户信息
     */
    public UnRegisterble getUserInfo(String openid, OnUserInfoReceiveistener listener) {
        // Pattern shared by several methods below: take a presenter from PresenterFactory, start
        // the request with the caller's listener, then return the presenter as UnRegisterble so
        // the caller can detach that listener later.
        AbsGetUserInfoPresenter presenter = PresenterFactory.getUserInfoPresenter();
        presenter.getUserInfo(openid, listener);
        return presenter;
    }

    /**
     * 更新用户信息
     */
    public UnRegisterble updateUserInfo(String openid, HashMap<String, String> userInfo,
                                        OnUserInfoUpdateListener listener) {
        // Same presenter pattern as getUserInfo. The HashMap is handed to the presenter together
        // with the openid.
        AbsUpdateUserInfoPresenter presenter = PresenterFactory.getUpdateUserInfoPresenter();
        presenter.updateUserInfo(openid, userInfo, listener);
        return presenter;
    }

    /**
     * 上传用户头像
     */
    public UnRegisterble uploadUserAvatar(String openid, File avatarFile, OnUserAvatarUploadListener listener) {
        // Same presenter pattern. The file and openid go to the upload presenter, and progress or
        // results reach the listener.
        AbsUploadUserAvatarPresenter presenter = PresenterFactory.getUploadUserAvatarPresenter();
        presenter.uploadUserAvatar(openid, avatarFile, listener);
        return presenter;
    }

    /**
     *注册监听 监听OnAccountInfoRemouteResultListeners
     *
     * @param listener OnAccountInfoRemouteResultListener
     */
    public void registeonAccountInfoRemouteResultListeners(OnAccountInfoRemouteResultListener listener) {
        // getAccountInfoForExternalApp and getAccountInfoRemote take no listener. They call the
        // same account-info AIDL manager that this method registers with.
        AidlManagerFactory.getAccountInfoAidlManager().registeonAccountInfoRemouteResultListeners(listener);
    }

    /**
     * 移除监听 OnAccountInfoRemouteResultListeners
     *
     * @param listener OnAccountInfoRemouteResultListener
     */
    public void unRegistonAccountInfoRemouteResultListeners(OnAccountInfoRemouteResultListener listener) {
        AidlManagerFactory.getAccountInfoAidlManager().unRegistonAccountInfoRemouteResultListeners(listener);
    }

    /**
     * @param getPassword 是否需要获取password
     * @param activity activity
     */
    public AbsCommand getOpenToken(boolean getPassword, Activity activity,
                                   OnAccountInfoRemouteResultListener listener) {
        // Returns the CommandExecutor command for this request. Results go to the listener passed
        // here, not to listeners registered with registeonAccountInfoRemouteResultListeners.
        return CommandExecutor.getOpenToken(getPassword, activity, listener);
    }

    /**
     *
     * @param needPassword  是否需要返回 密码
     * @param openOrUserName 帐号名称
     * @param activity  activity
     * @param listener  listener
     * @return  AbsCommand
     */
    public AbsCommand getOpenTokenOversea(boolean needPassword, String openOrUserName, Activity activity,
                                          OnAccountInfoRemouteResultListener listener) {
        // Overseas counterpart of getOpenToken. It also names the account by openid or user name.
        return CommandExecutor.getOpenTokenOversea(needPassword, openOrUserName, activity, listener);
    }

    /**
     *
     * @param getPassword 是否需要获取passwrod
     * @param activity activity
     *
     */
    public void getAccountInfoForExternalApp(boolean getPassword, Activity activity) {
        AidlManagerFactory.getAccountInfoAidlManager().getAccountInfoForExternalApp(getPassword, activity);
    }

    /**
     * @param getPassword 是否需要获取password
     * @param userName  帐号名称
     * @param activity
     */
    public void getAccountInfoForExternalApp(boolean getPassword, String userName, Activity activity) {
        AidlManagerFactory.getAccountInfoAidlManager().getAccountInfoForExternalApp(getPassword, userName, activity);
    }

    /**
     * 获取帐号信息，结果通过 listener 返回；params 目前未使用
     *
     * @param getPassword 是否需要获取password
     * @param activity activity
     * @param listener OnAccountInfoResultListener
     * @return  UnRegisterble
     */
    public UnRegisterble getAccountInfoForResult(boolean getPassword, Activity activity,
                                                 OnAccountInfoResultListener listener, String... params) {
        // Only getPassword, activity and listener reach the presenter.
        AbsAccountInfoResultPresenter presenter = PresenterFactory.getAccountInfoPresenter();
        presenter.getAccountInfoForResult(getPassword, activity, listener);
        return presenter;
    }

    /**
     * @param getPassword 是否需要获取password
     * @param activity activity
     * @param listener  OnOpentokenResultListener
     * @return  UnRegisterble
     */
    @Deprecated
    public UnRegisterble getAccountInfoForOpentoken(boolean getPassword, Activity activity,
                                                    OnOpentokenResultListener listener) {
        // Passes null for the account name, so it behaves like the next overload called without an
        // openid or user name.
        AbsSysAppOpenTokenPresenter presenter = PresenterFactory.getSysAppOpenTokenPresenter();
        presenter.getOpenToken(getPassword, activity, null, listener);
        return presenter;
    }

    /**
     * @param getPassword 是否需要获取password
     * @param activity   activity
     * @param openOrUserName 帐号名称
     * @param listener  listener
     * @return  UnRegisterble
     */
    public UnRegisterble getAccountInfoForOpentoken(boolean getPassword, Activity activity, String openOrUserName,
                                                    OnOpentokenResultListener listener) {
        // Same presenter as the deprecated overload, with the caller's account name forwarded.
        AbsSysAppOpenTokenPresenter presenter = PresenterFactory.getSysAppOpenTokenPresenter();
        presenter.getOpenToken(getPassword, activity, openOrUserName, listener);
        return presenter;
    }

    /**
     * @param takePassword boolean
     * @param activityForPrivacyRemind activity
     */
    public void getAccountInfoRemote(boolean takePassword, Activity activityForPrivacyRemind) {
        AidlManagerFactory.getAccountInfoAidlManager().getAccountInfoRemote(takePassword, activityForPrivacyRemind);
    }


    /**
     * 注册账号更改监听
     *
     * @param onAccountsChangeListener
     */
    public void registeOnAccountsChangeListeners(final OnAccountsChangeListener onAccountsChangeListener) {
        // Registration goes to the account-change AIDL manager, the same one
        // accountLoginForExternalApp calls.
        AidlManagerFactory.getAccountChangeAidlManager().registerOnAccountsChangeListeners(onAccountsChangeListener);
    }

    /**
     * 移除注册账号更改
     *
     * @param onAccountsChangeListener
     */
    public void unRegistOnAccountsChangeListeners(OnAccountsChangeListener onAccountsChangeListener) {
        AidlManagerFactory.getAccountChangeAidlManager().unRegisterOnAccountsChangeListeners(onAccountsChangeListener);
    }

    /**
     * 注册密码验证监控
     *
     * @param listener OnPasswordInfoVerifyListener
     */
    public void registeOnPasswordInfoVerifyListener(OnPasswordInfoVerifyListener listener) {
        // These listeners belong to the verify-password AIDL manager. The three verifyPasswordInfo
        // overloads that take an Activity call that same manager.
        AidlManagerFactory.getVerifyPwdAidlManager().registeOnPasswordInfoVerifyListener(listener);
    }

    /**
     * 移除密码验证监控
     *
     * @param listener OnPasswordInfoVerifyListener
     */
    public void unRegistOnPasswordInfoVerifyListener(OnPasswordInfoVerifyListener listener) {
        AidlManagerFactory.getVerifyPwdAidlManager().unRegistOnPasswordInfoVerifyListener(listener);
    }

    /**
     * 密码验证
     *
     * @param activity    activity
     * @param bizTeType   业务类型
     * @param actionType  密码验证的类型
     * @param resetPassowrd   是否需要重置密码
     * @param internalAction 内部类型
     * @param revokeCode 下架验证码
     * @param tokenId     tokenId
     */
    public void verifyPasswordInfo(Activity activity, String bizTeType, int actionType, Boolean
            resetPassowrd, String internalAction, String revokeCode, String tokenId) {
        AidlManagerFactory.getVerifyPwdAidlManager()
                .verifyPasswordInfo(activity, bizTeType,
                        actionType, resetPassowrd, internalAction, revokeCode, tokenId);
    }

    /**
     * 密码验证
     *
     * @param activity    activity
     * @param bizTeType   业务类型
     * @param resetPassowrd   是否需要重置密码
     * @param internalAction 内部类型
     * @param revokeCode 下架验证码
     * @param tokenId     tokenId
     * @param commonParamsMap     通用参数 reservedParams
     */
    public void verifyPasswordInfo(Activity activity, String bizTeType, Boolean
            resetPassowrd, String internalAction, String revokeCode, String tokenId,
            HashMap<String, String> commonParamsMap) {
        AidlManagerFactory.getVerifyPwdAidlManager()
                .verifyPasswordInfo(activity, bizTeType, resetPassowrd, internalAction, revokeCode, tokenId, commonParamsMap);
    }

    /**
     * 密码验证
     *
     * @param actionType  密码验证的类型
     * @param openId    openId
     * @param activity    activity
     * @param remindInfo    提示信息
     */
    public void verifyPasswordInfo(int actionType,String openId,
            Activity activity, CharSequence remindInfo) {
        AidlManagerFactory.getVerifyPwdAidlManager()
                .verifyPasswordInfo(actionType, openId, activity, remindInfo);
    }




    @Deprecated
    public UnRegisterble verifyPasswordInfo(String openId,String password, OnPasswordInfoVerifyListener listener) {
        // The route is chosen on every call from the account version check. With AIDL support the
        // password goes to CommandExecutor and openId is not used. Otherwise the presenter gets
        // openId and a false account-removal flag.
        if (Utils.isAccountSupportAIDLVerifyPassword()) {
            return CommandExecutor.accountPasswordVerify(password, listener);
        } else {
            AbsVerifyPasswordPresenter presenter = PresenterFactory.getVerifyPasswordPresenter();
            presenter.verifyPassword(openId, password, false, listener);
            return presenter;
        }
    }


    /**
     * 密码验证
     * @param password
     * @param listener
     * @return
     */
    public UnRegisterble verifyPasswordInfo(String password, OnPasswordInfoVerifyListener listener) {
        // Same routing as the deprecated overload, but without an openId; the presenter path
        // passes null in its place.
        if (Utils.isAccountSupportAIDLVerifyPassword()) {
            return CommandExecutor.accountPasswordVerify(password, listener);
        } else {
            AbsVerifyPasswordPresenter presenter = PresenterFactory.getVerifyPasswordPresenter();
            presenter.verifyPassword(null, password, false, listener);
            return presenter;
        }
    }

    /**
     * 密码验证，用于帐号注销
     * @param password
     * @param listener
     * @return
     */
    public UnRegisterble verifyPasswordInfoForRemoveAccount(String password, OnPasswordInfoVerifyListener listener) {
        // Differs from verifyPasswordInfo(String, listener) only by the true flag, sent on both
        // routes, which marks the check as one for account removal.
        if (Utils.isAccountSupportAIDLVerifyPassword()) {
            return CommandExecutor.accountPasswordVerify(password, true, listener);
        } else {
            AbsVerifyPasswordPresenter presenter = PresenterFactory.getVerifyPasswordPresenter();
            presenter.verifyPassword(null, password, true, listener);
            return presenter;
        }
    }

    /**
     * 获取最近一次登录的账号
     * @param retrievedInfoListener 最近一次登录帐号的回调
     */
    public UnRegisterble getRetrievedInfo(OnRetrievedInfoListener retrievedInfoListener) {
        // Same presenter pattern. The returned presenter lets the caller detach the retrieved-info
        // listener.
        AbsRetrievedInfoPresenter presenter = PresenterFactory.getRetrievedInfoPresenter();
        presenter.retrievedAccount(retrievedInfoListener);
        return presenter;
    }

    /**
     * 获取账号恢复功能所需的信息。
     *
     */
    public Bundle getRecoveryAccount() {
        // Returns the Bundle directly from a new presenter, with no listener or handle involved.
        return new AccountRecoveryPresenter().getAccountRecovery();
    }



    /**
     * 获取帐号头像图片
     *
     * @return presenter, 可能为 null
     */
    @Deprecated
    public UnRegisterble getAccountPhoto(OnAccountPhotoDataListener listener) {
        // PresenterFactory may return null here. The method then returns null without calling the
        // listener, so callers must check the result before unregistering.
        AbsGetAccountPhotoPresenter presenter = PresenterFactory.getAccountPhotoPresenter();
        if (presenter != null) {
            presenter.getAccountPhoto(listener);
        }
        return presenter;
    }

    /**
     * 获取帐号注册国家code
     */
    public String getAccountRegionCode() {
        // Read synchronously from AccountManagerProxy, like the other account getters.
        return AccountManagerProxy.getInstance().getAccountRegionCode();
    }

    /**
     * 进入添加亲情帐号activity
     */
    public void jumpToCreateChildAccountActivity(Context context) {
        // Both family-account pages are opened through the AccountJumpManager singleton, using the
        // caller's context.
        AccountJumpManager.getInstance().jumpToCreateChildAccountActivity(context);
    }

    /**
     * 进入亲情帐号列表activity
     */
    public void jumpToFamilyListActivity(Context context){
        AccountJumpManager.getInstance().jumpToFamliyListActivity(context);
    }

    /**
     * 异步查询是否已登录
     * */
    public AbsCommand isLogin(OnAccountsLoginListener listener){
        // Asynchronous counterpart of isLogin(). The answer arrives through the listener, and the
        // command is returned as a handle.
        return CommandExecutor.isLogin(listener);
    }

    /**
     * 亲情帐号登录
     * */
    public void childAccountLogin(String action, Context  context) {
        // Goes through AccountBase, like the deprecated getToken, rather than through
        // AccountManagerProxy.
        AccountBase.getInstance().childAccountLogin(action, context);
    }

    /**
     * 获取亲情帐号信息
     * */
    public void getChildAccountInfo(OnGetChildAccountInfoListener listener) {
        // Unlike isLogin(listener), this method and childAutoLogin return nothing, so the caller
        // keeps no handle to the request. Results arrive only through the listener.
        CommandExecutor.getChildAccountInfo(listener);
    }

    public void childAutoLogin(OnChildAutoLoginListener listener) {
        // Hands the listener straight to CommandExecutor, which delivers the auto-login result.
        CommandExecutor.childAutoLogin(listener);
    }

    /**
     * 获取帐号APK版本号
     */
    public int getVersion() {
        // Same value that initFirst writes to the log. It is read again through Utils on each
        // call.
        return Utils.getAccountVersion();
    }

}
