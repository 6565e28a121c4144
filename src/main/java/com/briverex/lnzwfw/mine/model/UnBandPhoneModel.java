/*
 * Serializable pair of Strings, expires_in and uuid, with plain accessors; expires_in is kept as
 * text, so any numeric use needs parsing by the caller.
 */
package com.briverex.lnzwfw.mine.model;

import java.io.Serializable;

public class UnBandPhoneModel implements Serializable {

    private String expires_in;
    private String uuid;

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
