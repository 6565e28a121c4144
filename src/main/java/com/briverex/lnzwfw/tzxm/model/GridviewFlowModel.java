/*
 * Holds one flow step's name and image resource id, fixed at construction and read by
 * GridviewAdapter.
 */
package com.briverex.lnzwfw.tzxm.model;

// 代替原工程缺失的申报流程步骤模型（步骤名加图标，供 GridviewAdapter 显示）
public class GridviewFlowModel {

    private String name;
    private int imageId;

    public GridviewFlowModel(String name, int imageId) {
        this.name = name;
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }
}
