/*
 * Singleton ReportSink that forwards send, cache and flush to one delegate chosen by init; while
 * no delegate is set, these calls do nothing. init picks VCodeReporter when the config's report
 * type is 1. It picks STReporter otherwise, including when there is no config. The delegate is
 * kept only if its own init succeeds.
 */
package com.vivo.warnsdk.report;

import android.content.Context;

import com.vivo.warnsdk.manager.WarnSdkConfig;
import com.vivo.warnsdk.manager.WarnSdkManager;
import com.vivo.warnsdk.report2.STReporter;
import com.vivo.warnsdk.report2.VCodeReporter;
import com.vivo.warnsdk.utils.LogX;

import java.util.HashMap;

/**
 * ReportManager：上报管理类。
 */
public class ReportManager implements ReportSink
{

    private ReportSink delegate;

    /**
     * A config report type of 1 selects VCodeReporter, which stores 2 here. Any other config value
     * selects STReporter, which stores 1.
     */
    private int reportType = 1;

    private static class SingletonHolder
    {
        private static ReportManager INSTANCE = new ReportManager();
    }

    public static ReportManager getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void send(String eventId, HashMap<String, String> params)
    {
        if(delegate == null)
        {
            return;
        }
        delegate.send(eventId, params);
    }

    @Override
    public void cache(String eventId, HashMap<String, String> params)
    {
        if(delegate == null)
        {
            return;
        }
        delegate.cache(eventId, params);
    }

    private ReportManager()
    {
    }

    @Override
    public void flush()
    {
        if(delegate == null)
        {
            return;
        }
        delegate.flush();
    }

    public int getReportType()
    {
        return reportType;
    }

    public boolean init(Context context)
    {
        // Once a delegate is set, later calls return true without reading the config again, so the
        // first successful choice sticks. A failed init leaves delegate null, so it can be
        // retried.
        if(delegate != null)
        {
            return true;
        }

        try
        {
            WarnSdkConfig config = WarnSdkManager.getInstance().getConfig();
            if(config != null && config.getReportType() == 1)
            {
                VCodeReporter reporter = new VCodeReporter();
                boolean result = reporter.init(context);
                if(result)
                {
                    delegate = reporter;
                    reportType = 2;
                }
                return result;
            }
            else
            {
                STReporter reporter = new STReporter();
                boolean result = reporter.init(context);
                if(result)
                {
                    delegate = reporter;
                    reportType = 1;
                }
                return result;
            }
        }
        catch(Throwable e)
        {
            LogX.d("DataReport", "DataReport init error");
            return false;
        }
    }

}
