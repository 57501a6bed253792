/*
 * Keeps two in-memory debug buffers behind a lazily created singleton: a list of HistoryInfo
 * records, each stamped with the time it is saved, and a list of log lines filled on a background
 * task. History writes lock the manager itself, while log reads and writes lock the log list, so
 * the two buffers never share a lock. Each buffer drops its oldest entry once it grows past the
 * cap before adding more.
 */
package com.vivo.warnsdk.debug;

import android.text.TextUtils;

import com.vivo.warnsdk.utils.AsyncThreadTask;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DebugManager {

    /**
     * Cap shared by both buffers. A buffer is trimmed only when its size is already above 1000, so
     * a history list at 1001 drops one and gains one, staying at 1001.
     */
    private final int MAX_SAVE_SIZE = 1000;
    private LinkedList<HistoryInfo> mHistoryInfos = new LinkedList<>();
    private final LinkedList<String> mLogInfos = new LinkedList<>();
    private SimpleDateFormat mDateFormat;

    private static DebugManager sInstance;

    private DebugManager() {}

    /**
     * Builds one shared formatter on first use. It is reached only from the synchronized
     * saveHistoryInfo, which keeps calls on the formatter one at a time.
     */
    private String getDateTime() {
        long time = System.currentTimeMillis();
        if (mDateFormat == null) {
            mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        }

        return mDateFormat.format(new Date(time));
    }

    public static DebugManager getInstance() {
        if (sInstance == null) {
            synchronized (DebugManager.class) {
                if (sInstance == null) {
                    sInstance = new DebugManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Swaps in a new list rather than clearing the old one, so a list obtained earlier from
     * getAllHistoryList keeps its old entries.
     */
    public void clearHistoryList() {
        mHistoryInfos = new LinkedList<>();
    }

    public List<HistoryInfo> getAllHistoryList() {
        return mHistoryInfos;
    }

    /**
     * A count of zero or less returns a copy of every line. Otherwise it walks from the newest
     * line backwards and prepends each one, giving the last count lines in their original order:
     * lines a, b, c, d with count 2 give c, d.
     */
    public List<String> getLogInfo(int line) {
        if (line <= 0) {
            synchronized (mLogInfos) {
                return new LinkedList<>(mLogInfos);
            }
        }

        LinkedList<String> backInfo = new LinkedList<>();
        synchronized (mLogInfos) {
            Iterator<String> it = mLogInfos.descendingIterator();
            int index = line;
            while (it.hasNext() && index > 0) {
                backInfo.addFirst(it.next());
                index--;
            }
        }
        return backInfo;
    }

    public synchronized void saveHistoryInfo(HistoryInfo info) {
        if (info == null) {
            return;
        }
        if (mHistoryInfos.size() > MAX_SAVE_SIZE) {
            mHistoryInfos.remove(0);
        }

        info.time = getDateTime();
        mHistoryInfos.add(info);
    }

    /**
     * Null or empty text is ignored. The message is split on newlines and appended on
     * AsyncThreadTask, so a getLogInfo call made right after this may not see it yet.
     */
    public void saveLogInfo(final String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }

        AsyncThreadTask.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mLogInfos) {
                    if (mLogInfos.size() > MAX_SAVE_SIZE) {
                        mLogInfos.remove(0);
                    }

                    List<String> infos = Arrays.asList(info.split("\n"));
                    mLogInfos.addAll(infos);
                }
            }
        });
    }

}
