/*
 * Holds one APDU step's index, command, checker, result and progress, all as strings.
 */
package com.vivo.pay.bridge.http.entities;

public class ApduCommand {
    public String index;
    public String command;
    public String checker;
    public String result;
    public String progress;
}
