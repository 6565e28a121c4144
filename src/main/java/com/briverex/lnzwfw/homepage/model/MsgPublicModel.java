/*
 * Plain holder for one public information item. WorkStateModel extends it, so both lists share
 * these three fields and getters.
 */
package com.briverex.lnzwfw.homepage.model;

/**
 * 信息公开一条（/v2/xxgk/xxgklist 的 results 元素）：标题、发布时间和详情页地址。
 */
public class MsgPublicModel {
    private String title;
    private String publish_time;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getUrl() {
        return url;
    }
}
