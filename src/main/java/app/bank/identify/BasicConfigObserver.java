/*
 * Implements OooOO0O for ReturnMsg<BasicConfig> values and declares no members.
 */
package app.bank.identify;

import com.vivo.pay.bridge.bank.bean.BasicConfig;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.o0ooOO0.OooOO0O;

class BasicConfigObserver implements OooOO0O<ReturnMsg<BasicConfig>> {
}
