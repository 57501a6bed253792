package com.evmerel.account.base.command;

import android.os.Bundle;

import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.utils.Utils;

import java.util.UUID;

/**
 * One command sent to the account app's command service. {@link #createCommand()} builds its data
 * (command id, type and {@link #appendParams(Bundle) parameters}), {@link #operation()} sends it,
 * and the account app's answer comes back through {@link CommandManager} to {@link #callBack}.
 */
public abstract class AbsCommand implements UnRegisterble {

    protected static final String TAG = "AbsCommand";

    private String mCommandID;
    private Bundle mData;

    /** Builds the command's data under a new command id. */
    public void createCommand() {
        // Each call makes a new UUID. CommandManager matches answers by this id, so calling
        // createCommand() again strands any answer to the earlier id.
        mCommandID = UUID.randomUUID().toString();
        mData = new Bundle();
        mData.putString("commandID", mCommandID);
        // Id and type go in before appendParams(), so subclasses must use other keys. Subclasses
        // also call super to keep pkgName.
        mData.putString("commandType", getCommandType());
        appendParams(mData);
    }

    /** Adds the command's parameters; the base adds the calling package. */
    public void appendParams(Bundle data) {
        data.putString("pkgName", AccountBaseLib.getContext().getPackageName());
    }

    /** Sends the command to the bound service. */
    public void operation() {
        // createCommand() must run first, because mData is null until then.
        CommandServiceManager.getInstance().doCommand(Utils.getPkgNameAndPID(AccountBaseLib.getContext()), mData);
    }

    /**
     * Null until createCommand() has run.
     */
    public String getCommandID() {
        return mCommandID;
    }

    @Override
    public void unregisterListener() {
        // Once the command is removed from CommandManager, a later answer or a disconnect no
        // longer reaches callBack().
        CommandManager.getInstance().removeCommand(this);
    }

    /** The account app's answer to this command. */
    public abstract void callBack(String commandID, Bundle data);

    /** The command's name, as the account app knows it. */
    public abstract String getCommandType();
}
