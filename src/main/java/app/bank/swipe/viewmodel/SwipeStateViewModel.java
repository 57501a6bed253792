package app.bank.swipe.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.o000oOoO;

import app.nfc.aid.SwingModeController;

public class SwipeStateViewModel extends AndroidViewModel {
    public o000oOoO<Integer> shownCountData = new o000oOoO<>();

    public SwipeStateViewModel(Application application) {
        super(application);
    }

    /**
     * Reads the stored value from SwingModeController and posts it.
     */
    public void refreshShownCount() {
        int shownCount = SwingModeController.getSwingMode();
        shownCountData.OooO0oO(shownCount);
    }

    /**
     * The count is stored before it is posted, so a later refresh returns the same count.
     */
    public void saveShownCount(int count) {
        SwingModeController.setSwingMode(count);
        shownCountData.OooO0oO(count);
    }
}
