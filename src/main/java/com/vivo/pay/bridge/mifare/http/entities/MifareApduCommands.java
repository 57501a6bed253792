/*
 * Pairs a list of ApduCommand objects with nextStep and session strings. toString prints the list
 * through the list's own toString.
 */
package com.vivo.pay.bridge.mifare.http.entities;

import com.vivo.pay.bridge.http.entities.ApduCommand;

import java.util.List;

public class MifareApduCommands {
    public String nextStep;
    public String session;
    public List<ApduCommand> commands;

    @Override
    public String toString() {
        return "MifareApduCommands{" +
                "nextStep='" + nextStep + '\'' +
                ", session='" + session + '\'' +
                ", commands=" + commands +
                '}';
    }
}
