package com.evmerel.account.base.command;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The commands sent and not yet answered, by command id; hands each answer to its command.
 */
public final class CommandManager {

    private static final CommandManager INSTANCE = new CommandManager();

    /**
     * Keys are command ids, so createCommand() must run before addCommand(). ConcurrentHashMap
     * rejects null keys.
     */
    private final Map<String, AbsCommand> mCommands = new ConcurrentHashMap<String, AbsCommand>();

    private CommandManager() {
    }

    public static CommandManager getInstance() {
        return INSTANCE;
    }

    public void addCommand(AbsCommand command) {
        mCommands.put(command.getCommandID(), command);
    }

    public void removeCommand(AbsCommand command) {
        // A null id means createCommand() never ran. ConcurrentHashMap.remove(null) would throw.
        if (command.getCommandID() != null) {
            mCommands.remove(command.getCommandID());
        }
    }

    /** Hands an answer (carrying "commandID") to the command that asked for it. */
    public void callBackResult(String packageName, Bundle bundle) {
        String commandID = bundle == null ? null : bundle.getString("commandID");
        // remove() rather than get(), so each command is answered at most once. Unknown or
        // repeated ids are ignored.
        AbsCommand command = commandID == null ? null : mCommands.remove(commandID);
        if (command != null) {
            command.callBack(commandID, bundle);
        }
    }

    /** The service went away: every open command is answered with stat -2. */
    public void callBackDisconnected() {
        // The map is copied and cleared before any callback. Commands added or removed inside a
        // callBack therefore neither disturb this loop nor get answered twice.
        List<AbsCommand> open = new ArrayList<AbsCommand>(mCommands.values());
        mCommands.clear();
        for (AbsCommand command : open) {
            Bundle bundle = new Bundle();
            bundle.putInt("stat", -2);
            bundle.putString("msg", "service_disconnected");
            command.callBack(command.getCommandID(), bundle);
        }
    }
}
