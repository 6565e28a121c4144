/*
 * Holds one third-level item's name and key. It is not Serializable, so it cannot be passed as an
 * Intent extra.
 */
package com.briverex.lnzwfw.service.model;

// 代替原工程缺失的三级事项模型（/v2/projects/sub_items 的 results 项）

public class ConsluteThirdListModel {
    private String processName;
    private String processKey;

    public String getProcessName() {
        return processName;
    }

    public String getProcessKey() {
        return processKey;
    }
}
