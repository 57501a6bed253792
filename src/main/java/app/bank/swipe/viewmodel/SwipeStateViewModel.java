/*
 * Mirrors the swing mode value from SwingModeController into LiveData. The refresh method reads
 * the stored value, and the save method writes it before posting it.
 */
package app.bank.swipe.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.nfc.aid.SwingModeController;

public class SwipeStateViewModel extends AndroidViewModel {
    /**
     * Despite its name, this holds the value returned by SwingModeController.getSwingMode.
     */
    public MutableLiveData<Integer> shownCountData = new MutableLiveData<>();

    public SwipeStateViewModel(Application application) {
        super(application);
    }

    public void refreshShownCount() {
        int shownCount = SwingModeController.getSwingMode();
        shownCountData.postValue(shownCount);
    }

    public void saveShownCount(int count) {
        SwingModeController.setSwingMode(count);
        shownCountData.postValue(count);
    }
}
