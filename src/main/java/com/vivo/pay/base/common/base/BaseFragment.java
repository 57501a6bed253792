/*
 * Caches the host as a BaseActivity in onAttach, so a host of any other type makes the cast throw
 * ClassCastException; loadData is an empty hook for subclasses.
 */
package com.vivo.pay.base.common.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    protected BaseActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void loadData() {

    }

}
