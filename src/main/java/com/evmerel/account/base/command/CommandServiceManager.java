/*
 * Routes account commands to a remote command service reached through a bound Android service. A
 * caller hands a command to bindCommandService: if the binder is already connected, the command is
 * registered with CommandManager and run at once; otherwise it is queued and a bind is started.
 * When the connection arrives, the manager registers its callback stub with the service, registers
 * and runs each queued command in queue order, and only then marks itself bound. Results from the
 * service are posted to the main thread and passed to CommandManager by package name, and a
 * disconnect clears the binder and notifies CommandManager.
 */
package com.evmerel.account.base.command;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.evmerel.account.aidl.CommandCallBack;
import com.evmerel.account.aidl.CommandServiceAIDL;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

import java.util.ArrayList;
import java.util.List;

public class CommandServiceManager {

    private static final String TAG = "CommandServiceManager";
    /**
     * Volatile so that the double-checked lazy creation in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile CommandServiceManager sCommandServiceManager;
    /**
     * Set only after callback registration and the queued commands have run without an exception;
     * cleared on disconnect.
     */
    private boolean mIsBound;
    private CommandServiceAIDL mCommandServiceAIDL;
    /**
     * Holds commands created while no binder is available; drained in order and then cleared in
     * onServiceConnected.
     */
    private List<AbsCommand> mPrepareCommands = new ArrayList<AbsCommand>();
    private CommandServiceConnection mCommandServiceConnection = new CommandServiceConnection();
    private CommandCallBackImp mCommandCallBack = new CommandCallBackImp();

    private CommandServiceManager() {

    }

    private Intent getCommandServiceIntent() {
        Intent intent = new Intent("com.evmerel.account.commandService");
        // setPackage makes the intent explicit, which Android requires for bindService.
        intent.setPackage("com.evmerel.account");
        return intent;
    }

    public static CommandServiceManager getInstance() {
        if (sCommandServiceManager == null) {
            synchronized (CommandServiceManager.class) {
                if (sCommandServiceManager == null) {
                    sCommandServiceManager = new CommandServiceManager();
                }
            }
        }
        return sCommandServiceManager;
    }

    /**
     * 绑定服务
     * @param command 命令
     **/
     public void bindCommandService(AbsCommand command) {
        VALog.d(TAG, "bindCommandService");
        // Both checks are needed because the binder field is assigned before callback
        // registration, while the flag is set only once registration succeeds.
        if (mIsBound && mCommandServiceAIDL != null) {
            VALog.d(TAG, "Service is Connected");
            command.createCommand();
            CommandManager.getInstance().addCommand(command);
            command.operation();
        } else {
            VALog.d(TAG, "Service is not Connected");
            command.createCommand();
            mPrepareCommands.add(command);
            // Every call made while unbound calls bindService again with the same connection
            // object, and the queued commands run when that connection reports in.
            AccountBaseLib.getContext().bindService(getCommandServiceIntent(), mCommandServiceConnection,
                    Service.BIND_AUTO_CREATE);
        }
    }

    /**
     * 发送命令
     **/
    public void doCommand(String packageName, Bundle bundle) {
        VALog.d(TAG, "doCommand packageName : " + packageName);
        try {
            // If no binder has been set yet, the resulting exception is caught and logged here, so
            // the caller sees no error.
            mCommandServiceAIDL.doCommand(packageName, bundle);
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
    }

    /**
     * Binder stub the service calls with results; onResult arrives on a binder thread, so delivery
     * is moved to the main thread.
     */
    private class CommandCallBackImp extends CommandCallBack.Stub {

        @Override
        public void onResult(final String packageName, final Bundle bundle) {
            VALog.d(TAG, "CommandCallBackImp onResult packageName : " + packageName);
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    CommandManager.getInstance().callBackResult(packageName, bundle);
                }
            });
        }
    }

    private class CommandServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            VALog.d(TAG, "onServiceConnected");
            mCommandServiceAIDL = CommandServiceAIDL.Stub.asInterface(iBinder);
            try {
                // The callback is registered before any queued command runs, so results of those
                // commands have a receiver.
                mCommandServiceAIDL.registerCommandCallBack(Utils.getPkgNameAndPID(AccountBaseLib.getContext()), mCommandCallBack);
                for (AbsCommand command : mPrepareCommands) {
                    if (command != null) {
                        CommandManager.getInstance().addCommand(command);
                        command.operation();
                    }
                }
                mPrepareCommands.clear();
                mIsBound = true;
            } catch (Exception e) {
                VALog.e(TAG, "", e);
                // On failure the queue is not cleared and mIsBound stays false, so the next
                // bindCommandService call queues again and rebinds.
                AccountBaseLib.getContext().unbindService(this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            VALog.d(TAG, "onServiceDisconnected");
            mCommandServiceAIDL = null;
            mIsBound = false;
            CommandManager.getInstance().callBackDisconnected();
        }
    }
}
