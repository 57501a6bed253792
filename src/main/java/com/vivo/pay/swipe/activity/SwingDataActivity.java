/*
 * Loading page behind the "/swing/DataloadCardActivity" route that makes sure the user is logged
 * in and their info is loaded before opening NewSwipeActivity. onResume checks the network, shows
 * the loading dialog, then either starts login while listening for account changes, or asks the
 * LoadingViewModel to check login. A login result triggers loadUserInfo, which ends in
 * viewModel.refresh; the loading LiveData then fires, launches NewSwipeActivity with the original
 * extras and finishes this page. The dataLoaded flag keeps this start-up from running twice across
 * resumes.
 */
package com.vivo.pay.swipe.activity;

import app.bank.swipe.viewmodel.LoadingViewModel;
import app.res.ids2.ColorResIds;
import app.res.ids2.LayoutResIds;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evmerel.account.base.OnAccountsChangeListener;
import com.torviria.widget.dialog.DialogBuilder;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.resource.UserInfo;
import com.vivo.pay.base.common.resource.UserInfoService;
import com.vivo.pay.base.common.util.CommonUtil2;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NetworkUtils2;
import com.vivo.pay.swipe.utils.SwipeStatic;
import com.vivo.wallet.base.account.utils.PayAccountUtils;
import com.vivo.wallet.base.account.bean.AppLoginResult;

import org.json.JSONObject;

@Route(path = "/swing/DataloadCardActivity")
public class SwingDataActivity extends SwingBaseLoadingActivity {

    /**
     * Incoming extras, handed on unchanged to NewSwipeActivity.
     */
    private Bundle bundleExtras;
    private LoadingViewModel viewModel;
    /**
     * Set once loading starts; it stays false while offline, so coming back from settings retries
     * the check.
     */
    private boolean dataLoaded = false;
    /**
     * Registered only when the user was not logged in at resume. A "stat" of "-1" triggers a new
     * login check, any other value resets the view model, and content that fails to parse is only
     * logged.
     */
    private OnAccountsChangeListener accountsChangeListener = new OnAccountsChangeListener() {
        @Override
        public void onAccountsChanged(String accountContent) {
            try {
                JSONObject jsonObject = new JSONObject(accountContent);
                String msg = jsonObject.getString("stat");
                LogUtil2.d("NFCLoadingActivity", "the AccountStatus:" + msg);
                if ("-1".equals(msg)) {
                    viewModel.checkLogin();
                } else {
                    viewModel.reset();
                }
            } catch (Exception e) {
                LogUtil2.e("NFCLoadingActivity", "onAccountsChanged parse error " + e.getMessage());
            }
        }
    };

    /**
     * Every branch ends in viewModel.refresh: at once when the service is missing or already holds
     * user info, otherwise after requestUserInfo calls back, so a failed fetch still moves on.
     */
    private void loadUserInfo() {
        UserInfoService userInfoService = (UserInfoService) ARouter
                .getInstance().build("/personcenter/userinformation_service").navigation();
        if (userInfoService != null) {
            if (userInfoService.getUserInfo() != null) {
                LogUtil2.d("NFCLoadingActivity", "getUserInfo userInfo is not null");
                viewModel.refresh();
            } else {
                userInfoService.requestUserInfo(getClass().getName(), new UserInfoService.Callback2() {

                    @Override
                    public void loadFail(String message) {
                        viewModel.refresh();
                    }

                    @Override
                    public void loadSuccess(UserInfo user) {
                        viewModel.refresh();
                    }
                });
            }
        } else {
            viewModel.refresh();
        }
    }

    private void observeViewModel() {
        // Must run in onCreate before onResume, since onResume and the account listener both use
        // viewModel.
        viewModel = ViewModelProviders.of(this).get(LoadingViewModel.class);
        viewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                LogUtil2.i("NFCLoadingActivity", "here is result: " + isSuccess);
                hideLoading();
                Intent intent = new Intent(SwingDataActivity.this, NewSwipeActivity.class);
                if (bundleExtras != null){
                    intent.putExtras(bundleExtras);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Adds extra.fromdata=true on top of the copied extras.
                intent.putExtra("extra.fromdata",true);
                startActivity(intent);
                finish();
            }
        });
        // Any login result, whatever it holds, moves on to loading user info.
        viewModel.getLoginResult().observe(this, new Observer<AppLoginResult>() {
            @Override
            public void onChanged(AppLoginResult appLoginResult) {
                loadUserInfo();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SwipeStatic.initWindow(this, getWindow());

        Intent intent = getIntent();
        if (intent != null) {
            bundleExtras = intent.getExtras();
        }
        observeViewModel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stops a second load when the page resumes again, for example after the login screen
        // returns.
        if(dataLoaded){
            return;
        }

        if(!NetworkUtils2.isNetworkConnected()){
            // Offline: the dialog offers wireless settings or dismissal, and because dataLoaded
            // stays false the check repeats on the next resume.
            DialogBuilder dialogBuilder = new DialogBuilder(this, -2);
            dialogBuilder.setMessage(CommonUtil2.getStringById(ColorResIds.network_dialog_message));
            dialogBuilder.setTitle(CommonUtil2.getStringById(ColorResIds.network_dialog_title));
            dialogBuilder.setNeutralButton(CommonUtil2.getStringById(ColorResIds.network_dialog_settings), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
                    startActivity(intent);
                }
            });
            dialogBuilder.setPositiveButton(CommonUtil2.getStringById(ColorResIds.network_dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.create().show();
        }else {
            // The layout is only set once online, just before the loading dialog shows.
            setContentView(LayoutResIds.activity_swing_data);
            showLoading(null, true, false);
            // Set before login starts so that resuming from the login screen does not begin a
            // second pass.
            dataLoaded=true;
            if (!PayAccountUtils.isLoggedIn(BaseApplication.getAppContext())) {
                LogUtil2.e("NFCLoadingActivity", "getStatus: not login");
                try {
                    // A registration failure is logged and login still starts, though account
                    // changes then go unheard.
                    PayAccountUtils.registerAccountsChangeListener(SwingDataActivity.this, accountsChangeListener);
                } catch (Exception e) {
                    LogUtil2.i("NFCLoadingActivity", "initCheckConfig: " + e.getMessage());
                }
                PayAccountUtils.loginFromHomePage(this);
            } else {
                viewModel.checkLogin();
            }
        }

    }


}
