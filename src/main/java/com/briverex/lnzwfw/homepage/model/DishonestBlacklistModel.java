/*
 * Plain holder of one blacklist entry with getters only. It keeps the person's real name and ID
 * card, the business name and codes, the reason for listing, and the start and completion times,
 * all as strings.
 */
package com.briverex.lnzwfw.homepage.model;

/**
 * 失信黑名单一条（/v2/projects/blacklist_publicity 的 results 元素）。
 */
public class DishonestBlacklistModel {
    private String real_name;
    private String id_card;
    private String business_name;
    private String business_code;
    private String business_zzcodenumber;
    private String blacklist_reason;
    private String completeTime;
    private String startTime;

    public String getReal_name() {
        return real_name;
    }

    public String getId_card() {
        return id_card;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public String getBusiness_code() {
        return business_code;
    }

    public String getBusiness_zzcodenumber() {
        return business_zzcodenumber;
    }

    public String getBlacklist_reason() {
        return blacklist_reason;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public String getStartTime() {
        return startTime;
    }
}
