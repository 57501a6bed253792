/*
 * Turns a command name sent from a web page into a BaseReportCommand subclass in this package,
 * builds it by reflection, and calls parse, which schedules its execute. The name is capitalised,
 * suffixed with "Command", mapped through an alias table and prefixed with the package name. A
 * name that resolves to no class, or to a class not extending BaseReportCommand, gets an
 * ErrorCatchCommand fed the same parameters instead. Construction and parse failures are logged
 * and swallowed, so the result can be null.
 */
package com.vivo.analytics.web;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.analytics.core.log.DLog;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class CommandFactory {
    private static final String LOG_TAG = "CommandFactory";

    /**
     * Maps a derived class name to the simple name of the class that handles it; names not in the
     * map are used as they are.
     */
    private final Map<String, String> commandNames;
    private static final String COMMAND_SUFFIX = "Command";

    private CommandFactory() {
        this.commandNames = new HashMap<>();
        this.commandNames.put("ReportImmediateTraceCommand", ImmediateTraceCommand.class.getSimpleName());
        this.commandNames.put("ReportSingleDelayCommand", SingleDelayCommand.class.getSimpleName());
        this.commandNames.put("ReportSingleImmeCommand", SingleImmediateCommand.class.getSimpleName());
        this.commandNames.put("ReportTraceCommand", TraceEventCommand.class.getSimpleName());
        this.commandNames.put("WebFunCommand", WebErrorMsgCommand.class.getSimpleName());
    }

    /**
     * The holder class gives lazy, thread-safe creation of the single instance.
     */
    public static CommandFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public BaseReportCommand createAndExecute(Context context, String command, String parameters, BaseReportCommand.OnCommandExcuteCallback callback) {
        if (TextUtils.isEmpty(command)) {
            return null;
        }

        // Uppercases the first character. For example, "reportTrace" becomes "ReportTrace", then
        // "ReportTraceCommand", which the alias table maps to TraceEventCommand in this package.
        String className = command.replaceFirst(command.substring(0, 1),
                command.substring(0, 1).toUpperCase());

        // 命令类与工厂位于同一包中，包名加类名即为完整类名
        String commandClassName = getClass().getPackage().getName() + "." + resolveClassName(className.trim() + COMMAND_SUFFIX);

        Class<?> clazz = null;
        try {
            // The class is loaded without initialization, so its static initializers run only when
            // the constructor below is invoked.
            clazz = Class.forName(commandClassName, false, CommandFactory.class.getClassLoader());
            // A class outside the command hierarchy is handled exactly like a missing one.
            if (!BaseReportCommand.class.isAssignableFrom(clazz)) {
                throw new ClassNotFoundException(commandClassName);
            }
        } catch (ClassNotFoundException e) {
            DLog.debug(LOG_TAG, "createCommandAndExcute--ClassNotFoundException, CommandClassName = "
                    + commandClassName);
            final BaseReportCommand catchCommand = new ErrorCatchCommand(context, callback);
            parseCommand(catchCommand, parameters);
            return catchCommand;
        }

        BaseReportCommand cmd = null;
        try {
            if (null != clazz) {
                if (DLog.fileLogEnabledAny) {
                    DLog.info(LOG_TAG, "current clazz is " + clazz.getName());
                }
                // Each command class needs a (Context, OnCommandExcuteCallback) constructor.
                // setAccessible lets package-private ones be called, and the old flag is restored
                // afterwards.
                Constructor<?> con = clazz.getDeclaredConstructor(Context.class, BaseReportCommand.OnCommandExcuteCallback.class);
                boolean oldCanAccessible = con.isAccessible();
                con.setAccessible(true);
                cmd = (BaseReportCommand) con.newInstance(context, callback);
                con.setAccessible(oldCanAccessible);
            } else {
                if (DLog.fileLogEnabledAny) {
                    DLog.error(LOG_TAG, "clazz is null....");
                }
                DLog.debug(LOG_TAG, "createCommandAndExcute--ClassNotFoundException, CommandClassName = "
                        + commandClassName);
                final BaseReportCommand catchCommand = new ErrorCatchCommand(context, callback);
                parseCommand(catchCommand, parameters);
                return catchCommand;
            }
        } catch (Exception e) {
            // cmd stays null here; parseCommand then only logs, and the caller receives null.
            DLog.debug(LOG_TAG, "createCommandAndExcute reflection exception :", e);
        }
        parseCommand(cmd, parameters);

        return cmd;
    }

    /**
     * Parse exceptions are logged, not rethrown, so the command is still returned when its
     * parameters fail to parse, but its execute is then never posted.
     */
    private void parseCommand(BaseReportCommand cmd, String parameters) {
        try {
            if (null != cmd) {
                cmd.parse(parameters);
            } else {
                if (DLog.fileLogEnabledAny) {
                    DLog.error(LOG_TAG, "command is null......");
                }
            }
        } catch (Exception e) {
            DLog.debug(LOG_TAG, "createCommandAndExcute parse exception :", e);
        }
    }

    private String resolveClassName(String name) {
        String convertName = "";
        if (!TextUtils.isEmpty(name)) {
            // get returns null for unknown names, and TextUtils.isEmpty treats null as empty, so
            // the original name comes back unchanged.
            convertName = this.commandNames.get(name);
        }
        return !TextUtils.isEmpty(convertName) ? convertName : name;
    }

    private static final class SingletonHolder {
        private static final CommandFactory INSTANCE = new CommandFactory();
    }
}
