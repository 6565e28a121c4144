/*
 * Mutable holder for one punishment-publicity row with three Strings, punish_code, punish_obj and
 * punish_date. Plain accessors store and return them unchanged, so punish_date is never parsed or
 * checked here.
 */
package com.briverex.lnzwfw.homepage.model;

public class PunishPublicityModel {
    private String punish_code;
    private String punish_obj;
    private String punish_date;


    public String getPunish_code() {
        return punish_code;
    }

    public void setPunish_code(String punish_code) {
        this.punish_code = punish_code;
    }

    public String getPunish_obj() {
        return punish_obj;
    }

    public void setPunish_obj(String punish_obj) {
        this.punish_obj = punish_obj;
    }

    public String getPunish_date() {
        return punish_date;
    }

    public void setPunish_date(String punish_date) {
        this.punish_date = punish_date;
    }
}
