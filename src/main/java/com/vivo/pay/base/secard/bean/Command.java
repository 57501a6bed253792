/*
 * Holds one command string, an optional checker string, and the result, index and progress
 * recorded for it.
 */
package com.vivo.pay.base.secard.bean;

public class Command {
    /**
     * Command and result start as empty strings rather than null; mChecker stays null unless one
     * is given.
     */
    private String mCommand = "";
    private String mResult = "";
    private String mChecker;
    /**
     * Position in a batch; Content(List) sets it, and other paths leave it at 0.
     */
    private int mIndex;
    private int mProgress;

    public Command() {
    }

    public Command(String command, String checker) {
        this.mCommand = command;
        this.mChecker = checker;
    }

    /**
     * Leaves the checker null and the index at 0.
     */
    public Command(String command) {
        this.mCommand = command;
    }

    public String getChecker() {
        return this.mChecker;
    }

    public String getCommand() {
        return this.mCommand;
    }

    public int getIndex() {
        return this.mIndex;
    }

    public int getProgress() {
        return this.mProgress;
    }

    public String getResult() {
        return this.mResult;
    }

    public void setChecker(String checker) {
        this.mChecker = checker;
    }

    public void setCommand(String command) {
        this.mCommand = command;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
    }

    public void setResult(String result) {
        this.mResult = result;
    }
}
