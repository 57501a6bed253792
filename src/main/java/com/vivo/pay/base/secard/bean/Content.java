/*
 * Bundles an ordered list of Command objects with the outcome of running them: success flag,
 * progress, channel type, response message, basic-channel flag and scene. The constructors and the
 * addCommand overloads build the list, append concatenates another Content's list, and quickResult
 * reads back the last command's result. Every constructor sets channel type 0, isBasicChn false
 * and SCENE_DEFAULT.
 */
package com.vivo.pay.base.secard.bean;

import com.vivo.pay.base.secard.util.ApduUtil;

import java.util.ArrayList;
import java.util.List;

public class Content {
    private boolean mSucceed;
    private int mProgress;
    private int mChannelType;
    private String mRspApduMsg;
    private boolean isBasicChn;

    /**
     * Null until the first command is added, unless a list constructor or setCommandList sets it;
     * getCommandSize, isEmpty and quickResult treat null as empty.
     */
    private List<Command> mCommandList;
    private int mScene;

    public static final int SCENE_DEFAULT = 0;
    public static final int SCENE_SWITCHCARD = 1;


    public Content() {
        this.mChannelType = 0;
        this.isBasicChn = false;
        this.mScene = SCENE_DEFAULT;
    }

    public void addCommand(Command command) {
        if (this.mCommandList == null) {
            this.mCommandList = new ArrayList<>();
        }

        this.mCommandList.add(command);
    }

    public void append(Content content) {
        if (this.mCommandList == null) {
            this.mCommandList = new ArrayList<>();
        }

        // Shares the other Content's Command objects rather than copying them, so results written
        // later show through both; if the other Content's list is null, addAll throws
        // NullPointerException.
        this.mCommandList.addAll(content.getCommandList());
    }

    /**
     * Empties the list but keeps it allocated; a Content that was never filled keeps its null
     * list.
     */
    public void clear() {
        if (this.mCommandList != null) {
            this.mCommandList.clear();
        }

    }

    public int getChannelType() {
        return this.mChannelType;
    }

    /**
     * Returns the live list, or null when nothing has been added yet.
     */
    public List<Command> getCommandList() {
        return this.mCommandList;
    }

    public int getCommandSize() {
        return this.mCommandList != null ? this.mCommandList.size() : 0;
    }

    public int getProgress() {
        return this.mProgress;
    }

    public String getRspApduMsg() {
        return this.mRspApduMsg;
    }

    public int getScene() {
        return this.mScene;
    }

    public boolean isBasicChn() {
        return this.isBasicChn;
    }

    public boolean isEmpty() {
        return this.mCommandList == null || this.mCommandList.isEmpty();
    }

    public boolean isSucceed() {
        return this.mSucceed;
    }

    public String quickResult() {
        // Gives the result of the last command only; with three commands it is the third one's
        // result, and an empty or null list gives the empty string.
        return this.mCommandList != null && this.mCommandList.size() > 0 ? this.mCommandList.get(this.mCommandList.size() - 1).getResult() : "";
    }

    public void setBasicChn(boolean basicChn) {
        this.isBasicChn = basicChn;
    }

    public void setChannelType(int channelType) {
        this.mChannelType = channelType;
    }

    public void setCommandList(List<Command> commandList) {
        this.mCommandList = commandList;
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
    }

    public void setRspApduMsg(String rspApduMsg) {
        this.mRspApduMsg = rspApduMsg;
    }

    public void setScene(int scene) {
        this.mScene = scene;
    }

    public void setSucceed(boolean succeed) {
        this.mSucceed = succeed;
    }

    @Override
    public String toString() {
        // Prints the flags only, not the command list or the response message.
        return "Content{mSucceed='" + this.mSucceed + '\'' + ", mProgress='" + this.mProgress + '\'' + ", mChannelType=" + this.mChannelType + '}';
    }

    /**
     * Pairs the command with a checker string; the other overloads leave the checker null.
     */
    public void addCommand(String command, String checker) {
        if (this.mCommandList == null) {
            this.mCommandList = new ArrayList<>();
        }

        Command ccd = new Command(command, checker);
        this.mCommandList.add(ccd);
    }

    public Content(String commandStr) {
        this.mChannelType = 0;
        this.isBasicChn = false;
        this.mScene = SCENE_DEFAULT;
        this.mCommandList = new ArrayList<>();
        Command ccd = new Command(commandStr);
        this.mCommandList.add(ccd);
    }

    public void addCommand(String command) {
        if (this.mCommandList == null) {
            this.mCommandList = new ArrayList<>();
        }

        Command ccd = new Command(command);
        this.mCommandList.add(ccd);
    }

    /**
     * Builds a two-step list: the select command that ApduUtil.selectAid makes for the AID, then
     * the given command; both keep index 0.
     */
    public Content(String aid, String command) {
        this.mChannelType = 0;
        this.isBasicChn = false;
        this.mScene = SCENE_DEFAULT;
        this.mCommandList = new ArrayList <Command>();
        Command selectCmd = new Command(ApduUtil.selectAid(aid));
        this.mCommandList.add(selectCmd);
        Command cmd = new Command(command);
        this.mCommandList.add(cmd);
    }

    public Content(List<String> commandStr) {
        this.mChannelType = 0;
        this.isBasicChn = false;
        this.mScene = SCENE_DEFAULT;
        this.mCommandList = new ArrayList <Command>();
        // Numbers the commands from 0 in list order, so ["A","B"] gives indexes 0 and 1.
        int index = 0;

        for (String command : commandStr) {
            Command cmd = new Command(command);
            cmd.setIndex(index);
            this.mCommandList.add(cmd);
            index++;
        }

    }
}
