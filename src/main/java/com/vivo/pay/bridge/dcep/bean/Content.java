/*
 * Groups an ordered list of Command objects with the state of running them as a batch: a success
 * flag, progress, the response message, a channel type, a basic-channel flag and a scene. The
 * commands go in through the constructors, addCommand or append, and quickResult reads the result
 * of the last one. Every method that adds commands first creates the list if it is null, so the
 * no-argument constructor is enough to start from.
 */
package com.vivo.pay.bridge.dcep.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡电子钱包各个操作命令内容
 */

public class Content {

    public static final int SCENE_DEFAULT = 0; // 默认场景
    public static final int SCENE_SWITCHCARD = 1; // 换卡场景

    private boolean mSucceed   = false; // 执行结果
    private int mProgress  = 0;//进度
    private List<Command> mCommandList;//命令
    private String mRspApduMsg;//命令返回值
    /**
     * Defaults to 0; the class itself attaches no meaning to any channel value.
     */
    private int mChannelType = 0; // 写卡渠道
    private boolean isBasicChn = false; // 是否写基本通道
    private int mScene = SCENE_DEFAULT; // 写卡区分不同场景

    /**
     * Numbers each command by its position: ["a","b","c"] gets indexes 0, 1 and 2. Commands added
     * later by other methods keep index 0.
     */
    public Content(List<String> commandList) {
        int index = 0;
        mCommandList = new ArrayList<>();
        for (String cmd : commandList) {
            Command command = new Command(cmd);
            command.setIndex(index);
            mCommandList.add(command);
            index++;
        }
    }

    /**
     * Stores the checker as a second, separate Command and leaves the first command's checker
     * null, so the list ends up with two entries. addCommand(cmd, checker) instead sets the
     * checker on a single Command.
     */
    public Content(String cmd, String checker) {
        mCommandList = new ArrayList<>();
        Command command = new Command(cmd);
        mCommandList.add(command);
        Command checker1 = new Command(checker);
        mCommandList.add(checker1);
    }

    public Content(String cmd) {
        mCommandList = new ArrayList<>();
        Command command = new Command(cmd);
        mCommandList.add(command);
    }

    public void addCommand(Command command) {
        if (mCommandList == null) {
            mCommandList = new ArrayList<>();
        }
        mCommandList.add(command);
    }

    /**
     * 获取最后一条命令执行结果
     *
     * @return 最后一条命令执行的结果
     */
    public String quickResult() {
        // An empty or null list gives "". A last command that never had a result set also gives
        // "", because Command starts its result as an empty string.
        if (mCommandList == null || mCommandList.size() <= 0) {
            return "";
        }
        return mCommandList.get(mCommandList.size() - 1).getResult();
    }

    /**
     * Leaves the list null. isEmpty, getCommandSize, quickResult and clear all handle that, but
     * getCommandList returns null.
     */
    public Content() {
    }

    public boolean isEmpty() {
        return mCommandList == null || mCommandList.isEmpty();
    }

    public int getChannelType() {
        return this.mChannelType;
    }

    public List<Command> getCommandList() {
        return mCommandList;
    }

    /**
     * Adds the other Content's Command objects themselves, not copies, so later changes to them
     * show in both. The other Content must hold a non-null list, since that list goes straight to
     * addAll.
     */
    public void append(Content content) {
        if (mCommandList == null) {
            mCommandList = new ArrayList<>();
        }
        mCommandList.addAll(content.getCommandList());
    }

    public void clear() {
        // Empties the existing list rather than replacing it, so a list handed out earlier by
        // getCommandList is emptied too.
        if (mCommandList != null) {
            mCommandList.clear();
        }
    }

    public int getCommandSize() {
        return mCommandList !=null ? mCommandList.size():0;
    }

    public int getProgress() {
        return mProgress;
    }

    public String getRspApduMsg() {
        return mRspApduMsg;
    }

    public boolean isSucceed() {
        return mSucceed;
    }

    public void setChannelType(int chn) {
        this.mChannelType = chn;
    }

    /**
     * Keeps the caller's list itself; whatever the caller changes in it later shows here.
     */
    public void setCommandList(List<Command> commandList) {
        mCommandList = commandList;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    public void setRspApduMsg(String rspApduMsg) {
        mRspApduMsg = rspApduMsg;
    }

    public void setSucceed(boolean succeed) {
        mSucceed = succeed;
    }

    public boolean isBasicChn() {
        return isBasicChn;
    }

    public void setBasicChn(boolean basicChn) {
        isBasicChn = basicChn;
    }

    public int getScene() {
        return mScene;
    }

    public void setScene(int scene) {
        this.mScene = scene;
    }

    @Override
    public String toString() {
        // Leaves out the commands, the response message and the scene.
        return "Content{" +
                "mSucceed='" + mSucceed + '\'' +
                ", mProgress='" + mProgress + '\'' +
                ", mChannelType=" + mChannelType +
                '}';
    }

    public void addCommand(String cmd , String checker){
        if (mCommandList == null) {
            mCommandList = new ArrayList<>();
        }
        Command command = new Command(cmd, checker);
        mCommandList.add(command);

    }

    public void addCommand(String cmd) {
        if (mCommandList == null) {
            mCommandList = new ArrayList<>();
        }
        Command command = new Command(cmd);
        mCommandList.add(command);
    }
}
