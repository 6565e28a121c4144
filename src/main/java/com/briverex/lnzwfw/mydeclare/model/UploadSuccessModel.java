/*
 * Serializable holder of an uploaded file's attach_id, real_name and url strings, with plain
 * getters and setters and no checks. Unset fields stay null, and its fields match
 * RenameSuccessModel.
 */
package com.briverex.lnzwfw.mydeclare.model;

import java.io.Serializable;

public class UploadSuccessModel implements Serializable {
    private String attach_id;
    private String real_name;
    private String url;

    public String getAttach_id() {
        return attach_id;
    }

    public void setAttach_id(String attach_id) {
        this.attach_id = attach_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
