/*
 * Runs off the main thread to read the fragment's installed cards, then posts a SwingCheckRunnable
 * to the main thread with the count and the list. It also carries this task's context, page name,
 * title and URL along for the navigation that follows.
 */
package melmera.fragment;

import app.core.thread.MainThreadPoster;

import android.content.Context;

import com.vivo.pay.base.common.util.LogUtil2;

import java.util.List;

class SwingCardLoadTask implements Runnable{

    final MelmeRaFragment fragment;
    final String pageName;
    final Context context;
    final String pageTitle;
    final String pageUrl;

    SwingCardLoadTask(MelmeRaFragment fragment, Context context, String pageName, String pageTitle, String pageUrl){
        this.fragment = fragment;
        this.context = context;
        this.pageName = pageName;
        this.pageTitle = pageTitle;
        this.pageUrl = pageUrl;
    }


    @Override
    public void run() {
        // The list is read inside run, so the lookup happens on the thread that executes the task.
        List list = fragment.getAllInstalledCards();
        final int swingCardSize = list.size();
        LogUtil2.d("MelmeRaFragment|nfcbaseapp", "swingCardSize: " + swingCardSize);
        MainThreadPoster.postToMain(new SwingCheckRunnable(this, swingCardSize, list));
    }
}
