/*
 * Plain holder for one sub-item of a service group: its name, key, sp_object and the online_handle
 * flag, all strings read through getters.
 */
package com.briverex.lnzwfw.homepage.model;

/**
 * 事项分组下的子事项一条。online_handle 为 "1" 时可在线申办。
 */
public class ThirdListModel {
    private String processName;
    private String online_handle;
    private String processKey;
    private String sp_object;

    public String getProcessName() {
        return processName;
    }

    public String getOnline_handle() {
        return online_handle;
    }

    public String getProcessKey() {
        return processKey;
    }

    public String getSp_object() {
        return sp_object;
    }
}
