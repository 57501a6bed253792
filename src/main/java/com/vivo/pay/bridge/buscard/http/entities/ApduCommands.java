/*
 * Mutable holder for a session value, a next-step marker, a list of ApduCommand objects and
 * several single-command string fields, with a toString that prints every field.
 */
package com.vivo.pay.bridge.buscard.http.entities;

import com.vivo.pay.bridge.http.entities.ApduCommand;

import java.util.List;

public class ApduCommands {
    public String session;
    public String next_step;
    public List<ApduCommand> commands;
    public Object commandobject;
    public String command;
    public String index;
    public String checker;

    /**
     * Quotes the string fields but not commands or commandobject, whose text comes from their own
     * toString; null fields print as null.
     */
    @Override
    public String toString() {
        return "ApduCommands{" +
                "session='" + session + '\'' +
                ", next_step='" + next_step + '\'' +
                ", commands=" + commands +
                ", commandobject=" + commandobject +
                ", command='" + command + '\'' +
                ", index='" + index + '\'' +
                ", checker='" + checker + '\'' +
                '}';
    }
}
