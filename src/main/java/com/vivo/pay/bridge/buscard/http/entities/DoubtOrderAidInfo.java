/*
 * Holds a list of doubt AIDs behind a getter and setter; the setter stores the given list itself.
 */
package com.vivo.pay.bridge.buscard.http.entities;

import java.util.List;

public class DoubtOrderAidInfo {

    private List<String> doubtAid;

    public List<String> getDoubtAid() {
        return doubtAid;
    }

    public void setDoubtAid(List<String> doubtAid) {
        this.doubtAid = doubtAid;
    }
}
