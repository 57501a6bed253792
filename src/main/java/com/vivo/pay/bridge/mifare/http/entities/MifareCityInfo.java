/*
 * Models a coded, named entry with a sort key and a list of child entries. Each child carries the
 * same three strings but no list of its own, so the tree is at most two levels deep. Every field
 * stays null until it is set.
 */
package com.vivo.pay.bridge.mifare.http.entities;

import java.util.List;

public class MifareCityInfo {

    public String code;
    public String name;
    public String sortNo;
    /**
     * Null until setSons is called; getSons hands back this same list reference.
     */
    public List<SonsBean> sons;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSortNo() {
        return sortNo;
    }

    public List<SonsBean> getSons() {
        return sons;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    public void setSons(List<SonsBean> sons) {
        this.sons = sons;
    }

    public static class SonsBean {

        public String name;
        public String code;
        public String sortNo;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getSortNo() {
            return sortNo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setSortNo(String sortNo) {
            this.sortNo = sortNo;
        }
    }
}
