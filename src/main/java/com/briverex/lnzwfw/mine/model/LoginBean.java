/*
 * Login result carrying an access token, a user id and an expiry string; it is Serializable, so it
 * can travel in a Bundle or Intent.
 */
package com.briverex.lnzwfw.mine.model;

import java.io.Serializable;

public class LoginBean implements Serializable {

    private String access_token;
    private String uid;
    private String expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public String getUid() {
        return uid;
    }

    public String getExpires_in() {
        return expires_in;
    }
}
