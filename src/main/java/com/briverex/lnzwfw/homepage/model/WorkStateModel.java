package com.briverex.lnzwfw.homepage.model;

/**
 * 工作动态一条（/v2/gzdt/newslist 的 results 元素）：与信息公开一条同样的标题、发布时间和详情页地址。
 */
public class WorkStateModel extends MsgPublicModel {
}
