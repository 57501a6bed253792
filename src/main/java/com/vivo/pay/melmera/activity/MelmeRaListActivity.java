/*
 * Hosts MelmeRaFragment in R.id.content_fl. onCreate sets up the status and navigation bars before
 * super.onCreate, inflates the layout and calls showListFragment. showListFragment passes jumpType
 * 1 and adds and shows the fragment under a fixed tag. A back key press runs the base handling and
 * then asks the fragment to reload its data.
 */
package com.vivo.pay.melmera.activity;

import app.wallet.nfc.melmera.R;
import melmera.fragment.MelmeRaFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.pay.base.common.util.ColdStartAnalyzer;
import com.vivo.pay.base.common.util.LogUtil2;

@Route(path = "/melmera/MelmeRaListActivity")
public class MelmeRaListActivity extends MelmeRaBaseActivity {

    /**
     * Created lazily and reused, so the back-key handler reloads the same instance that was added.
     */
    private MelmeRaFragment fragment;

    @SuppressLint("ResourceType")
    private void  showListFragment() {
        if(fragment == null) {
            fragment = new MelmeRaFragment();
        }
        // Setting the arguments and both fragment transactions sit in one try, so a failure is
        // logged and the screen stays empty instead of crashing.
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("jumpType", 1);
            fragment.setArguments(bundle);
            // The fixed tag lets addFragment skip the add when a fragment with this tag is already
            // present.
            addFragment(getSupportFragmentManager(), R.id.content_fl, fragment, "MelmeRaListActivity|nfcbaseapp");
            showFragment(getSupportFragmentManager(),fragment);
        } catch (Exception e) {
            LogUtil2.i("MelmeRaListActivity|nfcbaseapp", "exception fg" + e.getMessage());
        }
    }

    @Override
    public void onBackKeyPressed() {
        super.onBackKeyPressed();
        // The fragment can still be null here if showListFragment has not run.
        if(fragment != null) {
            fragment.loadData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar and navigation theme are set before super.onCreate, so the base setup
        // sees them.
        setTransparentStatusBar();
        setNavigationBarTheme();
        ColdStartAnalyzer.onActivityLaunch(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_bag_list);
        
        adaptNavigationBar(findViewById(R.id.bridge), R.color.vigour_page_card_bg_color);
        
        LogUtil2.d("MelmeRaListActivity|nfcbaseapp", "onCreate");
        showListFragment();
    }

    @Override
    public boolean shouldApplyIconTint() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil2.d("MelmeRaListActivity|nfcbaseapp", "onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil2.d("MelmeRaListActivity|nfcbaseapp", "onDestroy");
    }
}
