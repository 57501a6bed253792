/*
 * Presents a pop-up chooser of card types; tapping a row routes through ARouter to that type's
 * page and reports one trace event tagged with a module_type from "1" to "4". onCreate reads the
 * "jumptype" extra first, then styles the window, wires the rows in initViews, and reports a page
 * view in the background. Because onStop finishes the activity, the chooser closes once a target
 * page covers it or the user leaves, so it does not stay behind the page it opened.
 */
package com.vivo.pay.swipe.activity;

import app.res.ids2.LayoutResIds;
import app.res.ids2.ResourceIds;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.pay.base.common.base.ActivityStack;
import com.vivo.pay.base.common.base.BaseActivity;
import com.vivo.pay.base.common.util.CachedThreadPool;
import com.vivo.pay.base.common.util.DataReportHelper;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.PropertyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 甩一甩选择类型弹窗
 */
public class SelectTypeActivity extends BaseActivity {
    private RelativeLayout nfcCardLayout;
    private RelativeLayout mifareLayout;
    private RelativeLayout bankCardLayout;
    private RelativeLayout eidLayout;
    private ImageView closeView;
    /**
     * Value of the "jumptype" extra, null when absent. It must be read before initViews, which
     * uses it to decide whether to show the bank card row.
     */
    private String jumpType;

    private void initViews() {
        nfcCardLayout = (RelativeLayout) findViewById(ResourceIds.nfc_card_layout);
        mifareLayout = (RelativeLayout) findViewById(ResourceIds.mifare_layout);
        bankCardLayout = (RelativeLayout) findViewById(ResourceIds.bank_card_layout);
        eidLayout = (RelativeLayout) findViewById(ResourceIds.eid_layout);
        closeView = (ImageView) findViewById(ResourceIds.close_view);
        // The bank card row is made visible only when PropertyUtil.hasEseFromCuptsm() is true and
        // jumpType is not "1"; a null jumpType counts as not "1". Otherwise the row keeps whatever
        // visibility the layout gives it.
        if (PropertyUtil.hasEseFromCuptsm() && !"1".equals(jumpType)) {
            bankCardLayout.setVisibility(View.VISIBLE);
        }
        nfcCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every row passes the same source value "11" to its target page, under the key
                // that page expects.
                ARouter.getInstance().build("/nfcbus/cardlistactivity").
                        withString("nfc_source_page", "11").navigation(SelectTypeActivity.this);
                Map<String, String> parms = new HashMap<>();
                parms.put("module_type", "1");
                // All four rows report the same event id, so they are told apart only by the
                // module_type parameter.
                DataReportHelper.reportTraceEvent("393|002|01|033", parms, 1);
            }
        });
        mifareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/mifare/MifareGuidanceActivity")
                        .withString("b_key_page_source", "11").navigation(SelectTypeActivity.this);
                Map<String, String> parms = new HashMap<>();
                parms.put("module_type", "2");
                DataReportHelper.reportTraceEvent("393|002|01|033", parms, 1);
                // Only the mifare row finishes explicitly; the other rows rely on onStop to close
                // the chooser once the target page covers it.
                finish();
            }
        });
        bankCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/nfc_bankcard/cardlist_activity")
                        .withString("b_key_page_source", "11").navigation(SelectTypeActivity.this);
                Map<String, String> parms = new HashMap<>();
                parms.put("module_type", "3");
                DataReportHelper.reportTraceEvent("393|002|01|033", parms, 1);
            }
        });
        eidLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/nfceid/eidguidanceactivity")
                        .withString("b_key_page_source", "11").navigation(SelectTypeActivity.this);
                Map<String, String> parms = new HashMap<>();
                parms.put("module_type", "4");
                DataReportHelper.reportTraceEvent("393|002|01|033", parms, 1);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setImmersiveStatusBar() {
        // Lets the chooser appear over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        try {
            // Draws the content under a transparent status bar with dark icons. A failure here is
            // logged and the page keeps the default bars.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            LogUtil2.e("NFCSelectActivity", "error msg: " + e.getMessage());
        }
    }

    private void reportPageView() {
        // The report runs on the shared thread pool so onCreate does not wait for it.
        CachedThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DataReportHelper.reportTraceEvent("393|001|02|033", null, 1);
            }
        });
    }

    @Override
    protected void popActivity() {
        // Removes this page from the shared ActivityStack.
        ActivityStack.getInstance().remove(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResIds.activity_select_type);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // jumpType stays null if the intent or the extra is missing; an exception while
                // reading is logged and also leaves it null.
                jumpType = intent.getStringExtra("jumptype");
            }
        } catch (Exception e) {
            LogUtil2.e("NFCSelectActivity", "get string error: " + e.getMessage());
        }
        setImmersiveStatusBar();
        initViews();
        reportPageView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on every stop ties the chooser's lifetime to being on screen.
        finish();
    }
}
