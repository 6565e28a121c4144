/*
 * Holds the same two String fields as UnBandPhoneModel, expires_in and uuid, with plain accessors;
 * neither is validated or parsed here, so callers convert expires_in themselves.
 */
package com.briverex.lnzwfw.mine.model;

import java.io.Serializable;

public class VarifyQuestionOrPhoneSuccessModel implements Serializable {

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
