/*
 * Holds a list of ApduCommand results plus a succeed flag that defaults to false.
 */
package com.vivo.pay.bridge.http.entities;

import java.util.List;

public class ApduCommandsResult {
    public List<ApduCommand> results;
    public  boolean succeed;
    
}
