/*
 * Android view model that builds two Boolean LiveData objects in its constructor and keeps no
 * reference to either, so it exposes no state.
 */
package app.bank.swipe.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class PlaceholderViewModel extends AndroidViewModel {

    public PlaceholderViewModel(Application application) {
        super(application);
        // 创建后不保留
        new MutableLiveData<Boolean>();
        new MutableLiveData<Boolean>();
    }
}
