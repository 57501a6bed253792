/*
 * Holds the result of a credential check until a listener can take it. deliverResult stores the
 * result and passes it on at once if a listener is set. Otherwise setListener hands the stored
 * result to the next non-null listener. The retained instance keeps a pending result across
 * activity recreation.
 */
package com.vivo.pay.base.common.verify.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class CredentialCheckFragment extends Fragment {
    private CredentialCheckListener listener;
    private boolean resultPending = false;
    private boolean success;
    private int userId;

    /**
     * Drops any pending result, so a listener set later receives nothing.
     */
    public void reset() {
        resultPending = false;
        success = false;
        userId = 0;
    }

    public interface CredentialCheckListener {
        void onCredentialChecked(boolean success, int userId);
    }

    public void setListener(CredentialCheckListener listener) {
        // A pending result goes to the first listener set afterwards, and only to it.
        if (this.listener == listener) return;
        this.listener = listener;
        if (listener != null && resultPending) {
            listener.onCredentialChecked(success, userId);
            resultPending = false;
        }
    }

    public void deliverResult(boolean success, int userId) {
        this.success = success;
        this.userId = userId;
        // Set before delivery and cleared only after a listener has received the result.
        resultPending = true;

        if (listener != null) {
            listener.onCredentialChecked(success, userId);
            resultPending = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
}
