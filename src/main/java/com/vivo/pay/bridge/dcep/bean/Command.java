/*
 * Holds one command string with its result, an optional checker, a progress value and its position
 * in a list. Content builds its command lists from these objects.
 */
package com.vivo.pay.bridge.dcep.bean;

/**
 * 命令的名称和内容
 */

public class Command {
    /**
     * The command and result start as empty strings, and the checker stays null until a
     * constructor or setter gives it one.
     */
    private String mCommand    = "";//命令
    private String mResult     = "";//返回
    private String mChecker;//返回值校验
    private int mProgress = 0;//进度
    /**
     * Only Content's list constructor sets this to the command's position; every other path leaves
     * it at 0.
     */
    private int mIndex   = 0; //记录命令索引

    public String getChecker() {
        return mChecker;
    }

    public String getCommand() {
        return mCommand;
    }

    public int getIndex() {
        return mIndex;
    }

    public int getProgress() {
        return mProgress;
    }

    public String getResult() {
        return mResult;
    }

    public void setChecker(String checker) {
        mChecker = checker;
    }

    public void setCommand(String command) {
        mCommand = command;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    public void setResult(String result) {
        mResult = result;
    }

    public Command() {
    }

    public Command(String cmd, String checker) {
        mCommand = cmd;
        mChecker = checker;
    }

    public Command(String cmd) {
        mCommand = cmd;
    }
}
