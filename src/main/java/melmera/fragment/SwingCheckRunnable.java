/*
 * Runs on the main thread after SwingCardLoadTask and picks where to go. With no cards it opens
 * the wallet; otherwise it shows the swing page the first time or starts the swipe page activity
 * directly, based on a stored flag. It does nothing once the fragment's activity is missing,
 * destroyed or finishing.
 */
package melmera.fragment;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.helpers.CommonHelpers;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;

import java.util.List;

class SwingCheckRunnable implements Runnable{

    final SwingCardLoadTask loadTask;
    final int size;
    final List list;

    SwingCheckRunnable(SwingCardLoadTask loadTask, int size, List list) {
        this.loadTask = loadTask;
        this.size = size;
        this.list = list;
    }

    @Override
    public void run() {
        // These checks come first because every branch below navigates through the activity or
        // fragment, which may have gone away while the cards loaded.
        if(loadTask.fragment.getActivity() == null){
            return;
        }
        if(loadTask.fragment.getActivity().isDestroyed() || loadTask.fragment.getActivity().isFinishing()){
            return;
        }
        if(size == 0){
            //没有卡片时跳转到卡包
            CommonHelpers.goToWalletMelmeRa(loadTask.fragment.getActivity());
        }else {
            // The flag defaults to true when it was never stored, so the first-time branch runs
            // until something saves false.
            Boolean isFirst = (Boolean) SharedPrefsHelper.getInstance(BaseApplication.getAppContext()).getValue("is_first_show_swing", true/**默认true*/);

            if (isFirst) {//第一次跳转

                loadTask.fragment.showSwingPage(loadTask.context, isFirst, loadTask.pageName, loadTask.pageTitle, loadTask.pageUrl, list);
            } else {
                //非第一次直接跳转
                MelmeRaFragment.startSwipePageActivity(loadTask.pageName, loadTask.pageTitle, loadTask.pageUrl, list, loadTask.context);
            }
        }
    }
}
