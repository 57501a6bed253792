/*
 * Starts the command through ProcessBuilder, reads stdout on the calling thread while a helper
 * thread drains stderr, then waits for the exit code; the process is destroyed whatever happens.
 */
package com.vivo.warnsdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Runs a shell command and collects its result.
 */
public final class ShellUtils {

    private ShellUtils() {
    }

    /**
     * The outcome of a command: its exit code and what it printed (trimmed; empty when nothing).
     */
    public static class CommandResult {
        /**
         * Stays -1 when any step fails before waitFor returns; the message fields then stay null
         * unless they were already read.
         */
        public int result = -1;
        public String successMsg;
        public String errorMsg;
    }

    /**
     * Runs the command with "sh" (or "su" when isRoot) and waits for it to end.
     */
    public static CommandResult execCommand(String command, boolean isRoot) {
        CommandResult commandResult = new CommandResult();
        Process process = null;
        try {
            process = new ProcessBuilder(isRoot ? "su" : "sh", "-c", command).start();
            // Closing stdin means a command that reads input sees end of stream instead of waiting
            // forever.
            process.getOutputStream().close();
            final InputStream errStream = process.getErrorStream();
            FutureTask<String> errTask = new FutureTask<String>(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return read(errStream);
                }
            });
            // stderr is drained in parallel, so a command that fills its error pipe cannot block
            // while stdout is being read.
            new Thread(errTask, "ShellUtils-stderr").start();
            commandResult.successMsg = read(process.getInputStream());
            // Blocks until the command closes stderr.
            commandResult.errorMsg = errTask.get();
            commandResult.result = process.waitFor();
        } catch (Exception e) {
            LogX.e("ShellUtils", "execCommand error: " + e.getMessage());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return commandResult;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Bytes are joined before decoding, so a UTF-8 character split across two 1024-byte reads
        // still decodes whole.
        return new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
    }
}
