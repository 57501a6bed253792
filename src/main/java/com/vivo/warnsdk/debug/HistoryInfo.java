/*
 * Plain serializable debug entry; its time field is overwritten by DebugManager.saveHistoryInfo
 * when the entry is saved.
 */
package com.vivo.warnsdk.debug;

import java.io.Serializable;

public class HistoryInfo implements Serializable {
    public String time;
    public String type;
    public String info;
}
