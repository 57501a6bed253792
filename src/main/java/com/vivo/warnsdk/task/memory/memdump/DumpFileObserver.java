/*
 * Watches one path for CLOSE_WRITE and tells its listener, once, that the dump file has been
 * written. The listener is dropped after the first event, so any later close is ignored.
 */
package com.vivo.warnsdk.task.memory.memdump;

import android.os.FileObserver;

import com.vivo.warnsdk.utils.LogX;

/**
 *
 *  dump文件写入完成监测
 */

public class DumpFileObserver extends FileObserver {
    private static final String TAG = "DumpFileObserver";
    private DumpFileListener mDumpFileListener;



    public DumpFileObserver(String path, DumpFileListener p) {
        super(path, FileObserver.CLOSE_WRITE);

        mDumpFileListener = p;
    }

    @Override
    public void onEvent(int event, String path) {
        LogX.d(TAG, "file event :" + event);
        if(mDumpFileListener != null) {
            mDumpFileListener.dumpFileFinish();
            mDumpFileListener = null;
        }
    }

    public interface DumpFileListener {

        void dumpFileFinish();
    }


}
