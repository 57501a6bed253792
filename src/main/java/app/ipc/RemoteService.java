/*
 * Marker interface that adds no members to Android's IInterface binder contract.
 */
package app.ipc;

import android.os.IInterface;

public interface RemoteService extends IInterface {
}
