/*
 * Shared base for these screens, with fragment helpers and activity-stack removal. A subclass
 * calls addFragment and then showFragment with the same fragment. Together the two calls attach
 * the fragment under a tag once and make it visible, so repeating them does not stack duplicates.
 * popActivity removes the activity from ActivityStack, and onDestroy dismisses the loading dialog
 * if it is showing.
 */
package com.vivo.pay.melmera.activity;

import android.annotation.SuppressLint;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.pay.base.common.base.ActivityStack;
import com.vivo.pay.base.common.base.BaseActivity;
import com.vivo.pay.base.common.nfcsettings.LoadingDialog;
import com.vivo.pay.base.common.util.LogUtil2;

public class MelmeRaBaseActivity extends BaseActivity {
    private LoadingDialog dialog;

    @Override
    protected void popActivity() {
        ActivityStack.getInstance().remove(this);
    }

    @SuppressLint("ResourceType")
    public void addFragment(FragmentManager fragmentManger, int resId, Fragment fragment, String tag) {
        // The fragment is added only when it is non-null, not yet added, and no fragment with the
        // same tag exists. A second call with the same tag therefore does nothing.
        if (fragment != null && !fragment.isAdded()) {
            Fragment fragmentTemp = fragmentManger.findFragmentByTag(tag);
            if (fragmentTemp == null) {
                FragmentTransaction fragmentTransaction = fragmentManger.beginTransaction();
                // Flushes transactions queued earlier before this add is committed, so they apply
                // first.
                fragmentManger.executePendingTransactions();
                fragmentTransaction.add(resId, fragment, tag);
                fragmentTransaction.commit();
            }
        }
    }

    public void showFragment(FragmentManager fragmentManger, Fragment targetFragment) {
        try {
            // Only a fragment that is already added can be shown. Any exception, such as one
            // thrown by commit after state is saved, is logged and dropped.
            if (targetFragment != null && targetFragment.isAdded()) {
                FragmentTransaction fragmentTransaction = fragmentManger.beginTransaction();
                fragmentManger.executePendingTransactions();
                fragmentTransaction.show(targetFragment);
                fragmentTransaction.commit();
            }
        } catch (Exception e) {
            LogUtil2.d("MelmeRaBaseActivity", "exception occur when showFragment");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(dialog!=null && dialog.isShowing()) dialog.dismiss();
    }
}
