/*
 * Defines a Binder interface for card switching and its server-side stub. A remote caller writes
 * the descriptor token and its arguments into a Parcel. onTransact checks the token, reads the
 * arguments, calls the matching abstract method on the subclass and writes any result to the
 * reply. Codes 1 to 5 map, in that order, to switchCard, refreshCards, queryCardStatus,
 * isSwitchEnabled and getCardInfo.
 */
package app.card.swing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISwitchCard extends IInterface {
    String getCardInfo(String card) throws RemoteException;

    boolean isSwitchEnabled() throws RemoteException;

    int queryCardStatus(String card) throws RemoteException;

    void refreshCards() throws RemoteException;

    void switchCard(String card) throws RemoteException;


    /**
     * Subclasses supply the five methods. Attaching the descriptor lets queryLocalInterface return
     * this object to callers in the same process, so they call it directly instead of parceling.
     */
    abstract class SwitchCardStub extends Binder implements ISwitchCard {

        public SwitchCardStub() {
            attachInterface(this, "com.vivo.pay.swing.IAIESwitchCard");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    // enforceInterface throws SecurityException when the caller's token differs
                    // from this descriptor, so a mismatched client is stopped before any argument
                    // is read.
                    data.enforceInterface("com.vivo.pay.swing.IAIESwitchCard");
                    String card = data.readString();
                    this.switchCard(card);
                    // The exception header must come before any result, because the client reads
                    // it first; here there is no result after it.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.vivo.pay.swing.IAIESwitchCard");
                    this.refreshCards();
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.vivo.pay.swing.IAIESwitchCard");
                    String card = data.readString();
                    // The code parameter is reused to hold the status, which is safe because the
                    // switch has already branched.
                    code = this.queryCardStatus(card);
                    reply.writeNoException();
                    reply.writeInt(code);
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.vivo.pay.swing.IAIESwitchCard");
                    boolean enabled = this.isSwitchEnabled();
                    reply.writeNoException();
                    // The boolean crosses the Parcel as an int: 1 for true, 0 for false.
                    reply.writeInt(enabled ? 1 : 0);
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.vivo.pay.swing.IAIESwitchCard");
                    String info = this.getCardInfo(data.readString());
                    reply.writeNoException();
                    reply.writeString(info);
                    return true;
                }
                default: {
                    // INTERFACE_TRANSACTION asks for the descriptor, which is returned with no
                    // exception header. All other unknown codes are left to Binder.onTransact.
                    if (code != INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    } else {
                        reply.writeString("com.vivo.pay.swing.IAIESwitchCard");
                    }
                }
            }

            return true;
        }
    }
}
