package app.bank.swipe.module.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.nfc.aid.SwingModeController;

/**
 * The swing mode of the mode settings page (0 swipe page, 1 card list, 2 direct), stored in the
 * system setting that SwingModeController reads.
 */
public class SwipeModeViewModel extends ViewModel {

    public final MutableLiveData<Integer> modeLiveData = new MutableLiveData<>();

    /**
     * Publishes the stored mode.
     */
    public void loadMode() {
        // setValue must be called on the main thread.
        modeLiveData.setValue(SwingModeController.getSwingMode());
    }

    /**
     * Stores the mode and publishes it.
     */
    public void setMode(int mode) {
        // The setting is written before observers hear the mode, so they never see a mode that is
        // not yet stored.
        SwingModeController.setSwingMode(mode);
        modeLiveData.setValue(mode);
    }
}
