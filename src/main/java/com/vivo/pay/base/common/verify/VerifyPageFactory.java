/*
 * Creates password and pattern verify pages for an activity, each returned as a VerifyCallback.
 */
package com.vivo.pay.base.common.verify;

import android.app.Activity;

public interface VerifyPageFactory {
    VerifyCallback createPasswordVerifier(Activity activity);
    VerifyCallback createPatternVerifier(Activity activity);
}
