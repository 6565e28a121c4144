/*
 * Read-only record of one favourited item: its display name, process key, online-handling flag and
 * sp_object, all kept as strings behind getters only.
 */
package com.briverex.lnzwfw.mine.model;

/**
 * 我的收藏中的一个事项；online_handle 为 "1" 时可在线申办
 */
public class MyCollectionModel {

    private String processName;
    private String processKey;
    private String online_handle;
    private String sp_object;

    public String getProcessName() {
        return processName;
    }

    public String getProcessKey() {
        return processKey;
    }

    public String getOnline_handle() {
        return online_handle;
    }

    public String getSp_object() {
        return sp_object;
    }
}
