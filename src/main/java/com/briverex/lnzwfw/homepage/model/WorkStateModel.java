package com.briverex.lnzwfw.homepage.model;

/**
 * 工作动态一条（/v2/gzdt/newslist 的 results 元素）：标题、发布时间和详情页地址。
 */
public class WorkStateModel {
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
