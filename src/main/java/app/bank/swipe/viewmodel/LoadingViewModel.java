package app.bank.swipe.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

/**
 * Holds a loading flag for observers: refresh reports the data loaded; reset does nothing.
 */
public class LoadingViewModel extends BaseViewModel {

    private MutableLiveData<Boolean> loading;
    public LoadingViewModel(Application application) {
        super(application);
        loading = new MutableLiveData<>();
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public void refresh() {
        loading.postValue(true);
    }

    public void reset() {

    }
}
